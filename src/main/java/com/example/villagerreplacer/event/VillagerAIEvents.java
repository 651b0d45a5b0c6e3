/*
 * Sets up and drives villager behavior on the server. When a villager joins a level, it gets a
 * random race, stats and combat type. Adults also get a stat refresh, a default training form and
 * combat AI. At the end of each level tick, every adult villager repeats the form and AI install,
 * which covers babies that have since grown up. It then runs combat cooldown, civilization and
 * decision logic, in that order.
 */
package com.example.villagerreplacer.event;

import com.example.villagerreplacer.ai.VillagerCivilizationAI;
import com.example.villagerreplacer.ai.VillagerCombatAI;
import com.example.villagerreplacer.ai.VillagerDecisionAI;
import com.example.villagerreplacer.data.VillagerCharacterData;
import com.example.villagerreplacer.data.VillagerCombatData;
import com.example.villagerreplacer.data.VillagerStatsData;
import com.example.villagerreplacer.data.VillagerTrainingData;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "villager_replacer", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class VillagerAIEvents {

    private VillagerAIEvents() {
    }

    @SubscribeEvent
    public static void onJoin(EntityJoinLevelEvent event) {
        // Joins on the client side are skipped, so the random data is only rolled on the server.
        if (event.getLevel().m_5776_()) {
            return;
        }

        if (event.getEntity() instanceof Villager villager) {
            // These three calls run for babies and adults alike.
            VillagerCharacterData.initializeRandomRace(villager);
            VillagerStatsData.initializeRandom(villager);
            VillagerCombatData.initializeRandomType(villager);
            // Babies stop here; the level tick gives them the adult setup once they grow up.
            if (!villager.m_6162_()) {
                VillagerStatEvents.refresh(villager);
                VillagerTrainingData.initializeDefaultForm(villager);
                VillagerCombatAI.install(villager);
            }
        }
    }

    @SubscribeEvent
    public static void onLevelTick(TickEvent.LevelTickEvent event) {
        if (event.phase != TickEvent.Phase.END || !(event.level instanceof ServerLevel level)) {
            return;
        }

        // This walks every entity in the level on every tick, so the calls below run once per
        // adult villager per tick.
        for (Entity entity : level.m_8583_()) {
            if (entity instanceof Villager villager && !villager.m_6162_()) {
                // A baby that has grown up gets the adult part of onJoin; both calls guard a repeat.
                VillagerTrainingData.initializeDefaultForm(villager);
                VillagerCombatAI.install(villager);
                VillagerCombatAI.tickCooldown(villager);
                VillagerCivilizationAI.tick(villager);
                VillagerDecisionAI.tick(level, villager);
            }
        }
    }
}
