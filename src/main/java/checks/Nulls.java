/*
 * Fails fast with a NullPointerException that names the parameter when a required argument is
 * null.
 */
package checks;

/** Null checks of parameters. */
public final class Nulls {

    public static void requireParameter(Object value, String name) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: " + name);
        }
    }
}
