/*
 * Turns channel messages into bytes and back with Java serialization, so each message and
 * everything it references must be Serializable. Stream failures and class lookup failures are
 * rethrown as IllegalArgumentException.
 */
package maps;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.ByteBuffer;

/** Encodes channel messages with Java serialization. */
public final class MessageCodec {

    public static final MessageCodec INSTANCE = new MessageCodec();

    public ByteBuffer encode(Object message) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(message);
        } catch (IOException error) {
            throw new IllegalArgumentException(error);
        }
        // The whole serialized stream is copied out only after the output stream is closed.
        return ByteBuffer.wrap(bytes.toByteArray());
    }

    public Object decode(ByteBuffer message) {
        byte[] bytes = new byte[message.remaining()];
        // This moves the buffer's position to its limit, so the same buffer decodes only once.
        message.get(bytes);
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException error) {
            throw new IllegalArgumentException(error);
        }
    }
}
