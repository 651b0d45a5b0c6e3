/*
 * Registered as a Forge event subscriber but declares no handler methods.
 */
package com.example.villagerreplacer.event;

import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "villager_replacer", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class VillagerCombatEvents {

    private VillagerCombatEvents() {
    }
}
