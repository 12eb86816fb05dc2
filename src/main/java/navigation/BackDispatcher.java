package navigation;

import android.window.OnBackInvokedDispatcher;

/** Keeps the dispatcher that back events come from. */
public final class BackDispatcher {

    /**
     * This stays null until setInvoker runs, and HostActivity sets it only on API 33 and up.
     */
    public OnBackInvokedDispatcher invoker;

    public void setInvoker(OnBackInvokedDispatcher invoker) {
        this.invoker = invoker;
    }
}
