// Stand-in for Minecraft 1.20.1 (net.minecraft.world.level.levelgen.Heightmap): only the height-map kinds the mod asks for.
package net.minecraft.world.level.levelgen;

public class Heightmap {
    public enum Types { MOTION_BLOCKING }
}
