package common;

import android.content.Intent;

/** Handles an intent that is handed on. */
public interface IntentHandler {
    /**
     * Kind 2's test expects the very Intent it passed in to arrive here.
     */
    void handleIntent(Intent intent);
}
