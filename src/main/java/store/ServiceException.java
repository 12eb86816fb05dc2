package store;

/** A failure of the store. */
public class ServiceException extends Exception {

    /**
     * The exception is checked, so callers must catch or declare it.
     */
    public ServiceException(String message) {
        super(message);
    }
}
