// Stand-in for dragonminez (com.dragonminez.client.animation.AnimationCache): plain host code for the mod's calls.
package com.dragonminez.client.animation;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import software.bernie.geckolib.core.animation.RawAnimation;

/** One RawAnimation per animation name and play mode, built on first use. */
public final class AnimationCache {
    private static final Map<String, RawAnimation> PLAY = new ConcurrentHashMap<>();
    private static final Map<String, RawAnimation> HOLD = new ConcurrentHashMap<>();

    private AnimationCache() { }

    public static RawAnimation getPlay(String name) {
        return PLAY.computeIfAbsent(name, n -> RawAnimation.begin().thenPlay(n));
    }

    public static RawAnimation getPlayAndHold(String name) {
        return HOLD.computeIfAbsent(name, n -> RawAnimation.begin().thenPlayAndHold(n));
    }
}
