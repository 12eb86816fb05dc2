package androidx.fragment.app;

/** Stand-in for the fragment library's animation of an operation: completed once it ends. */
public final class AnimationInfo {

    public boolean completed;

    public void completeSpecialEffect() {
        completed = true;
    }
}
