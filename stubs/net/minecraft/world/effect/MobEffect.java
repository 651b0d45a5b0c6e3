// Stand-in for Minecraft 1.20.1 (net.minecraft.world.effect.MobEffect): an effect with a colour.
package net.minecraft.world.effect;

public class MobEffect {
    private final int color;

    public MobEffect(int color) { this.color = color; } // host

    public int m_19484_() { return color; } // getColor
}
