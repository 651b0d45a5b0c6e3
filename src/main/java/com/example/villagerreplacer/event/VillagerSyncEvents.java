/*
 * Sends one villager's sync payload to a single player when that player starts tracking it,
 * addressed by the villager's m_19879_ id, so a client that newly sees the villager receives its
 * custom data.
 */
package com.example.villagerreplacer.event;

import com.example.villagerreplacer.network.NetworkHandler;
import com.example.villagerreplacer.network.VillagerReplacerClientSync;
import com.example.villagerreplacer.network.VillagerSyncPayload;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.npc.Villager;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class VillagerSyncEvents {
    private VillagerSyncEvents() {
    }

    @SubscribeEvent
    public static void onStartTracking(PlayerEvent.StartTracking event) {
        if (!(event.getTarget() instanceof Villager villager)) {
            return;
        }

        CompoundTag tag = VillagerSyncPayload.create(villager);

        // PacketDistributor.PLAYER needs a ServerPlayer, so other tracker types get nothing,
        // though the payload has already been built.
        if (event.getEntity() instanceof ServerPlayer player) {
            NetworkHandler.CHANNEL.send(
                    PacketDistributor.PLAYER.with(() -> player),
                    new VillagerReplacerClientSync(villager.m_19879_(), tag)
            );
        }
    }
}
