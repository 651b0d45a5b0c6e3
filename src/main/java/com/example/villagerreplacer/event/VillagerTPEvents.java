/*
 * Gives each customized villager 1 TP every 600 counted ticks, keeping the counter in the
 * villager's persistent data. After each grant it sends the refreshed payload to every player
 * tracking the villager.
 */
package com.example.villagerreplacer.event;

import com.example.villagerreplacer.data.VillagerTPData;
import com.example.villagerreplacer.network.NetworkHandler;
import com.example.villagerreplacer.network.VillagerReplacerClientSync;
import com.example.villagerreplacer.network.VillagerSyncPayload;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.npc.Villager;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class VillagerTPEvents {

    /**
     * Counter key, saved with the entity so progress survives unloading.
     */
    private static final String TIMER = "dmz_tp_timer";
    /**
     * Flag set by the UpdateChildDataPacket handler; villagers without it never earn TP.
     */
    private static final String CUSTOMIZED = "dmz_customized";

    private VillagerTPEvents() {
    }

    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {

        if (!(event.getEntity() instanceof Villager villager)) {
            return;
        }

        if (villager.m_21224_()) {
            return;
        }

        if (villager.m_9236_().f_46443_) {
            return;
        }

        if (!villager.getPersistentData().m_128471_(CUSTOMIZED)) {
            return;
        }

        CompoundTag tag = villager.getPersistentData();

        int timer = tag.m_128451_(TIMER);
        timer++;

        // Starting from 0, the 600th increment reaches 600, grants the point and restarts the
        // count at 0.
        if (timer >= 600) {
            timer = 0;
            // Grant 1 TP every 600 ticks and sync the change to clients.
            VillagerTPData.add(villager, 1);

            NetworkHandler.CHANNEL.send(
                    PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> villager),
                    new VillagerReplacerClientSync(villager.m_19879_(), VillagerSyncPayload.create(villager))
            );
        }

        // Written back on every counted tick, including the reset to 0.
        tag.m_128405_(TIMER, timer);
    }
}
