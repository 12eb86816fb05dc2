package messenger;

import java.nio.ByteBuffer;
import java.util.function.Consumer;

/** The engine's messenger: sends a message on a channel and hands on the reply. */
public interface Messenger {
    /**
     * The reply may be null, and MessageChannel passes that on without decoding.
     */
    void send(String channel, ByteBuffer message, Consumer<ByteBuffer> reply);
}
