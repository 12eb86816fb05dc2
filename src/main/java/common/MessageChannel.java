package common;

import maps.MessageCodec;
import messenger.Messenger;

/** A named channel to the engine whose messages the codec encodes and decodes. */
public final class MessageChannel {

    private final Messenger messenger;
    private final String name;
    private final MessageCodec codec;

    public MessageChannel(Messenger messenger, String name, MessageCodec codec, Object taskQueue) {
        this.messenger = messenger;
        this.name = name;
        this.codec = codec;
    }

    /**
     * A null reply buffer reaches the handler as null, without decoding. A reply that fails to
     * decode throws IllegalArgumentException inside the messenger's callback.
     */
    public void send(Object message, ReplyHandler reply) {
        messenger.send(name, codec.encode(message),
                buffer -> reply.reply(buffer == null ? null : codec.decode(buffer)));
    }
}
