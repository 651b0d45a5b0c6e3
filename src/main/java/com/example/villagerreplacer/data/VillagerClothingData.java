/*
 * Records four clothing item ids per villager in persistent data and equips matching item stacks.
 * set stores the id under the slot's key and then applyStack looks it up in the Forge item
 * registry, so the stored id and the worn item change together; setAll repeats this for head,
 * chest, legs and feet. initializeRandom picks a whole outfit from one of two fixed lists, chosen
 * by the villager's normalised race, unless that race may not wear clothing or an outfit is
 * already stored.
 */
package com.example.villagerreplacer.data;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public final class VillagerClothingData {
    public static final String HELMET = "dmz_clothes_head";
    public static final String CHEST = "dmz_clothes_chest";
    public static final String LEGS = "dmz_clothes_legs";
    public static final String FEET = "dmz_clothes_feet";

    /**
     * Each entry is head, chest, legs, feet; the head id is blank, so choosing an outfit empties
     * the head slot.
     */
    private static final List<String[]> OUTFITS = List.of(
            new String[] { "", "dragonminez:fighter_armor_chestplate", "dragonminez:fighter_armor_leggings", "dragonminez:fighter_armor_boots" },
            new String[] { "", "dragonminez:capsule_corp_armor_chestplate", "dragonminez:capsule_corp_armor_leggings", "dragonminez:capsule_corp_armor_boots" },
            new String[] { "", "dragonminez:demon_gi_blue_armor_chestplate", "dragonminez:demon_gi_blue_armor_leggings", "dragonminez:demon_gi_blue_armor_boots" },
            new String[] { "", "dragonminez:warrior_clan_armor_chestplate", "dragonminez:warrior_clan_armor_leggings", "dragonminez:warrior_clan_armor_boots" },
            new String[] { "", "dragonminez:orange_high_armor_chestplate", "dragonminez:orange_high_armor_leggings", "dragonminez:orange_high_armor_boots" }
    );

    private static final List<String[]> MAJIN_OUTFITS = List.of(
            new String[] { "", "dragonminez:majin_buu_armor_chestplate", "dragonminez:majin_buu_armor_leggings", "dragonminez:majin_buu_armor_boots" },
            new String[] { "", "dragonminez:evil_buu_armor_chestplate", "dragonminez:evil_buu_armor_leggings", "dragonminez:evil_buu_armor_boots" },
            new String[] { "", "dragonminez:super_buu_armor_chestplate", "dragonminez:super_buu_armor_leggings", "dragonminez:super_buu_armor_boots" },
            new String[] { "", "dragonminez:mighty_majin_armor_chestplate", "dragonminez:mighty_majin_armor_leggings", "dragonminez:mighty_majin_armor_boots" },
            new String[] { "", "dragonminez:wonder_majin_armor_chestplate", "dragonminez:wonder_majin_armor_leggings", "dragonminez:wonder_majin_armor_boots" }
    );

    private VillagerClothingData() {
    }

    public static String get(Villager villager, EquipmentSlot slot) {
        return villager.getPersistentData().m_128461_(key(slot));
    }

    /**
     * A null id is stored as an empty string, which applyStack treats as a request to empty the
     * slot.
     */
    public static void set(Villager villager, EquipmentSlot slot, String id) {
        String value = id == null ? "" : id;
        villager.getPersistentData().m_128359_(key(slot), value);
        applyStack(villager, slot, value);
    }

    public static void setAll(Villager villager, String head, String chest, String legs, String feet) {
        set(villager, EquipmentSlot.HEAD, head);
        set(villager, EquipmentSlot.CHEST, chest);
        set(villager, EquipmentSlot.LEGS, legs);
        set(villager, EquipmentSlot.FEET, feet);
    }

    /**
     * Only chest, legs and feet are checked for an existing outfit, so one stored piece there
     * keeps the current clothes and prevents a re-roll; races that NpcRaceEquipmentRules bars
     * instead get all four slots cleared on every call. Race "majin" draws from MAJIN_OUTFITS and
     * every other race from OUTFITS, with the index from m_217043_().m_188503_ given the list
     * size.
     */
    public static void initializeRandom(Villager villager) {
        String race = VillagerCharacterData.normalizeRace(VillagerCharacterData.displayRace(villager));
        if (!NpcRaceEquipmentRules.canWearClothing(race)) {
            setAll(villager, "", "", "", "");
            return;
        }
        if (!get(villager, EquipmentSlot.CHEST).isBlank() || !get(villager, EquipmentSlot.LEGS).isBlank() || !get(villager, EquipmentSlot.FEET).isBlank()) return;
        List<String[]> source = "majin".equals(race) ? MAJIN_OUTFITS : OUTFITS;
        String[] selected = source.get(villager.m_217043_().m_188503_(source.size()));
        setAll(villager, selected[0], selected[1], selected[2], selected[3]);
    }

    /**
     * Leaves equipment untouched when m_9236_().m_5776_() is true, although set has already stored
     * the id by then. A blank id, an id m_135820_ turns into no key, an id with no registered
     * item, or any thrown error all leave the slot holding ItemStack.f_41583_.
     */
    private static void applyStack(Villager villager, EquipmentSlot slot, String id) {
        if (villager.m_9236_().m_5776_()) return;
        if (id == null || id.isBlank()) {
            villager.m_8061_(slot, ItemStack.f_41583_);
            return;
        }
        try {
            var key = ResourceLocation.m_135820_(id);
            Item item = key == null ? null : ForgeRegistries.ITEMS.getValue(key);
            villager.m_8061_(slot, item == null ? ItemStack.f_41583_ : new ItemStack(item));
        } catch (Throwable ignored) {
            villager.m_8061_(slot, ItemStack.f_41583_);
        }
    }

    private static String key(EquipmentSlot slot) {
        return switch (slot) {
            case HEAD -> HELMET;
            case CHEST -> CHEST;
            case LEGS -> LEGS;
            case FEET -> FEET;
            default -> "";
        };
    }
}
