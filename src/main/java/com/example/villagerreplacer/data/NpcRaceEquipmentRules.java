/*
 * Decides which cosmetics an NPC may use by race. Frost demons and bio-androids get neither hair
 * nor clothing; majins get hair only when female and clothing only if the item id contains "majin"
 * or "buu"; every other race is unrestricted. Race names go through
 * VillagerCharacterData.normalizeRace, so "arcosian" counts as "frostdemon".
 */
package com.example.villagerreplacer.data;

import java.util.Locale;

import net.minecraft.world.entity.npc.Villager;

/** Centralized NPC race-specific cosmetic access rules. */
public final class NpcRaceEquipmentRules {
    private NpcRaceEquipmentRules() {}

    public static boolean hasNaturalHeadOnly(String race) {
        String normalized = VillagerCharacterData.normalizeRace(race);
        return "frostdemon".equals(normalized) || "bioandroid".equals(normalized);
    }

    public static boolean canUseHair(String race, String gender) {
        String normalized = VillagerCharacterData.normalizeRace(race);
        if (hasNaturalHeadOnly(normalized)) return false;
        if ("majin".equals(normalized)) return "female".equalsIgnoreCase(gender);
        return true;
    }

    public static boolean canWearClothing(String race) {
        return !hasNaturalHeadOnly(race);
    }

    /**
     * The display race "half_saiyan" normalizes to "saiyan" and so is unrestricted; for majins a
     * null itemId becomes empty and is refused.
     */
    public static boolean isAllowedClothing(Villager villager, String itemId) {
        if (villager == null) return false;
        String race = VillagerCharacterData.normalizeRace(VillagerCharacterData.displayRace(villager));
        if (!canWearClothing(race)) return false;
        if (!"majin".equals(race)) return true;
        String id = itemId == null ? "" : itemId.toLowerCase(Locale.ROOT);
        return id.contains("majin") || id.contains("buu");
    }
}
