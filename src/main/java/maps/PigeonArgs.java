/*
 * A tile's x and y, made Serializable so that MessageCodec can carry them.
 */
package maps;

import java.io.Serializable;

/** A tile's point. */
public final class PigeonArgs implements Serializable {

    public final long x;
    public final long y;

    public PigeonArgs(long x, long y) {
        this.x = x;
        this.y = y;
    }
}
