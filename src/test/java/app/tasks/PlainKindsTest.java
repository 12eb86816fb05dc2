/*
 * Checks DispatchRunnable for the kinds that run on the plain JVM. Each test builds the target and
 * argument objects for one kind, runs it on the calling thread and asserts on what changed. One
 * test drives ExecutorHolder directly instead. Fakes write into the shared got list.
 */
package app.tasks;

import static org.junit.Assert.*;

import bridge.*;
import callbacks.*;
import com.google.android.gms.tasks.TaskCompletionSource;
import common.ResultSupplier;
import executors.ExecutorHolder;
import inject.Provider;
import java.util.*;
import java.util.concurrent.*;
import maps.*;
import messenger.Messenger;
import org.junit.Test;
import providers.*;
import work.LockHolder;

/** The kinds that need no Android: 3, 14, 20, 21, 23, 24, 25 and the default. */
public class PlainKindsTest {

    /**
     * JUnit makes a new instance for each test, so this list starts empty every time.
     */
    private final List<Object> got = new ArrayList<>();

    @Test
    public void completesASourceWithTheSuppliedResultOrError() {
        TaskCompletionSource source = new TaskCompletionSource();
        // run() works synchronously, so the source is already complete when getResult is called on
        // the next line.
        new DispatchRunnable(3, (ResultSupplier) () -> "done", source).run();
        assertEquals("done", source.getTask().getResult());
        TaskCompletionSource failed = new TaskCompletionSource();
        new DispatchRunnable(3, (ResultSupplier) () -> { throw new Exception("no"); }, failed).run();
        assertEquals("no", failed.getTask().getException().getMessage());
    }

    /**
     * Runs kind 14 with the tile position (3, 4) and zoom 7, then waits on done until a reply or
     * an error arrives.
     */
    private PigeonRequest requestTile(Messenger engine) throws Exception {
        PigeonRequest request = new PigeonRequest(new TileApi(new ApiHolder(engine, "_2"), "overlay"), 7);
        new DispatchRunnable(14, request, new PigeonArgs(3, 4)).run();
        request.done.await();
        return request;
    }

    @Test
    public void fetchesATileFromTheEngine() throws Exception {
        PigeonRequest request = requestTile((channel, message, reply) -> {
            List args = (List) MessageCodec.INSTANCE.decode(message);
            got.add(channel);
            // Takes the decoded arguments ["overlay", (3, 4), 7] and replies with "overlay" + ":"
            // + y + zoom, which is "overlay:47".
            reply.accept(MessageCodec.INSTANCE.encode(List.of(args.get(0) + ":" + ((PigeonArgs) args.get(1)).y + args.get(2))));
        });
        assertEquals("overlay:47", request.result);
        // The channel name ends with the method name followed by the "_2" suffix given to
        // ApiHolder.
        assertTrue(((String) got.get(0)).endsWith("MapsCallbackApi.getTileOverlayTile_2"));
    }

    @Test
    public void failsATileOnAnErrorReplyOrNoReply() throws Exception {
        // A two-element reply becomes an error whose message joins the elements as "code: why".
        Messenger refusing = (channel, message, reply) -> reply.accept(MessageCodec.INSTANCE.encode(List.of("code", "why")));
        assertEquals("code: why", requestTile(refusing).error.getMessage());
        Messenger silent = (channel, message, reply) -> reply.accept(null);
        // With no reply at all, the error message ends with the channel name.
        assertTrue(requestTile(silent).error.getMessage().endsWith("getTileOverlayTile_2"));
    }

    @Test
    public void providesOnlyOnce() {
        DeferredProvider holder = new DeferredProvider(got::add, DeferredProvider.EMPTY);
        Provider value = () -> "value";
        // Kind 20 stores the provider and passes it to the callback, which is got::add here. A
        // second call on the same holder throws.
        new DispatchRunnable(20, holder, value).run();
        assertTrue(holder.provider == value && got.get(0) == value);
        assertThrows(IllegalStateException.class, () -> new DispatchRunnable(20, holder, value).run());
    }

    @Test
    public void queuesValuesBeforeTheListAndAddsThemAfter() {
        QueueProvider queue = new QueueProvider();
        new DispatchRunnable(21, queue, (Provider) () -> "before").run();
        // Before get() is called, kind 21 queues the value. get() then returns the queued values.
        assertEquals(List.of("before"), queue.get());
        new DispatchRunnable(21, queue, (Provider) () -> "after").run();
        // After get(), kind 21 adds straight to values.
        assertEquals(List.of("before", "after"), queue.values);
    }

    @Test
    public void completesAFutureWithTheCallablesResultOrError() throws Exception {
        FutureCompleter future = new FutureCompleter();
        // A null result still completes the future.
        new DispatchRunnable(23, (Callable) () -> null, future).run();
        assertNull(future.result.get());
        FutureCompleter failed = new FutureCompleter();
        new DispatchRunnable(23, (Callable) () -> { throw new Exception("no"); }, failed).run();
        // The Callable's exception becomes the cause of the ExecutionException.
        assertEquals("no", assertThrows(ExecutionException.class, failed.result::get).getCause().getMessage());
    }

    @Test
    public void runsTheNextTaskAfterOneThatThrows() {
        List<Runnable> handed = new ArrayList<>();
        ExecutorHolder executor = new ExecutorHolder(handed::add, 1);
        executor.execute(() -> { throw new IllegalStateException(); });
        executor.execute(() -> got.add("second"));
        // With one permit, only the first task is handed to the executor. The second waits.
        assertEquals(1, handed.size());
        assertThrows(IllegalStateException.class, handed.get(0)::run);
        // The second task exists only because running the first one handed it over, even though
        // the first threw.
        handed.get(1).run();
        assertTrue(got.contains("second") && executor.permits.availablePermits() == 1);
    }

    @Test
    public void releasesTheLockEvenWhenTheTaskThrows() {
        LockHolder holder = new LockHolder();
        // The lock is taken first because kind 25 releases it after running the task.
        holder.lock.acquireUninterruptibly();
        Runnable failing = () -> { throw new IllegalStateException(); };
        assertThrows(IllegalStateException.class, () -> new DispatchRunnable(25, holder, failing).run());
        assertEquals(1, holder.lock.availablePermits());
    }

    @Test
    public void runsTheCleanupThenRecordsItThenTellsTheListener() {
        // The array lets the holder's own listener read holder[0].
        Holder[] holder = new Holder[1];
        holder[0] = new Holder(() -> got.add(holder[0].current));
        Cleanup cleanup = new Cleanup(() -> got.add(holder[0].current));
        new DispatchRunnable(99, holder[0], cleanup).run();
        // The default kind runs the cleanup while current is still null, then stores the cleanup,
        // then calls the listener. That gives [null, cleanup].
        assertEquals(Arrays.asList(null, cleanup), got);
    }
}
