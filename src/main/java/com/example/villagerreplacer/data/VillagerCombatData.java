/*
 * Gives each villager a combat type, stored by name under TYPE and rolled once from its UUID. An
 * INITIALIZED flag makes later calls neither re-roll nor overwrite a type that is already stored.
 */
package com.example.villagerreplacer.data;

import java.util.Random;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.npc.Villager;

public final class VillagerCombatData {
    public static final String TYPE = "dmz_combat_type";
    private static final String INITIALIZED = "dmz_combat_type_initialized";

    private VillagerCombatData() {}

    public static boolean initializeRandomType(Villager villager) {
        if (villager == null) return false;
        CompoundTag data = villager.getPersistentData();
        if (data.m_128471_(INITIALIZED)) return false;
        if (data.m_128441_(TYPE) && !data.m_128461_(TYPE).isBlank()) {
            data.m_128379_(INITIALIZED, true);
            return false;
        }
        // The seed comes only from the two halves of the UUID from m_20148_, so the same villager
        // always rolls the same number. Of rolls 0 to 99, 0-44 give NONE, 45-79 WARRIOR, 80-94
        // GUARD and 95-99 SUPPORT; a roll of 82 gives GUARD.
        long seed = villager.m_20148_().getMostSignificantBits() ^ villager.m_20148_().getLeastSignificantBits();
        int roll = new Random(seed ^ 0x6D5A4B17L).nextInt(100);
        VillagerCombatType type = roll < 45 ? VillagerCombatType.NONE
                : roll < 80 ? VillagerCombatType.WARRIOR
                : roll < 95 ? VillagerCombatType.GUARD
                : VillagerCombatType.SUPPORT;
        setType(villager, type);
        data.m_128379_(INITIALIZED, true);
        return true;
    }

    public static VillagerCombatType getType(Villager villager) {
        if (villager == null) return VillagerCombatType.NONE;
        String text = villager.getPersistentData().m_128461_(TYPE);
        if (text.isBlank()) return VillagerCombatType.NONE;
        try {
            // valueOf is case-sensitive here, unlike VillagerJob.parse; unknown text falls back to
            // NONE.
            return VillagerCombatType.valueOf(text);
        } catch (IllegalArgumentException ignored) {
            return VillagerCombatType.NONE;
        }
    }

    public static void setType(Villager villager, VillagerCombatType type) {
        if (villager == null) return;
        villager.getPersistentData().m_128359_(TYPE, (type == null ? VillagerCombatType.NONE : type).name());
        villager.getPersistentData().m_128379_(INITIALIZED, true);
    }

    public static void cycle(Villager villager) {
        setType(villager, getType(villager).next());
    }
}
