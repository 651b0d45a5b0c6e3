/*
 * Empty Forge-bus subscriber class with no handlers; the private constructor blocks instantiation.
 */
package com.example.villagerreplacer.event;

import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "villager_replacer", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class VillagerSquadEvents {
    private VillagerSquadEvents() {
    }
}
