// Stand-in for Minecraft 1.20.1 (net.minecraft.core.particles.ParticleOptions): plain host code for the mod's calls.
package net.minecraft.core.particles;

public interface ParticleOptions {
}
