package common;

/** A step that computes a result. */
public interface ResultSupplier {
    /**
     * Any exception may escape, so callers must handle Exception.
     */
    Object compute() throws Exception;
}
