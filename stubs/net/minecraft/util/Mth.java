// Stand-in for Minecraft 1.20.1 (net.minecraft.util.Mth): plain host code for the mod's calls.
package net.minecraft.util;

public final class Mth {
    private Mth() {}

    /**
     * Exact, unlike vanilla's table lookup.
     */
    public static float m_14031_(float a) { return (float) Math.sin(a); } // sin
    public static float m_14089_(float a) { return (float) Math.cos(a); } // cos
}
