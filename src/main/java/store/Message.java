package store;

/** A message on a stream. */
public final class Message {

    public final Object body;

    /**
     * Any body is kept unchanged, including null.
     */
    public Message(Object body) {
        this.body = body;
    }
}
