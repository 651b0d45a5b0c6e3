// Stand-in for Forge 1.20.1 (net.minecraftforge.fml.ModList): which mods are present.
package net.minecraftforge.fml;

import java.util.Set;

public final class ModList {
    private static final ModList INSTANCE = new ModList();

    private ModList() { }

    public static ModList get() { return INSTANCE; }

    public boolean isLoaded(String modId) {
        // The game, Forge and the dragonminez stand-in are always present; mods once the loader built them.
        return Set.of("minecraft", "forge", "dragonminez").contains(modId) || ModLoader.loadedModIds().contains(modId);
    }
}
