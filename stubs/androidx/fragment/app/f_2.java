package androidx.fragment.app;

/** Stand-in for the fragment library's owner of an animation. */
public final class f_2 {

    public final g_2 b;

    public f_2(g_2 b) {
        this.b = b;
    }
}
