/*
 * Holds the log tag FirebaseAppCheck in the single shared instance LOGGER.
 */
package tokens;

/** The App Check log tag. */
public final class AppCheckConstants {

    public static final AppCheckConstants LOGGER = new AppCheckConstants("FirebaseAppCheck");
    public final String tag;

    public AppCheckConstants(String tag) {
        this.tag = tag;
    }
}
