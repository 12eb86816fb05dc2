package bridge;

import app.tasks.ApiHolder;

/** A tile overlay whose tiles are asked of the engine through the host API. */
public final class TileApi {

    public final ApiHolder host;
    public final String overlayId;

    /**
     * Both fields are final, so the overlay keeps this host and ID for its whole life.
     */
    public TileApi(ApiHolder host, String overlayId) {
        this.host = host;
        this.overlayId = overlayId;
    }
}
