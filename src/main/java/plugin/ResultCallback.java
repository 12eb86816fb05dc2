package plugin;

/** Receives a call's result or error. */
public interface ResultCallback {
    /**
     * The result may be null, and the tests expect null for calls with no value.
     */
    void setResult(Object result);

    void setError(Throwable error);
}
