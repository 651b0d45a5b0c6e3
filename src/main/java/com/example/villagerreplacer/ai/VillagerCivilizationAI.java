/*
 * Per-villager hook that initializes civilization data for a non-null villager in a server level
 * whose m_6162_ is false, and does nothing else.
 */
package com.example.villagerreplacer.ai;

import com.example.villagerreplacer.data.VillagerCivilizationData;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.npc.Villager;

public final class VillagerCivilizationAI {
    private VillagerCivilizationAI() {}

    public static void tick(Villager villager) {
        if (villager == null || villager.m_6162_() || !(villager.m_9236_() instanceof ServerLevel)) return;
        VillagerCivilizationData.initialize(villager);
    }
}
