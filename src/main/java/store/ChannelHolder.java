/*
 * Wraps a stream's connection, so its channel is reached through connection.channel.
 */
package store;

/** Holds a stream's connection. */
public final class ChannelHolder {

    public final Connection connection;

    public ChannelHolder(Connection connection) {
        this.connection = connection;
    }
}
