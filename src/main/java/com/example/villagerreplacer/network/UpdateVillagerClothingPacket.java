/*
 * Lets a client request clothing for a villager: four item ids, one for each armour slot, arrive
 * as strings. The server keeps each one only if it passes the race rule, is in the dragonminez
 * namespace and resolves to an item equipable in that exact slot. Rejected or blank entries become
 * empty strings before VillagerClothingData.setAll stores all four together, so a bad entry clears
 * that slot rather than keeping its old value. After storing, the villager is flagged
 * dmz_customized and its full sync payload is broadcast.
 */
package com.example.villagerreplacer.network;

import com.example.villagerreplacer.data.NpcRaceEquipmentRules;
import com.example.villagerreplacer.data.VillagerClothingData;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Equipable;
import net.minecraft.world.item.Item;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.registries.ForgeRegistries;

public record UpdateVillagerClothingPacket(int entityId, String head, String chest, String legs, String feet) {
    public static void encode(UpdateVillagerClothingPacket msg, FriendlyByteBuf buf) {
        // Null slot strings are written as empty strings, each with the same 128 limit that decode
        // passes when reading them back in head, chest, legs, feet order.
        buf.writeInt(msg.entityId); buf.m_130072_(msg.head == null ? "" : msg.head, 128); buf.m_130072_(msg.chest == null ? "" : msg.chest, 128); buf.m_130072_(msg.legs == null ? "" : msg.legs, 128); buf.m_130072_(msg.feet == null ? "" : msg.feet, 128);
    }
    public static UpdateVillagerClothingPacket decode(FriendlyByteBuf buf) { return new UpdateVillagerClothingPacket(buf.readInt(), buf.m_130136_(128), buf.m_130136_(128), buf.m_130136_(128), buf.m_130136_(128)); }
    public static void handle(UpdateVillagerClothingPacket msg, Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context ctx = supplier.get();
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender(); if (player == null) return;
            Entity entity = player.m_284548_().m_6815_(msg.entityId); if (!(entity instanceof Villager villager)) return;
            // Uses the same sender, Villager-type and 64.0 m_20280_ guards as the appearance
            // packet, and any failure drops the request without a sync.
            if (player.m_20280_(villager) > 64.0D) return;
            VillagerClothingData.setAll(villager, valid(villager, msg.head, EquipmentSlot.HEAD), valid(villager, msg.chest, EquipmentSlot.CHEST), valid(villager, msg.legs, EquipmentSlot.LEGS), valid(villager, msg.feet, EquipmentSlot.FEET));
            villager.getPersistentData().m_128379_("dmz_customized", true);
            NetworkHandler.CHANNEL.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> villager), new VillagerReplacerClientSync(villager.m_19879_(), VillagerSyncPayload.create(villager)));
        });
        ctx.setPacketHandled(true);
    }
    /**
     * Returns raw unchanged only when every check passes, and otherwise returns an empty string.
     * For example, a dragonminez chest item sent for the HEAD slot fails the slot comparison and
     * yields "". An id that cannot be parsed, or any throwable during lookup, also ends at the
     * final return of "".
     */
    private static String valid(Villager villager, String raw, EquipmentSlot slot) {
        if (raw == null || raw.isBlank()) return "";
        if (!NpcRaceEquipmentRules.isAllowedClothing(villager, raw)) return "";
        try {
            ResourceLocation id = ResourceLocation.m_135820_(raw);
            if (id == null || !"dragonminez".equals(id.m_135827_())) return "";
            Item item = ForgeRegistries.ITEMS.getValue(id);
            // ArmorItem is tested before Equipable, and an item that matches neither type falls
            // through to "".
            if (item instanceof ArmorItem armor) return armor.m_40402_() == slot ? raw : "";
            if (item instanceof Equipable equipable) return equipable.m_40402_() == slot ? raw : "";
        } catch (Throwable ignored) {}
        return "";
    }
}
