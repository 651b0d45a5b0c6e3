// Stand-in for GeckoLib 4 (software.bernie.geckolib.core.animation.AnimationController): plain host code for the mod's calls.
package software.bernie.geckolib.core.animation;

import software.bernie.geckolib.core.object.PlayState;

/** Runs its handler once per frame and keeps the animation and speed the handler chose. */
public class AnimationController<T> {
    @FunctionalInterface
    public interface AnimationStateHandler<A> {
        PlayState handle(AnimationState<A> state);
    }

    private final String name;
    private final AnimationStateHandler<T> handler;
    private RawAnimation animation;
    private double speed = 1.0D;
    private PlayState playState = PlayState.STOP;

    /**
     * The animatable and transitionTicks are ignored here. GeckoLib blends into a new animation
     * over that many ticks.
     */
    public AnimationController(T animatable, String name, int transitionTicks, AnimationStateHandler<T> handler) {
        this.name = name;
        this.handler = handler;
    }

    public void setAnimationSpeed(double speed) { this.speed = speed; }

    public void setAnimation(RawAnimation animation) { this.animation = animation; }

    public void forceAnimationReset() { }

    // host: the controller's name
    public String getName() { return name; }

    // host: one frame: call the handler; STOP leaves no animation playing
    public PlayState process() {
        playState = handler.handle(new AnimationState<>(this));
        if (playState == PlayState.STOP) animation = null;
        return playState;
    }

    // host: the animation now playing (null when stopped)
    public RawAnimation animation() { return animation; }

    // host: the speed last set
    public double speed() { return speed; }
}
