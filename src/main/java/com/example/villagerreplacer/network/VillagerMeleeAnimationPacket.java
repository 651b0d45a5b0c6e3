/*
 * Carries a melee animation to play on an entity, with a float playback speed and a duration in
 * ticks. The field order is int id, string up to 128, float, then durationTicks written with
 * m_130130_ and read with m_130242_, and encode and decode must keep it aligned. The queued
 * handler calls VillagerClientSyncHandler.playMelee only on the client distribution.
 */
package com.example.villagerreplacer.network;

import com.example.villagerreplacer.client.VillagerClientSyncHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public record VillagerMeleeAnimationPacket(int entityId, String animation, float speed, int durationTicks) {

    public static void encode(VillagerMeleeAnimationPacket msg, FriendlyByteBuf buf) {
        buf.writeInt(msg.entityId);
        // VillagerCommandPacket sends this with speed 1.0F and 14 ticks when force_form activates
        // a form.
        buf.m_130072_(msg.animation, 128);
        buf.writeFloat(msg.speed);
        buf.m_130130_(msg.durationTicks);
    }

    public static VillagerMeleeAnimationPacket decode(FriendlyByteBuf buf) {
        return new VillagerMeleeAnimationPacket(buf.readInt(), buf.m_130136_(128), buf.readFloat(), buf.m_130242_());
    }

    public static void handle(VillagerMeleeAnimationPacket msg, Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context ctx = supplier.get();
        ctx.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> VillagerClientSyncHandler.playMelee(msg.entityId, msg.animation, msg.speed, msg.durationTicks)));
        ctx.setPacketHandled(true);
    }
}
