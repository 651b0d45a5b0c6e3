/*
 * Carries a ki animation to play on an entity, with a hold flag and a duration in ticks. encode
 * and decode use the same field order: int id, string up to 128, boolean, then durationTicks
 * written with m_130130_ and read with m_130242_. On receipt the work is queued, and
 * VillagerClientSyncHandler.playKi runs only on the client distribution. Anywhere else the queued
 * task does nothing.
 */
package com.example.villagerreplacer.network;

import com.example.villagerreplacer.client.VillagerClientSyncHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public record VillagerKiAnimationPacket(int entityId, String animation, boolean hold, int durationTicks) {

    public static void encode(VillagerKiAnimationPacket msg, FriendlyByteBuf buf) {
        buf.writeInt(msg.entityId);
        // A null animation is sent as an empty string, so the receiver gets "" rather than a
        // failed write.
        buf.m_130072_(msg.animation == null ? "" : msg.animation, 128);
        buf.writeBoolean(msg.hold);
        buf.m_130130_(msg.durationTicks);
    }

    public static VillagerKiAnimationPacket decode(FriendlyByteBuf buf) {
        return new VillagerKiAnimationPacket(buf.readInt(), buf.m_130136_(128), buf.readBoolean(), buf.m_130242_());
    }

    public static void handle(VillagerKiAnimationPacket msg, Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context ctx = supplier.get();
        ctx.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> VillagerClientSyncHandler.playKi(msg.entityId, msg.animation, msg.hold, msg.durationTicks)));
        ctx.setPacketHandled(true);
    }
}
