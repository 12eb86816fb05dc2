package logs;

/** The log level: 1 is debug, 2 is warnings only. */
public final class LogConfig {

    /**
     * The level is warnings only until kind 7 with true sets it to 1.
     */
    public static int level = 2;
}
