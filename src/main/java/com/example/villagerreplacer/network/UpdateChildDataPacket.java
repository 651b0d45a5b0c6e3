/*
 * Receives a villager's full new stat set and race from the client and applies it on the server
 * thread. The handler clamps the stats, then charges TP for any rise in their total or refunds any
 * fall. It then stores race and stats and reapplies the attribute modifiers through
 * VillagerStatEvents.refresh. Finally it sets the customized flag that VillagerTPEvents needs to
 * grant TP and sends the new payload to the villager's trackers. When the TP charge fails, nothing
 * is changed and only the requesting player gets the current state back.
 */
package com.example.villagerreplacer.network;

import com.example.villagerreplacer.data.VillagerStatsData;
import com.example.villagerreplacer.data.VillagerTPData;
import com.example.villagerreplacer.event.VillagerStatEvents;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public record UpdateChildDataPacket(
        int entityId,
        String race,
        int strength,
        int strikePower,
        int resistance,
        int vitality,
        int kiPower,
        int energy,
        int speed,
        int dexterity,
        int accuracy,
        int evasion,
        int crit,
        int critDamage,
        int willpower,
        int flight,
        int kiControl,
        int kiDamage,
        int kiDefense
) {

    /**
     * Writes the id, the race ("human" when null) and the 17 stats; decode and the Values
     * constructor below depend on this exact order.
     */
    public static void encode(UpdateChildDataPacket msg, FriendlyByteBuf buf) {
        buf.writeInt(msg.entityId);
        buf.m_130072_(msg.race == null ? "human" : msg.race, 64);
        buf.writeInt(msg.strength);
        buf.writeInt(msg.strikePower);
        buf.writeInt(msg.resistance);
        buf.writeInt(msg.vitality);
        buf.writeInt(msg.kiPower);
        buf.writeInt(msg.energy);
        buf.writeInt(msg.speed);
        buf.writeInt(msg.dexterity);
        buf.writeInt(msg.accuracy);
        buf.writeInt(msg.evasion);
        buf.writeInt(msg.crit);
        buf.writeInt(msg.critDamage);
        buf.writeInt(msg.willpower);
        buf.writeInt(msg.flight);
        buf.writeInt(msg.kiControl);
        buf.writeInt(msg.kiDamage);
        buf.writeInt(msg.kiDefense);
    }

    public static UpdateChildDataPacket decode(FriendlyByteBuf buf) {
        return new UpdateChildDataPacket(
                buf.readInt(),
                buf.m_130136_(64),
                buf.readInt(),
                buf.readInt(),
                buf.readInt(),
                buf.readInt(),
                buf.readInt(),
                buf.readInt(),
                buf.readInt(),
                buf.readInt(),
                buf.readInt(),
                buf.readInt(),
                buf.readInt(),
                buf.readInt(),
                buf.readInt(),
                buf.readInt(),
                buf.readInt(),
                buf.readInt(),
                buf.readInt()
        );
    }

    public static void handle(UpdateChildDataPacket msg, Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context ctx = supplier.get();
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            if (player == null) return;

            Entity e = player.m_284548_().m_6815_(msg.entityId);
            if (!(e instanceof Villager villager)) return;

            if (player.m_20280_(villager) > 64.0D) return;

            // Read before anything is written, so the TP difference compares the stored stats with
            // the clamped request.
            VillagerStatsData.Values old = VillagerStatsData.get(villager);
            VillagerStatsData.Values now = new VillagerStatsData.Values(
                    msg.strength, msg.strikePower, msg.resistance, msg.vitality,
                    msg.kiPower, msg.energy, msg.speed, msg.dexterity,
                    msg.accuracy, msg.evasion, msg.crit, msg.critDamage,
                    msg.willpower, msg.flight, msg.kiControl, msg.kiDamage,
                    msg.kiDefense
            ).clamp();

            // Raising stats costs TP, lowering them refunds the difference.
            int spent = Math.max(0, now.total() - old.total());
            // Old total 100 and new total 120 spend 20; a new total of 90 refunds 10; equal totals
            // move no TP, even when points shift between stats.
            int refund = Math.max(0, old.total() - now.total());
            if (spent > 0 && !VillagerTPData.spendEffective(villager, player, spent)) {
                // Sends the unchanged state to the requester alone; no stats, race or flag were
                // touched.
                NetworkHandler.CHANNEL.send(
                        PacketDistributor.PLAYER.with(() -> player),
                        new VillagerReplacerClientSync(villager.m_19879_(), VillagerSyncPayload.create(villager))
                );
                return;
            }
            if (refund > 0) {
                VillagerTPData.addEffective(villager, player, refund);
            }
            // The race string from the packet is stored as sent, without the normalization
            // TrainVillagerPacket applies for form lookups.
            villager.getPersistentData().m_128359_("dmz_race", msg.race == null ? "human" : msg.race);

            VillagerStatsData.set(villager, now);
            // Reapplies the health and speed modifiers now rather than on a later tick.
            VillagerStatEvents.refresh(villager);

            // From here on VillagerTPEvents counts ticks for this villager.
            villager.getPersistentData().m_128379_("dmz_customized", true);

            NetworkHandler.CHANNEL.send(
                    PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> villager),
                    new VillagerReplacerClientSync(villager.m_19879_(), VillagerSyncPayload.create(villager))
            );
        });
        ctx.setPacketHandled(true);
    }
}
