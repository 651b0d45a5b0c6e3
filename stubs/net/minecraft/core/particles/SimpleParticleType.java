// Stand-in for Minecraft 1.20.1 (net.minecraft.core.particles.SimpleParticleType): plain host code for the mod's calls.
package net.minecraft.core.particles;

public class SimpleParticleType implements ParticleOptions {
    private final String name;

    SimpleParticleType(String name) { this.name = name; }

    @Override public String toString() { return name; }
}
