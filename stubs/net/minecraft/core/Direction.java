// Stand-in for Minecraft 1.20.1 (net.minecraft.core.Direction): plain host code for the mod's calls.
package net.minecraft.core;

public enum Direction {
    SOUTH(0.0F);

    private final float yRot;

    Direction(float yRot) { this.yRot = yRot; }

    public float m_122435_() { return yRot; } // toYRot
}
