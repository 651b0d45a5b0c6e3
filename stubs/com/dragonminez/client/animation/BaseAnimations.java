// Stand-in for dragonminez (com.dragonminez.client.animation.BaseAnimations): plain host code for the mod's calls.
package com.dragonminez.client.animation;

import software.bernie.geckolib.core.animation.RawAnimation;

/** The looping movement animations of the player model. */
public final class BaseAnimations {
    public static final RawAnimation IDLE = loop("base.idle");
    public static final RawAnimation WALK = loop("base.walk");
    public static final RawAnimation RUN = loop("base.run");
    public static final RawAnimation CROUCHING = loop("base.crouching");
    public static final RawAnimation CROUCHING_WALK = loop("base.crouching_walk");
    public static final RawAnimation SWIMMING = loop("base.swimming");
    public static final RawAnimation SIT = loop("base.sit");
    public static final RawAnimation FLY_IDLE = loop("base.fly_idle");
    public static final RawAnimation FLY_FAST = loop("base.fly_fast");
    public static final RawAnimation FLY_FRONT = loop("base.fly_front");
    public static final RawAnimation FLY_BACK = loop("base.fly_back");
    public static final RawAnimation FLY_LEFT = loop("base.fly_left");
    public static final RawAnimation FLY_RIGHT = loop("base.fly_right");

    private BaseAnimations() { }

    private static RawAnimation loop(String name) { return RawAnimation.begin().thenLoop(name); }
}
