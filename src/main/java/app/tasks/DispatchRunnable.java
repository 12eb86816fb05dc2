/*
 * Packs a kind code with two untyped slots, target and argument, so that one Runnable class can
 * carry many different deferred actions. run() switches on kind and casts both slots to the types
 * that kind expects. Many kinds do blocking work, often waiting on a Task with Tasks.await, and
 * then report null or the caught exception through a TaskCompletionSource or ResultCallback held
 * in argument. Other kinds release a permit or lock in a finally block, restore a stored App Check
 * token into its storage object, or forward directly to a handler. Callers must pair each kind
 * with matching object types, because a mismatch only shows up as a ClassCastException when run()
 * executes.
 */
package app.tasks;

import android.app.job.JobParameters;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.util.Log;
import android.view.ViewGroup;

import androidx.profileinstaller.ProfileInstallerInitializer;

import bridge.FutureCompleter;
import bridge.TileApi;

import callbacks.Cleanup;
import callbacks.Holder;

import checks.Nulls;

import client.ClientProvider;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.storage.TaskListenerImpl;

import common.IntentHandler;
import common.MessageChannel;
import common.ReplyHandler;
import common.ResultSupplier;

import compat.Handlers;

import enums.TokenTypeMapper;

import errors.ResultErrors;

import executors.ExecutorHolder;

import firebaseapp.AppHandle;

import fonts.FontLoader;

import futures.FutureBase;

import handlers.HandlerRegistry;
import handlers.StreamHandlers;

import inject.DeferredHandler;
import inject.Provider;

import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingBackgroundService;

import lifecycle.ActivityTracker;

import logs.LogConfig;

import maps.MessageCodec;
import maps.PigeonArgs;
import maps.PigeonRequest;

import navigation.BackDispatcher;
import navigation.HostActivity;

import network.ClientCore;
import network.NetworkTask;

import persistence.LocalStore;

import plugin.InstanceCache;
import plugin.ResultCallback;

import providers.DeferredProvider;
import providers.QueueProvider;

import registry.FirestoreHolder;
import registry.FirestoreRegistry;
import registry.Texts;

import store.ChannelHolder;
import store.Message;
import store.ServiceException;

import threads.PriorityRunnable;
import threads.ResultFuture;

import tokens.AppCheckConstants;
import tokens.AppCheckStorage;
import tokens.AppCheckToken;

import work.LockHolder;
import work.ProfileWriteTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Semaphore;

/**
 * Runs one of several small deferred actions, selected by {@code kind}.
 */
public final class DispatchRunnable implements Runnable {

    /**
     * Values 0 through 28 each have their own case. Any other value falls to the default branch,
     * which treats target as a Holder and argument as a Cleanup.
     */
    public final int kind;
    /**
     * The meaning of target depends on kind: it is usually the object being acted on, and in cases
     * 4 and 7 it is a String name or a Boolean flag.
     */
    public final Object target;
    /**
     * In many kinds, argument is where the result goes (a TaskCompletionSource or ResultCallback).
     * In others it is the value or Runnable being handed over.
     */
    public final Object argument;

