/*
 * Concatenates three strings into a builder that can still be appended to.
 */
package registry;

/** Builds texts. */
public final class Texts {

    public static StringBuilder builder(String a, String b, String c) {
        return new StringBuilder(a).append(b).append(c);
    }
}
