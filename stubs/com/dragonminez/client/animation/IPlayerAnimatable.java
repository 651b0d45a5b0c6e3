// Stand-in for dragonminez (com.dragonminez.client.animation.IPlayerAnimatable): plain host code for the mod's calls.
package com.dragonminez.client.animation;

/** The animation state dragonminez keeps on an animated player. */
public interface IPlayerAnimatable {
    void dragonminez$setFlying(boolean flying);
    boolean dragonminez$isFlying();
    void dragonminez$triggerDash(int direction);
    void dragonminez$triggerEvasion();
    void dragonminez$setShootingKi(boolean shooting);
    boolean dragonminez$isShootingKi();
    void dragonminez$playMeleeAnimation(String animation, boolean instant, float speed);
    boolean dragonminez$isPlayingCombatAnimation();
    boolean dragonminez$isAttackingWithOffhand();
    float dragonminez$getCombatPlacementWeight();
    void dragonminez$playKiAnimation(String animation, boolean hold);
    void dragonminez$stopKiAnimation();
    String dragonminez$getCurrentPlayingAnimation();
}
