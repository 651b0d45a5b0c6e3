// Stand-in for GeckoLib 4 (software.bernie.geckolib.core.animation.RawAnimation): plain host code for the mod's calls.
package software.bernie.geckolib.core.animation;

import java.util.ArrayList;
import java.util.List;

/** A chain of named animation stages, built as called. */
public final class RawAnimation {
    public enum Loop { PLAY_ONCE, HOLD_ON_LAST_FRAME, LOOP }

    public record Stage(String animation, Loop loop) {
        @Override public String toString() { return animation + "(" + loop + ")"; }
    }

    private final List<Stage> stages = new ArrayList<>();

    private RawAnimation() { }

    public static RawAnimation begin() { return new RawAnimation(); }

    public RawAnimation thenPlay(String animation) { return then(animation, Loop.PLAY_ONCE); }

    public RawAnimation thenLoop(String animation) { return then(animation, Loop.LOOP); }

    public RawAnimation thenPlayAndHold(String animation) { return then(animation, Loop.HOLD_ON_LAST_FRAME); }

    private RawAnimation then(String animation, Loop loop) {
        stages.add(new Stage(animation, loop));
        return this;
    }

    // host: the stages in order
    public List<Stage> getAnimationStages() { return List.copyOf(stages); }

    @Override public String toString() { return stages.toString(); }
}
