/*
 * Tells whether a level is the dragonminez mod's Namek level, requiring the mod to be loaded, and
 * checks heights within Namek.
 */
package com.example.villagerreplacer.util;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraftforge.fml.ModList;

public final class NamekCompatibility {
    public static final ResourceLocation DMZ_NAMEK_ID = ResourceLocation.fromNamespaceAndPath("dragonminez", "namek");
    public static final ResourceKey<Level> DMZ_NAMEK = ResourceKey.m_135785_(Registries.f_256858_, DMZ_NAMEK_ID);

    private NamekCompatibility() {}

    public static boolean isDragonMineZLoaded() {
        return ModList.get().isLoaded("dragonminez");
    }

    public static boolean isNamek(Level level) {
        // A null level returns false, and without the mod every level reports false.
        return level != null && isDragonMineZLoaded() && level.m_46472_().equals(DMZ_NAMEK);
    }

    public static boolean isNormalNamekBuildHeight(Level level, int y) {
        // The range is -64 inclusive to 320 exclusive, so y=319 passes and y=320 fails.
        return isNamek(level) && y >= -64 && y < 320;
    }
}
