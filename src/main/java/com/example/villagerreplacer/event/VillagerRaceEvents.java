/*
 * Marks villagers created by a command or spawn egg with a flag when their spawn is finalized.
 * Later, whenever a villager joins a level and passes the m_5776_ check, that flag goes to race
 * setup and the villager's clothing is rolled. The flag lives in Forge's persistent entity data,
 * so it is saved with the villager and read again on later joins.
 */
package com.example.villagerreplacer.event;

import com.example.villagerreplacer.data.VillagerCharacterData;
import com.example.villagerreplacer.data.VillagerClothingData;

import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.npc.Villager;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.MobSpawnEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class VillagerRaceEvents {
    /**
     * Key of the player-spawn flag; it is only ever set to true here, never cleared.
     */
    private static final String PLAYER_SPAWNED = "dmz_player_spawned_npc";

    private VillagerRaceEvents() {
    }

    @SubscribeEvent
    public static void onFinalizeSpawn(MobSpawnEvent.FinalizeSpawn event) {
        if (!(event.getEntity() instanceof Villager villager)) {
            return;
        }

        MobSpawnType type = event.getSpawnType();
        // Natural, breeding and every other spawn type leave the flag unset.
        boolean playerSpawn = type == MobSpawnType.COMMAND || type == MobSpawnType.SPAWN_EGG;

        if (playerSpawn) {
            villager.getPersistentData().m_128379_(PLAYER_SPAWNED, true);
        }
    }

    // Runs before VillagerAIEvents.onJoin, so the player-spawned flag decides the race.
    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onEntityJoin(EntityJoinLevelEvent event) {
        if (event.getLevel().m_5776_()) {
            return;
        }

        if (!(event.getEntity() instanceof Villager villager)) {
            return;
        }

        boolean playerSpawned = villager.getPersistentData().m_128471_(PLAYER_SPAWNED);
        // Race is set before clothing, with the flag as the race input.
        VillagerCharacterData.initializeRandomRace(villager, playerSpawned);
        VillagerClothingData.initializeRandom(villager);
    }
}
