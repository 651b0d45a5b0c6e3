/*
 * Tracks a villager's pregnancy as persistent-data entries: a flag, remaining ticks, an optional
 * father UUID and a cooldown. start arms a 6000-tick countdown, tickPregnancy lowers it by one per
 * call, and finish or cancel ends it. Only finish sets the 2400-tick cooldown, which tickCooldown
 * counts down and canStart checks.
 */
package com.example.villagerreplacer.data;

import java.util.UUID;

import net.minecraft.world.entity.npc.Villager;

public final class VillagerPregnancyData {
    public static final String PREGNANT = "dmz_pregnant";
    public static final String REMAINING_TICKS = "dmz_pregnancy_remaining";
    public static final String COOLDOWN = "dmz_pregnancy_cooldown";
    public static final String FATHER = "dmz_pregnancy_father";
    private static final int GESTATION_TICKS = 20 * 60 * 5;
    private static final int COOLDOWN_TICKS = 20 * 60 * 2;

    private VillagerPregnancyData() {}

    public static boolean isPregnant(Villager villager) {
        return villager != null && villager.getPersistentData().m_128471_(PREGNANT);
    }

    /**
     * Negative stored values read as 0, here and in cooldown.
     */
    public static int remaining(Villager villager) {
        return Math.max(0, villager.getPersistentData().m_128451_(REMAINING_TICKS));
    }

    public static int cooldown(Villager villager) {
        return Math.max(0, villager.getPersistentData().m_128451_(COOLDOWN));
    }

    public static boolean canStart(Villager villager) {
        return villager != null && !villager.m_6162_() && !isPregnant(villager) && cooldown(villager) <= 0;
    }

    public static void start(Villager villager) {
        start(villager, null);
    }

    /**
     * Does not call canStart and restarts any countdown already running; with no father the FATHER
     * entry is cleared so father() returns null.
     */
    public static void start(Villager villager, Villager father) {
        villager.getPersistentData().m_128379_(PREGNANT, true);
        villager.getPersistentData().m_128405_(REMAINING_TICKS, GESTATION_TICKS);
        if (father != null) villager.getPersistentData().m_128362_(FATHER, father.m_20148_());
        else villager.getPersistentData().m_128473_(FATHER);
    }

    public static UUID father(Villager villager) {
        return villager != null && villager.getPersistentData().m_128403_(FATHER)
                ? villager.getPersistentData().m_128342_(FATHER)
                : null;
    }

    public static void cancel(Villager villager) {
        villager.getPersistentData().m_128379_(PREGNANT, false);
        villager.getPersistentData().m_128405_(REMAINING_TICKS, 0);
        villager.getPersistentData().m_128473_(FATHER);
    }

    public static void finish(Villager villager) {
        villager.getPersistentData().m_128379_(PREGNANT, false);
        villager.getPersistentData().m_128405_(REMAINING_TICKS, 0);
        villager.getPersistentData().m_128405_(COOLDOWN, COOLDOWN_TICKS);
        villager.getPersistentData().m_128473_(FATHER);
    }

    public static void tickCooldown(Villager villager) {
        int value = cooldown(villager);
        if (value > 0) villager.getPersistentData().m_128405_(COOLDOWN, value - 1);
    }

    /**
     * Stores the decremented count clamped at 0 and returns true once it reaches 0; with 1 left it
     * stores 0 and returns true, and it keeps returning true until finish or cancel clears the
     * flag.
     */
    public static boolean tickPregnancy(Villager villager) {
        if (!isPregnant(villager)) return false;
        int next = remaining(villager) - 1;
        villager.getPersistentData().m_128405_(REMAINING_TICKS, Math.max(0, next));
        return next <= 0;
    }
}
