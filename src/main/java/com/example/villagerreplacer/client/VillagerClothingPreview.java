/*
 * Keeps a static map from villager id (m_19879_) to per-slot item id strings: set fills it, get
 * reads it, and clear drops one id.
 */
package com.example.villagerreplacer.client;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.npc.Villager;

public final class VillagerClothingPreview {
    /**
     * Only clear removes an entry. The map is a plain HashMap.
     */
    private static final Map<Integer, Map<EquipmentSlot, String>> PREVIEWS = new HashMap<>();

    private VillagerClothingPreview() {}

    public static void set(Villager villager, EquipmentSlot slot, String itemId) {
        if (villager == null || slot == null) return;
        PREVIEWS.computeIfAbsent(villager.m_19879_(), ignored -> new HashMap<>()).put(slot, itemId == null ? "" : itemId);
    }

    public static String get(Villager villager, EquipmentSlot slot) {
        Map<EquipmentSlot, String> slots = villager == null ? null : PREVIEWS.get(villager.m_19879_());
        // null means no preview entry. This differs from the empty string that set stores for a
        // null item id.
        return slots == null ? null : slots.get(slot);
    }

    public static void clear(int entityId) {
        PREVIEWS.remove(entityId);
    }
}
