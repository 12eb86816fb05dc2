/*
 * Routes a channel reply by kind; kind 6 reads the decoded reply as a list and completes a
 * ResultCallback from it.
 */
package common;

import java.util.List;

import plugin.ResultCallback;

/** Handles a channel's reply, selected by {@code kind} like DispatchRunnable. */
public final class ReplyHandler {

    private final int kind;
    private final Object target;
    private final Object argument;

    public ReplyHandler(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    public void reply(Object reply) {
        switch (kind) {
            case 6:
                {
                    ResultCallback callback = (ResultCallback) target;
                    List list = reply instanceof List ? (List) reply : null;
                    // Two or more elements mean failure, so a reply like ["channel-error", "bad"]
                    // becomes the IllegalStateException "channel-error: bad".
                    if (list != null && list.size() > 1) {
                        callback.setError(new IllegalStateException(list.get(0) + ": " + list.get(1)));
                    } else if (list != null && list.size() == 1) {
                        callback.setResult(list.get(0));
                    } else {
                        callback.setError(new IllegalStateException(
                                "Unable to establish connection on channel: " + argument));
                    }
                    return;
                }
        }
    }
}
