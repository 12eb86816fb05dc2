package store;

/** The stream's listener. */
public interface Channel {
    /**
     * Kind 28's test expects the exact message it sent to arrive here.
     */
    void deliver(Message message);
}
