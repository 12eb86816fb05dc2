package app.tasks;

import messenger.Messenger;

/** The maps callback API: the engine's messenger and the suffix of its channel names. */
public final class ApiHolder {

    public final Messenger messenger;
    public final String suffix;

    /**
     * Both values are final, so a different messenger or suffix needs a new holder.
     */
    public ApiHolder(Messenger messenger, String suffix) {
        this.messenger = messenger;
        this.suffix = suffix;
    }
}
