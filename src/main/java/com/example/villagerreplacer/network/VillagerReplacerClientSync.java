/*
 * Carries one villager's full state tag to clients, where VillagerClientSyncHandler.apply updates
 * it by entity id on the client distribution only. Each villager-changing handler shown sends this
 * with the tag from VillagerSyncPayload.create, so that class defines the tag's keys. encode and
 * decode follow the same id-then-tag layout as UpdateVillagerAppearancePacket.
 */
package com.example.villagerreplacer.network;

import com.example.villagerreplacer.client.VillagerClientSyncHandler;

import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public record VillagerReplacerClientSync(int entityId, CompoundTag characterTag) {

    public static void encode(VillagerReplacerClientSync msg, FriendlyByteBuf buf) {
        buf.writeInt(msg.entityId);
        buf.m_130079_(msg.characterTag);
    }

    public static VillagerReplacerClientSync decode(FriendlyByteBuf buf) {
        int entityId = buf.readInt();
        CompoundTag tag = buf.m_130260_();
        // A null tag is replaced by an empty one, so apply always receives a non-null tag.
        return new VillagerReplacerClientSync(entityId, tag == null ? new CompoundTag() : tag);
    }

    public static void handle(VillagerReplacerClientSync msg, Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context ctx = supplier.get();
        ctx.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> VillagerClientSyncHandler.apply(msg.entityId, msg.characterTag)));
        ctx.setPacketHandled(true);
    }
}
