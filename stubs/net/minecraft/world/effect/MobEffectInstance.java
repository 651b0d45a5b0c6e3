// Stand-in for Minecraft 1.20.1 (net.minecraft.world.effect.MobEffectInstance): an active effect on an entity.
package net.minecraft.world.effect;

public class MobEffectInstance {
    private final MobEffect effect;

    public MobEffectInstance(MobEffect effect) { this.effect = effect; } // host

    public MobEffect m_19544_() { return effect; } // getEffect
}
