package navigation;

import android.app.Activity;
import android.os.Build;

/** An activity that hands its back dispatcher on. */
public class HostActivity extends Activity {

    public static void addObserverForBackInvoker(HostActivity activity, BackDispatcher dispatcher) {
        // getOnBackInvokedDispatcher exists from API 33. Older devices leave the invoker as it
        // was.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            dispatcher.setInvoker(activity.getOnBackInvokedDispatcher());
        }
    }
}
