package store;

/** A stream's connection to its listener's channel. */
public final class Connection {

    public final Channel channel;

    /**
     * The field is final, so a connection always targets the channel it was built with.
     */
    public Connection(Channel channel) {
        this.channel = channel;
    }
}
