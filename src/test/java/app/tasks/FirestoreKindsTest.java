/*
 * Robolectric tests for kinds that act on apps, the plugin's instance cache and databases, each
 * run through DispatchRunnable with a TaskCompletionSource or a ResultCallback. Kinds given a
 * callback run on a single-thread pool, and the test waits on the pool's Future before reading the
 * callback. Kinds given a source run inline, and their Task is then inspected. Each database test
 * registers its own app name so the shared static registries don't mix results.
 */
package app.tasks;

import static org.junit.Assert.*;

import android.content.Context;
import com.google.android.gms.tasks.*;
import com.google.firebase.firestore.FirebaseFirestore;
import core.AppRegistry;
import firebaseapp.AppHandle;
import java.util.Arrays;
import java.util.concurrent.*;
import logs.LogConfig;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import plugin.*;
import registry.*;

/** The kinds of apps and databases: 1, 4 to 11, and 27 through kind 5. */
@RunWith(RobolectricTestRunner.class)
public class FirestoreKindsTest {

    /**
     * Records what a kind delivered, and result starts as unset so a null result can be told apart
     * from no call.
     */
    static final class Callback implements ResultCallback {
        Object result = "unset";
        Throwable error;

        public void setResult(Object result) { this.result = result; }
        public void setError(Throwable error) { this.error = error; }
    }

    private final ExecutorService pool = Executors.newSingleThreadExecutor();
    private final Context context = RuntimeEnvironment.getApplication();

    private FirestoreHolder app(String name) {
        // Constructing the handle registers it in AppRegistry, where kinds and FirestoreRegistry
        // look it up by name.
        new AppHandle(name, context);
        return new FirestoreHolder(name, "db");
    }

    /** Runs the kind on another thread, as the kinds that await a Task must. */
    private Callback run(int kind, Object target) throws Exception {
        Callback callback = new Callback();
        pool.submit(new DispatchRunnable(kind, target, callback)).get();
        return callback;
    }

    private Task run(int kind, Object target, TaskCompletionSource source) {
        new DispatchRunnable(kind, target, source).run();
        return source.getTask();
    }

    @Test
    public void releasesInstancesAndListeners() {
        InstanceCache cache = new InstanceCache();
        cache.listeners.add(() -> { });
        InstanceCache.instances.put("app", cache);
        // Kind 1 should run each listener remover, empty the list, clear the shared instances and
        // succeed.
        assertTrue(run(1, cache, new TaskCompletionSource()).isSuccessful());
        assertTrue(cache.listeners.isEmpty() && InstanceCache.instances.isEmpty());
    }

    @Test
    public void deletesAnAppAndFailsForAnUnknownOne() {
        app("deleted");
        assertTrue(run(4, "deleted", new TaskCompletionSource()).isSuccessful());
        assertFalse(AppRegistry.cache.containsKey("deleted"));
        // An unknown name should fail the Task with the IllegalStateException thrown by
        // getInstance.
        assertTrue(run(4, "unknown", new TaskCompletionSource()).getException() instanceof IllegalStateException);
    }

    @Test
    public void clearsPersistence() throws Exception {
        // Creates the file that kind 5 should delete for app cleared and database db.
        context.openOrCreateDatabase("firestore.cleared.db", 0, null).close();
        assertNull(run(5, app("cleared")).result);
        assertFalse(Arrays.asList(context.databaseList()).contains("firestore.cleared.db"));
    }

    @Test
    public void disablesAndEnablesTheNetwork() throws Exception {
        FirestoreHolder holder = app("network");
        // Kind 9 should turn the network off and kind 6 turn it back on, each reporting a null
        // result.
        assertNull(run(9, holder).result);
        // get returns the registered instance, so the same client is inspected each time.
        assertFalse(FirestoreRegistry.get(holder).clientProvider.client.networkEnabled);
        assertNull(run(6, holder).result);
        assertTrue(FirestoreRegistry.get(holder).clientProvider.client.networkEnabled);
    }

    @Test
    public void networkCallsFailAfterTerminate() throws Exception {
        FirestoreHolder holder = app("ended");
        FirebaseFirestore firestore = FirestoreRegistry.get(holder);
        // terminate's Task is awaited on the pool, since Tasks.await throws when called on the
        // main thread.
        pool.submit(() -> Tasks.await(firestore.terminate())).get();
        // After terminate, a network kind should report an IllegalStateException.
        assertTrue(run(9, holder).error instanceof IllegalStateException);
    }

    @Test
    public void setsTheLogLevel() throws Exception {
        // true switches to debug, level 1, and a null flag must fail with NullPointerException.
        run(7, true);
        assertEquals(1, LogConfig.level);
        assertTrue(run(7, null).error instanceof NullPointerException);
    }

    @Test
    public void terminatesEveryInstance() throws Exception {
        FirebaseFirestore first = FirestoreRegistry.get(app("first"));
        FirebaseFirestore second = FirestoreRegistry.get(app("second"));
        TaskCompletionSource source = new TaskCompletionSource();
        // Kind 8 should terminate every registered instance, empty the registry and complete the
        // source.
        pool.submit(new DispatchRunnable(8, new FirestoreRegistry(), source)).get();
        assertTrue(source.getTask().isSuccessful());
        assertTrue(first.clientProvider.client.terminated && second.clientProvider.client.terminated);
        assertTrue(FirestoreRegistry.instances.isEmpty());
    }

    @Test
    public void waitsForPendingWrites() throws Exception {
        // With no writes pending, kind 10 should finish with a null result.
        assertNull(run(10, app("writes")).result);
    }

    @Test
    public void terminatesAndEvictsOne() throws Exception {
        FirestoreHolder holder = app("terminated");
        FirebaseFirestore firestore = FirestoreRegistry.get(holder);
        assertNull(run(11, holder).result);
        assertTrue(firestore.clientProvider.client.terminated);
        // Evicting leaves the old instance mapped to null, so get finds no entry for terminated/db
        // and builds a new one.
        assertNotSame(firestore, FirestoreRegistry.get(holder));
    }
}