    /**
     * Nothing is validated here. Type errors appear only later, as casts inside run().
     */
    public DispatchRunnable(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    /**
     * Waits for every registered Firestore instance to finish its terminate() task and evicts it, then
     * resets the registry and completes the source with null. The first failure goes to the source
     * as its exception, and the remaining instances are left in place.
     */
    private final void terminateAll() {
        FirestoreRegistry registry = (FirestoreRegistry) target;
        TaskCompletionSource completer = (TaskCompletionSource) argument;
        // The map is static, so it is shared by every registry. The loop holds the map's monitor
        // for its whole duration, which means any other code that synchronizes on the map waits
        // until every terminate has finished.
        HashMap instances = FirestoreRegistry.instances;
        registry.getClass();
        try {
            synchronized (instances) {
                for (Map.Entry entry : (Set<Map.Entry>) instances.entrySet()) {
                    FirebaseFirestore key = (FirebaseFirestore) entry.getKey();
                    // Tasks.await blocks the calling thread and throws IllegalStateException if it
                    // is called on the main thread, so this kind must run on a background thread.
                    Tasks.await(key.terminate());
                    FirestoreRegistry.evict(key);
                }
            }
            // The reset is reached only when every instance terminated without error. Any failure
            // skips it and goes straight to the catch.
            registry.reset();
            completer.setResult(null);
        } catch (Exception error) {
            completer.setException(error);
        }
    }

    /**
     * Looks up the Firestore instance for holder and queues a NetworkTask with mode 1, where case
     * 6 uses mode 2. It then waits for that task and reports either null or the error through
     * ResultErrors.fail.
     */
    private final void disableNetwork() {
        FirestoreHolder holder = (FirestoreHolder) target;
        ResultCallback callback = (ResultCallback) argument;
        try {
            ClientProvider lock = FirestoreRegistry.get(holder).clientProvider;
            Task task;
            // Holding the provider's lock keeps ensureConfigured, the client read and the enqueue
            // together. The wait happens after the block ends, so the lock is not held while the
            // queued task runs.
            synchronized (lock) {
                lock.ensureConfigured();
                ClientCore scheduler = (ClientCore) lock.client;
                // If checkActive throws, nothing is queued and the exception reaches the callback
                // through the catch below.
                scheduler.checkActive();
                task = scheduler.queue.enqueue(new NetworkTask(scheduler, 1));
            }
            Tasks.await(task);
            callback.setResult(null);
        } catch (Exception error) {
            ResultErrors.fail(callback, error);
        }
    }

    /**
     * Drops every trace of key from the listener's handler map and queue, and from the shared
     * activity tracker, while holding the task's sync object.
     */
    private final void removeRegistration() {
        TaskListenerImpl holder = (TaskListenerImpl) target;
        Object key = argument;
        holder.getClass();
        // A null key fails here, before any lock is taken. Nothing in this method catches it, so
        // the exception leaves run().
        Preconditions.checkNotNull(key);
        synchronized (holder.task.syncObject) {
            holder.handlerMap.remove(key);
            holder.handlerQueue.remove(key);
            ActivityTracker.shared.remove(key);
        }
    }

    /**
     * A one-shot hand-off: it stores the provider exactly once and passes it to whatever handler
     * was waiting.
     */
    private final void provideOnce() {
        DeferredProvider holder = (DeferredProvider) target;
        Provider value = (Provider) argument;
        // This check is made before the lock is taken. A second call finds provider no longer
        // equal to EMPTY and throws.
        if (holder.provider != DeferredProvider.EMPTY) {
            throw new IllegalStateException("provide() can be called only once.");
        }
        DeferredHandler listener;
        // The handler is detached and the provider published in a single locked step. The handler
        // itself is invoked after the lock is released, so its code never runs while holding the
        // holder's monitor.
        synchronized (holder) {
            listener = holder.handler;
            holder.handler = null;
            holder.provider = value;
        }
        listener.handle(value);
    }

    /**
     * As long as values is null, the provider is kept unresolved in pending. Once values exists,
     * value.get() is called right away under the lock and its result is stored instead.
     */
    private final void queueOrAdd() {
        QueueProvider holder = (QueueProvider) target;
        Provider value = (Provider) argument;
        synchronized (holder) {
            if (holder.values == null) {
                holder.pending.add(value);
            } else {
                holder.values.add(value.get());
            }
        }
    }

    /**
     * Every branch returns immediately after its work, so no case falls through into the next one.
     */
    @Override
    public final void run() {
        // tokenType starts at 2. Kind 16 lowers it to 1 only for the default token type, and that
        // value selects the branch of the token mapping.
        int tokenType = 2;

        switch (kind) {
            case 0:
                ((FontLoader) target).onFontReady((Typeface) argument);
                return;
            case 1:
                {
                    TaskCompletionSource completer = (TaskCompletionSource) argument;
                    InstanceCache holder = (InstanceCache) target;
                    holder.getClass();
                    try {
                        // If release() throws, the static instance map is not cleared and the
                        // completer receives the exception.
                        holder.release();
                        InstanceCache.instances.clear();
                        completer.setResult(null);
                    } catch (Exception error) {
                        completer.setException(error);
                    }
                    return;
                }
            case 2:
                ((IntentHandler) target).handleIntent((Intent) argument);
                return;
            case 3:
                {
                    TaskCompletionSource completer = (TaskCompletionSource) argument;
                    ResultSupplier supplier = (ResultSupplier) target;
                    try {
                        // Whatever compute() returns becomes the task result. Any Exception it
                        // throws, though not an Error, becomes the task failure.
                        completer.setResult(supplier.compute());
                    } catch (Exception error) {
                        completer.setException(error);
                    }
                    return;
                }
            case 4:
                {
                    String name = (String) target;
                    TaskCompletionSource completer = (TaskCompletionSource) argument;
                    try {
                        AppHandle session = AppHandle.getInstance(name);
                        try {
                            // An IllegalStateException from delete() is swallowed, so the task
                            // still succeeds with null. A failure from getInstance reaches the
                            // outer catch instead.
                            session.delete();
                        } catch (IllegalStateException e) {
                        }
                        completer.setResult(null);
                    } catch (Exception error) {
                        completer.setException(error);
                    }
                    return;
                }
            case 5:
                {
                    FirestoreHolder holder = (FirestoreHolder) target;
                    ResultCallback callback = (ResultCallback) argument;
                    try {
                        // Blocks until clearPersistence finishes. A failed task surfaces here as
                        // an exception from Tasks.await.
                        Tasks.await(FirestoreRegistry.get(holder).clearPersistence());
                        callback.setResult(null);
                    } catch (Exception error) {
                        ResultErrors.fail(callback, error);
                    }
                    return;
                }
            case 6:
                {
                    FirestoreHolder holder = (FirestoreHolder) target;
                    ResultCallback callback = (ResultCallback) argument;
                    try {
                        ClientProvider lock = FirestoreRegistry.get(holder).clientProvider;
                        Task task;
                        synchronized (lock) {
                            lock.ensureConfigured();
                            ClientCore scheduler = (ClientCore) lock.client;
                            scheduler.checkActive();
                            // Same steps as disableNetwork, but the queued NetworkTask uses mode
                            // 2.
                            task = scheduler.queue.enqueue(new NetworkTask(scheduler, 2));
                        }
                        Tasks.await(task);
                        callback.setResult(null);
                    } catch (Exception error) {
                        ResultErrors.fail(callback, error);
                    }
                    return;
                }
            case 7:
                {
                    Boolean enabled = (Boolean) target;
                    ResultCallback callback = (ResultCallback) argument;
                    try {
                        // true sets level 1 and false sets level 2. A null Boolean throws a
                        // NullPointerException when it is unboxed, which the catch forwards to the
                        // callback.
                        if (enabled) {
                            LogConfig.level = 1;
                        } else {
                            LogConfig.level = 2;
                        }
                        callback.setResult(null);
                    } catch (Exception error) {
                        ResultErrors.fail(callback, error);
                    }
                    return;
                }
            case 8:
                terminateAll();
                return;
            case 9:
                disableNetwork();
                return;
            case 10:
                {
                    FirestoreHolder holder = (FirestoreHolder) target;
                    ResultCallback callback = (ResultCallback) argument;
                    try {
                        // The callback fires only after every write pending at this moment has
                        // been acknowledged, or after the wait fails.
                        Tasks.await(FirestoreRegistry.get(holder).waitForPendingWrites());
                        callback.setResult(null);
                    } catch (Exception error) {
                        ResultErrors.fail(callback, error);
                    }
                    return;
                }
            case 11:
                {
                    FirestoreHolder holder = (FirestoreHolder) target;
                    ResultCallback callback = (ResultCallback) argument;
                    try {
                        FirebaseFirestore firestore = FirestoreRegistry.get(holder);
                        Tasks.await(firestore.terminate());
                        // The instance is evicted only after its terminate() task completes. If the wait
                        // throws, the instance stays registered and the callback gets the error.
                        FirestoreRegistry.evict(firestore);
                        callback.setResult(null);
                    } catch (Exception error) {
                        ResultErrors.fail(callback, error);
                    }
                    return;
                }
            case 12:
                // The Intent and the latch are passed through unchanged to the background
                // executor.
                FlutterFirebaseMessagingBackgroundService.flutterBackgroundExecutor.executeDartCallbackInBackgroundIsolate((Intent) target, (CountDownLatch) argument);
                return;
            case 13:
                {
                    HandlerRegistry holder = (HandlerRegistry) target;
                    holder.getClass();
                    // The stream handlers are removed first, then the source is completed, and
                    // only then does detach() run. A waiter can therefore resume before detach
                    // finishes.
                    StreamHandlers.removeAll();
                    ((TaskCompletionSource) argument).setResult(null);
                    holder.detach();
                    return;
                }
            case 14:
                {
                    PigeonRequest request = (PigeonRequest) target;
                    TileApi api = request.api;
                    ApiHolder apiHolder = api.host;
                    // The int tile index is widened to a Long so it can be boxed into the message
                    // list.
                    Long tileId = (long) request.tileIndex;
                    // The channel name is a fixed prefix plus the host's suffix, so each API host
                    // sends on its own channel.
                    String channelName = "dev.flutter.pigeon.google_maps_flutter_android.MapsCallbackApi.getTileOverlayTile" + apiHolder.suffix;
                    MessageChannel channel = new MessageChannel(apiHolder.messenger, channelName, MessageCodec.INSTANCE, null);
                    PigeonArgs args = (PigeonArgs) argument;
                    // The receiving side decodes the arguments by position, so the order overlay
                    // id, args, tile id must stay as it is.
                    List list = Arrays.asList(new Object[]{api.overlayId, args, tileId});
                    // The reply is handled by a ReplyHandler of kind 6, which receives both the
                    // request and the channel name.
                    channel.send(new ArrayList(list), new ReplyHandler(6, request, channelName));
                    return;
                }
            // Reports the job as finished with wantsReschedule set to false, so the scheduler does
            // not retry it.
            case 15:
                ((JobInfoSchedulerService)target).jobFinished((JobParameters)argument, false);
                return;
            case 16:
                {
                    // Restores a stored App Check token, dropping it if its type cannot be read.
                    AppCheckStorage storage = (AppCheckStorage) target;
                    storage.getClass();
                    AppCheckToken token;
                    String logTag = AppCheckConstants.LOGGER.tag;
                    SharedPreferences prefs = (SharedPreferences) storage.helper.preferences.get();
                    String typeValue = prefs.getString("com.google.firebase.appcheck.TOKEN_TYPE", null);
                    String tokenValue = ((SharedPreferences) storage.helper.preferences.get())
                            .getString("com.google.firebase.appcheck.APP_CHECK_TOKEN", null);
                    // If either stored string is missing, no token is built and the preferences
                    // are left untouched.
                    if (typeValue != null && tokenValue != null) {
                        try {
                            if (typeValue == null) {
                                throw new NullPointerException("Name is null");
                            }
                            // Example: "DEFAULT_APP_CHECK_TOKEN" sets tokenType to 1,
                            // "UNKNOWN_APP_CHECK_TOKEN" leaves it at 2, and any other text throws
                            // IllegalArgumentException.
                            if (typeValue.equals("DEFAULT_APP_CHECK_TOKEN")) {
                                tokenType = 1;
                            } else if (!typeValue.equals("UNKNOWN_APP_CHECK_TOKEN")) {
                                throw new IllegalArgumentException(("No enum constant " + "com.google.firebase.appcheck.internal.StorageHelper.TokenType") + "." + typeValue);
                            }
                            // A mapped value of 0 builds a default token and 1 builds an unknown
                            // token. Any other value is logged and produces no token.
                            int storedType = TokenTypeMapper.ordinalOf(tokenType);
                            if (storedType == 0) {
                                token = AppCheckToken.fromDefaultToken(tokenValue);
                            } else if (storedType == 1) {
                                token = AppCheckToken.fromUnknownToken(tokenValue);
                            } else {
                                Log.e(logTag, "Reached unreachable section in #retrieveAppCheckToken()", null);
                                token = null;
                            }
                        } catch (IllegalArgumentException iae) {
                            // On a parse failure, both stored keys are removed with apply(), which
                            // writes asynchronously, so later reads find no token and skip
                            // parsing.
                            Log.e(logTag, (Texts.builder(
                                    "Failed to parse TokenType of stored token  with type [", typeValue,
                                    "] with exception: ")).append(iae.getMessage()).toString(), null);
                            ((SharedPreferences) storage.helper.preferences.get())
                                    .edit().remove("com.google.firebase.appcheck.APP_CHECK_TOKEN")
                                    .remove("com.google.firebase.appcheck.TOKEN_TYPE")
                                    .apply();
                            token = null;
                        }
                    } else {
                        token = null;
                    }
                    // A previously cached token is overwritten only when a new one was built. A
                    // failed or empty read leaves it in place.
                    if (token != null) {
                        storage.cachedToken = token;
                    }
                    TaskCompletionSource completer = (TaskCompletionSource) argument;
                    // Every path that reaches this line completes with null. Whether a token was
                    // actually restored is visible only through cachedToken.
                    completer.setResult(null);
                    return;
                }
            case 17:
                {
                    ViewGroup container = (ViewGroup) target;
                    // Both captured values are checked for null before the transition is ended and
                    // the special effect is completed.
                    Nulls.requireParameter(container, "$container");
                    androidx.fragment.app.AnimationEffect owner = (androidx.fragment.app.AnimationEffect) argument;
                    Nulls.requireParameter(owner, "this$0");
                    container.endViewTransition(null);
                    androidx.fragment.app.AnimationInfo transition = owner.animationInfo;
                    transition.completeSpecialEffect();
                    return;
                }
            case 18:
                removeRegistration();
                return;
            case 19:
                // Registers the back dispatcher with the activity through the host's static
                // helper.
                HostActivity.addObserverForBackInvoker((androidx.fragment.app.FragmentActivity)target, (BackDispatcher) argument);
                return;
            case 20:
                provideOnce();
                return;
            case 21:
                queueOrAdd();
                return;
            case 22:
                {
                    PriorityRunnable holder = (PriorityRunnable) target;
                    // The priority and the optional StrictMode policy are applied to the thread
                    // executing this runnable, before the wrapped Runnable runs. Neither is reset
                    // afterwards.
                    android.os.Process.setThreadPriority(holder.priority);
                    StrictMode.ThreadPolicy policy = holder.policy;
                    if (policy != null) {
                        StrictMode.setThreadPolicy(policy);
                    }
                    ((Runnable) argument).run();
                    return;
                }
            case 23:
                {
                    Callable callable = (Callable) target;
                    FutureCompleter future = (FutureCompleter) argument;
                    try {
                        Object result = callable.call();
                        ResultFuture state = future.result;
                        state.getClass();
                        // A null result is replaced with the NULL sentinel, so that a null state
                        // continues to mean the future has not completed.
                        Object value = result == null ? FutureBase.NULL : result;
                        // The compareAndSet succeeds only if the state is still null. If something
                        // else completed the future first, this result is dropped and complete()
                        // is not called.
                        if (FutureBase.updater.compareAndSet(state, null, value)) {
                            FutureBase.complete(state);
                        }
                    } catch (Exception error) {
                        future.setError(error);
                    }
                    return;
                }
            case 24:
                {
                    Runnable task = (Runnable) argument;
                    ExecutorHolder holder = (ExecutorHolder) target;
                    Semaphore permits = holder.permits;
                    try {
                        task.run();
                    } finally {
                        // Runs even when the task throws: the permit is returned and the next item
                        // is scheduled, and the exception then continues to propagate.
                        permits.release();
                        holder.scheduleNext();
                    }
                    return;
                }
            case 25:
                {
                    Runnable task = (Runnable) argument;
                    LockHolder holder = (LockHolder) target;
                    holder.getClass();
                    try {
                        task.run();
                    } finally {
                        // The lock is released even if the task throws, so a failing task never
                        // leaves the holder locked.
                        holder.release();
                    }
                    return;
                }
            case 26:
                {
                    ((ProfileInstallerInitializer) target).getClass();
                    Handler handler;
                    // API 28 and above use an async Handler from Handlers.createAsync. Older
                    // versions use a plain Handler. Both post to the main looper.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        handler = Handlers.createAsync(Looper.getMainLooper());
                    } else {
                        handler = new Handler(Looper.getMainLooper());
                    }
                    // nextInt(1000) returns a value from 0 to 999, so the total delay falls
                    // between 5000 and 5999 ms; for example, a draw of 437 gives 5437 ms.
                    int delay = new Random().nextInt(Math.max(1000, 1));
                    Context context = (Context) argument;
                    handler.postDelayed(new ProfileWriteTask(context, 1), (long)delay + 5000);
                    return;
                }
            case 27:
                {
                    TaskCompletionSource completer = (TaskCompletionSource) argument;
                    FirebaseFirestore firestore = (FirebaseFirestore) target;
                    firestore.getClass();
                    try {
                        if (false) {
                            throw (ServiceException) null;
                        }
                        // Deletes local data for this instance's context, database id and
                        // persistence key. A ServiceException is passed to the completer.
                        LocalStore.clearData(firestore.context, firestore.databaseId, firestore.persistenceKey);
                        completer.setResult(null);
                    } catch (ServiceException error) {
                        completer.setException(error);
                    }
                    return;
                }
            // Delivers the message on the holder's current connection channel.
            case 28:
                ((ChannelHolder) target).connection.channel.deliver((Message) argument);
                return;
            default:
                {
                    // Runs the cleanup action first, then records it as current, and only then
                    // notifies the listener, so the listener sees the updated value. If the action
                    // throws, current is left unchanged.
                    Holder holder = (Holder) target;
                    holder.getClass();
                    Cleanup cleanup = (Cleanup) argument;
                    cleanup.action.run();
                    holder.current = cleanup;
                    holder.listener.run();
                    return;
                }
        }
    }
}
