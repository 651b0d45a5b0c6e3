/*
 * Lets a client ask the server to start a pregnancy for one female villager. The handler runs on
 * the server thread and checks the sender, the target entity, the distance, the gender and both
 * breed rules. It then picks the first qualifying male villager found near the female and starts
 * the pregnancy with both. Any failed check silently drops the request.
 */
package com.example.villagerreplacer.network;

import com.example.villagerreplacer.data.VillagerCharacterData;
import com.example.villagerreplacer.data.VillagerPregnancyData;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraftforge.network.NetworkEvent;

/**
 * Only the entity id crosses the wire; every breeding decision is made from server data.
 */
public record ProduceVillagerPacket(int femaleId) {
    public static void encode(ProduceVillagerPacket msg, FriendlyByteBuf buf) {
        buf.writeInt(msg.femaleId);
    }

    public static ProduceVillagerPacket decode(FriendlyByteBuf buf) {
        return new ProduceVillagerPacket(buf.readInt());
    }

    public static void handle(ProduceVillagerPacket msg, Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context ctx = supplier.get();
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            if (player == null) return;
            Entity e = player.m_284548_().m_6815_(msg.femaleId);
            if (!(e instanceof Villager female) || female.m_6162_()) return;
            if (player.m_20280_(female) > 64.0D) return;
            if (!"female".equals(VillagerCharacterData.get(female).getGender())) return;
            if (!VillagerCharacterData.canBreed(female)) return;
            if (!VillagerPregnancyData.canStart(female)) return;

            // The first match in query order wins; the female herself, villagers for which m_6162_
            // holds, non-males and those failing canBreed are skipped.
            Villager male = player.m_284548_().m_45976_(Villager.class, female.m_20191_().m_82400_(8.0D)).stream()
                    .filter(candidate -> candidate != female)
                    .filter(candidate -> !candidate.m_6162_())
                    .filter(candidate -> "male".equals(VillagerCharacterData.get(candidate).getGender()))
                    .filter(VillagerCharacterData::canBreed)
                    .findFirst()
                    .orElse(null);
            if (male == null) return;
            VillagerPregnancyData.start(female, male);
        });
        ctx.setPacketHandled(true);
    }
}
