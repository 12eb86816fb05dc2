package fonts;

import android.graphics.Typeface;

/** Receives a font once it is loaded. */
public interface FontLoader {
    /**
     * The test passes Typeface.DEFAULT through kind 0 and expects that same object here.
     */
    void onFontReady(Typeface typeface);
}
