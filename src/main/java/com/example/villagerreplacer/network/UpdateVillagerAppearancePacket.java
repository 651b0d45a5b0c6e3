/*
 * Carries a villager's entity id and a character tag to the server, where the handler builds a
 * Character from the tag, stores it on the villager, records the chosen model and rebroadcasts the
 * villager's full state. encode and decode must keep the same order: the int id first, then the
 * tag. The villager changes run inside enqueueWork. setPacketHandled(true) is called straight
 * away, whether or not the queued work later returns early.
 */
package com.example.villagerreplacer.network;

import com.example.villagerreplacer.data.VillagerCharacterData;

import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public record UpdateVillagerAppearancePacket(int entityId, CompoundTag characterTag) {

    public static void encode(UpdateVillagerAppearancePacket msg, FriendlyByteBuf buf) {
        buf.writeInt(msg.entityId);
        buf.m_130079_(msg.characterTag);
    }

    public static UpdateVillagerAppearancePacket decode(FriendlyByteBuf buf) {
        int entityId = buf.readInt();
        CompoundTag tag = buf.m_130260_();
        // A null tag from the buffer becomes an empty CompoundTag, so handle never sees a null
        // characterTag.
        return new UpdateVillagerAppearancePacket(entityId, tag == null ? new CompoundTag() : tag);
    }

    public static void handle(UpdateVillagerAppearancePacket msg, Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context ctx = supplier.get();
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            // Each guard here and below returns silently: no sender, an id that does not resolve
            // to a Villager, or an m_20280_ result above 64.0 leaves the villager unchanged and
            // sends nothing.
            if (player == null) return;
            Entity entity = player.m_284548_().m_6815_(msg.entityId);
            if (!(entity instanceof Villager villager)) return;
            if (player.m_20280_(villager) > 64.0D) return;
            com.dragonminez.common.stats.character.Character character = new com.dragonminez.common.stats.character.Character();
            character.load(msg.characterTag.m_6426_());
            VillagerCharacterData.save(villager, character);
            villager.getPersistentData().m_128379_("dmz_player_appearance_edited", true);
            String model = msg.characterTag.m_128461_("NPCModel");
            // A missing or blank NPCModel falls back to "default", so dmz_model is never stored
            // empty. VillagerSyncPayload later copies dmz_model back out under NPCModel.
            if (model == null || model.isBlank()) model = "default";
            villager.getPersistentData().m_128359_("dmz_model", model);
            // The payload is built only after all the writes above, so clients tracking the
            // villager receive the updated character and model.
            CompoundTag saved = VillagerSyncPayload.create(villager);
            NetworkHandler.CHANNEL.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> villager),
                    new VillagerReplacerClientSync(villager.m_19879_(), saved));
        });
        ctx.setPacketHandled(true);
    }
}
