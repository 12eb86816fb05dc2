package androidx.fragment.app;

/** Stand-in for the fragment library's effect that runs an animation. */
public final class AnimationEffect {

    public final AnimationInfo animationInfo;

    public AnimationEffect(AnimationInfo animationInfo) {
        this.animationInfo = animationInfo;
    }
}
