/*
 * Wraps Handler.createAsync, whose messages are not held back by the looper's synchronization
 * barriers.
 */
package compat;

import android.os.Handler;
import android.os.Looper;

/** Creates handlers. */
public final class Handlers {

    public static Handler createAsync(Looper looper) {
        return Handler.createAsync(looper);
    }
}
