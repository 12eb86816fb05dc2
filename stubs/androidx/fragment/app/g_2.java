package androidx.fragment.app;

/** Stand-in for the fragment library's end of an animation. */
public final class g_2 {

    public boolean completed;

    public void a() {
        completed = true;
    }
}
