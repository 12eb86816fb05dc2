/*
 * Rebuilds App Check tokens from stored text: a default token is JSON whose token field is read,
 * and an unknown one is kept raw.
 */
package tokens;

import org.json.JSONException;
import org.json.JSONObject;

/** An App Check token. */
public final class AppCheckToken {

    public final String token;

    private AppCheckToken(String token) {
        this.token = token;
    }

    public static AppCheckToken fromDefaultToken(String json) {
        try {
            return new AppCheckToken(new JSONObject(json).getString("token"));
        } catch (JSONException error) {
            // Malformed JSON or a missing token field gives null instead of throwing.
            return null;
        }
    }

    public static AppCheckToken fromUnknownToken(String raw) {
        return new AppCheckToken(raw);
    }
}
