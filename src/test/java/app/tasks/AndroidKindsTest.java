/*
 * Robolectric tests that run DispatchRunnable directly with each Android-facing kind and check the
 * effect it should leave behind: a value handed to a listener, streams cancelled, a job finished,
 * a token restored, an animation completed, a listener removed, a back dispatcher set, thread
 * settings applied or a file written. The job and profile cases advance the main looper before
 * they check, and the other cases check right after run returns.
 */
package app.tasks;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.graphics.Typeface;
import android.os.Looper;
import android.os.Process;
import android.os.StrictMode;
import android.widget.FrameLayout;
import androidx.fragment.app.*;
import androidx.profileinstaller.ProfileInstallerInitializer;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.storage.*;
import handlers.*;
import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingBackgroundService;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import lifecycle.ActivityTracker;
import navigation.BackDispatcher;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import store.*;
import threads.PriorityRunnable;
import tokens.AppCheckStorage;

/** The kinds that use Android: 0, 2, 12, 13, 15 to 19, 22, 26 and 28. */
@RunWith(RobolectricTestRunner.class)
public class AndroidKindsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * A one-slot box that lambdas write into, since a lambda can capture only effectively final
     * locals.
     */
    private final Object[] got = new Object[1];

    @Test
    public void handsOnAFontAnIntentAndMessages() {
        new DispatchRunnable(0, (fonts.FontLoader) font -> got[0] = font, Typeface.DEFAULT).run();
        assertSame(Typeface.DEFAULT, got[0]);
        Intent intent = new Intent("open");
        new DispatchRunnable(2, (common.IntentHandler) handled -> got[0] = handled, intent).run();
        assertSame(intent, got[0]);
        Message message = new Message("body");
        // Kind 28 should deliver the message through connection.channel.
        new DispatchRunnable(28, new ChannelHolder(new Connection(sent -> got[0] = sent)), message).run();
        assertSame(message, got[0]);
        CountDownLatch latch = new CountDownLatch(1);
        // Kind 12 should count the latch down and pass the intent to the messaging background
        // executor.
        new DispatchRunnable(12, intent, latch).run();
        assertTrue(latch.getCount() == 0 && FlutterFirebaseMessagingBackgroundService.flutterBackgroundExecutor.delivered.contains(intent));
    }

    @Test
    public void cancelsStreamsAndDetaches() {
        StreamHandlers.handlers.put("stream", () -> got[0] = "cancelled");
        TaskCompletionSource source = new TaskCompletionSource();
        // Kind 13 should run every stream's cancel action, empty the stream map, detach the
        // registry and complete the source successfully.
        new DispatchRunnable(13, new HandlerRegistry("plugin"), source).run();
        assertTrue(source.getTask().isSuccessful() && got[0] != null && StreamHandlers.handlers.isEmpty());
        assertFalse(HandlerRegistry.entries.containsKey("plugin"));
    }

    @Test
    public void finishesAJobOnTheMainLooper() {
        JobInfoSchedulerService service = Robolectric.buildService(JobInfoSchedulerService.class).create().get();
        assertTrue(service.onStartJob(null));
        // The job's completion is posted to the main looper, so the looper is idled before
        // checking.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(service).getIsJobFinished());
    }

    private AppCheckStorage restore(String type, String token) {
        // The preferences are named after persistenceKey app, and each call reuses the same store,
        // whose entries are overwritten.
        AppCheckStorage storage = new AppCheckStorage(context, "app");
        ((SharedPreferences) storage.helper.preferences.get()).edit()
                .putString("com.google.firebase.appcheck.TOKEN_TYPE", type)
                .putString("com.google.firebase.appcheck.APP_CHECK_TOKEN", token).commit();
        TaskCompletionSource source = new TaskCompletionSource();
        // Kind 16 should read the stored type and token back into cachedToken and complete the
        // source.
        new DispatchRunnable(16, storage, source).run();
        assertTrue(source.getTask().isSuccessful());
        return storage;
    }

    @Test
    public void restoresAStoredTokenAndErasesOneOfAnUnknownType() {
        // The default type parses JSON, so its token field abc becomes the cached token, while the
        // unknown type keeps raw as it is.
        assertEquals("abc", restore("DEFAULT_APP_CHECK_TOKEN", "{\"token\": \"abc\"}").cachedToken.token);
        assertEquals("raw", restore("UNKNOWN_APP_CHECK_TOKEN", "raw").cachedToken.token);
        // An unrecognized type should leave no cached token and erase the stored entries.
        AppCheckStorage erased = restore("OTHER", "raw");
        assertNull(erased.cachedToken);
        assertTrue(((SharedPreferences) erased.helper.preferences.get()).getAll().isEmpty());
    }

    @Test
    public void completesTheAnimationOnceTheTransitionEnds() {
        AnimationInfo end = new AnimationInfo();
        // Kind 17 should mark the animation complete once the view's transition ends, and a null
        // view must fail with NullPointerException.
        new DispatchRunnable(17, new FrameLayout(context), new AnimationEffect(end)).run();
        assertTrue(end.completed);
        assertThrows(NullPointerException.class, () -> new DispatchRunnable(17, null, new AnimationEffect(end)).run());
    }

    @Test
    public void removesAListenerEverywhere() {
        TaskListenerImpl listeners = new TaskListenerImpl(new StorageTask());
        listeners.handlerQueue.add("listener");
        listeners.handlerMap.put("listener", "executor");
        ActivityTracker.shared.put("listener", new Activity());
        // Kind 18 should remove the listener from the queue, the executor map and the shared
        // activity tracker, and a null listener must throw NullPointerException.
        new DispatchRunnable(18, listeners, "listener").run();
        assertTrue(listeners.handlerQueue.isEmpty() && listeners.handlerMap.isEmpty() && ActivityTracker.shared.isEmpty());
        assertThrows(NullPointerException.class, () -> new DispatchRunnable(18, listeners, null).run());
    }

    @Test
    public void handsTheBackDispatcherOn() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BackDispatcher dispatcher = new BackDispatcher();
        // Kind 19 should pass the activity's OnBackInvokedDispatcher on to the dispatcher.
        new DispatchRunnable(19, activity, dispatcher).run();
        assertSame(activity.getOnBackInvokedDispatcher(), dispatcher.invoker);
    }

    @Test
    public void runsWithThePriorityAndPolicy() {
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().detectAll().build();
        // Kind 22 should apply priority 10 and the policy to the current thread and then run the
        // Runnable, and both settings stay in place, so the test reads them back.
        new DispatchRunnable(22, new PriorityRunnable(10, policy), (Runnable) () -> got[0] = "ran").run();
        assertEquals(10, Process.getThreadPriority(Process.myTid()));
        // The policies are compared by their text form, and got shows that the Runnable ran.
        assertTrue(got[0] != null && StrictMode.getThreadPolicy().toString().equals(policy.toString()));
    }

    @Test
    public void writesTheProfileRecordLater() throws Exception {
        new DispatchRunnable(26, new ProfileInstallerInitializer(), context).run();
        // Kind 26 posts the write for later on the main looper, and idling six seconds runs
        // whatever was delayed up to then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        long updated = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).lastUpdateTime;
        // The file must hold lastUpdateTime as decimal text.
        assertEquals("" + updated, Files.readString(new File(context.getFilesDir(), "profile").toPath()));
    }
}
