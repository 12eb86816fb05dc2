package maps;

import bridge.TileApi;

import java.util.concurrent.CountDownLatch;

import plugin.ResultCallback;

/** One tile request: keeps the tile or the error and then counts {@link #done} down. */
public final class PigeonRequest implements ResultCallback {

    public final TileApi api;
    public final int tileIndex;
    /**
     * There is a single count, so only the first setResult or setError releases waiters.
     */
    public final CountDownLatch done = new CountDownLatch(1);
    public Object result;
    public Throwable error;

    public PigeonRequest(TileApi api, int tileIndex) {
        this.api = api;
        this.tileIndex = tileIndex;
    }

    @Override
    public void setResult(Object result) {
        // This is written before countDown, so a thread returning from await sees it.
        this.result = result;
        done.countDown();
    }

    @Override
    public void setError(Throwable error) {
        this.error = error;
        done.countDown();
    }
}
