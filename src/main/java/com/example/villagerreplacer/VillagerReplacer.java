/*
 * Forge entry point for the villager_replacer mod; its constructor only registers the mod's
 * network handler.
 */
package com.example.villagerreplacer;

import com.example.villagerreplacer.network.NetworkHandler;

import net.minecraftforge.fml.common.Mod;

@Mod(VillagerReplacer.MOD_ID)
public final class VillagerReplacer {
    public static final String MOD_ID = "villager_replacer";

    public VillagerReplacer() {
        NetworkHandler.register();
    }
}
