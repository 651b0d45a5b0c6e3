/*
 * Keeps a villager's training-point balance in its persistent data under KEY, bounded to 0..MAX,
 * and provides get, set, spend and add on that balance. The Effective variants redirect to the
 * player's StatsCapability resources when VillagerCharacterData.isSquadMemberOf reports the
 * villager as that player's squad member, so squad villagers use the player's pool instead of
 * their own. When the villager is not in the player's squad, or an argument is null, they fall
 * back to the villager's own balance.
 */
package com.example.villagerreplacer.data;

import com.dragonminez.common.stats.StatsCapability;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;

public final class VillagerTPData {
    public static final String KEY = "dmz_training_points";
    public static final int DEFAULT = 100;
    public static final int MAX = 999999;

    private VillagerTPData() {
    }

    public static int get(Villager v) {
        CompoundTag tag = v.getPersistentData();
        // The first read stores DEFAULT (100), so a new villager starts with 100 points and later
        // reads find that value persisted.
        if (!tag.m_128441_(KEY)) tag.m_128405_(KEY, DEFAULT);
        return Math.max(0, Math.min(MAX, tag.m_128451_(KEY)));
    }

    public static void set(Villager v, int value) {
        v.getPersistentData().m_128405_(KEY, Math.max(0, Math.min(MAX, value)));
    }

    /**
     * Negative amounts count as 0 and always succeed; with 100 stored, spend 150 returns false and
     * leaves 100, while spend 40 leaves 60.
     */
    public static boolean spend(Villager v, int amount) {
        amount = Math.max(0, amount);
        int current = get(v);
        if (current < amount) return false;
        set(v, current - amount);
        return true;
    }

    /**
     * Negative amounts subtract, and set bounds the result, so 30 plus -50 stores 0.
     */
    public static void add(Villager v, int amount) {
        set(v, get(v) + amount);
    }

    public static int getEffective(Villager v, Player viewer) {
        // Without a viewer, the villager's own pool is shown.
        if (v == null || viewer == null) return get(v);
        if (!VillagerCharacterData.isSquadMemberOf(v, viewer.m_20148_())) return get(v);
        try {
            if (v.m_9236_().m_7654_() == null) return get(v);
            // The player's float training points are truncated to int and floored at 0; if the
            // capability is absent, the villager's pool is used.
            return viewer.getCapability(StatsCapability.INSTANCE)
                    .map(stats -> Math.max(0, (int) stats.getResources().getTrainingPoints()))
                    .orElse(get(v));
        } catch (Throwable ignored) {
            // Any failure while reading the capability falls back to the villager's pool instead
            // of propagating.
            return get(v);
        }
    }

    /**
     * Negative amounts become 0. For squad members the points go to the player's capability and
     * the villager's own key is untouched; if the capability is missing or throws, nothing is
     * added.
     */
    public static void addEffective(Villager v, ServerPlayer player, int amount) {
        int safeAmount = Math.max(0, amount);
        if (v == null || player == null || !VillagerCharacterData.isSquadMemberOf(v, player.m_20148_())) {
            add(v, safeAmount);
            return;
        }
        try {
            player.getCapability(StatsCapability.INSTANCE).ifPresent(stats ->
                    stats.getResources().setTrainingPoints(stats.getResources().getTrainingPoints() + safeAmount));
        } catch (Throwable ignored) {
        }
    }

    /**
     * Unlike getEffective, a squad member whose capability is missing or throws gets false and
     * nothing is spent; checking the float before setting it keeps the player's balance from going
     * below zero.
     */
    public static boolean spendEffective(Villager v, ServerPlayer player, int amount) {
        int safeAmount = Math.max(0, amount);
        if (v == null || player == null || !VillagerCharacterData.isSquadMemberOf(v, player.m_20148_())) {
            return spend(v, safeAmount);
        }
        try {
            return player.getCapability(StatsCapability.INSTANCE).map(stats -> {
                float current = stats.getResources().getTrainingPoints();
                if (current < safeAmount) return false;
                stats.getResources().setTrainingPoints(current - safeAmount);
                return true;
            }).orElse(false);
        } catch (Throwable ignored) {
            return false;
        }
    }
}
