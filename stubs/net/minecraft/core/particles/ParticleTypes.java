// Stand-in for Minecraft 1.20.1 (net.minecraft.core.particles.ParticleTypes): plain host code for the mod's calls.
package net.minecraft.core.particles;

public final class ParticleTypes {
    private ParticleTypes() {}

    public static final SimpleParticleType f_123761_ = new SimpleParticleType("minecraft:rain"); // the rain particle the mod adds
}
