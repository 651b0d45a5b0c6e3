/*
 * Handlers that take a villager's entity id from a sync call and write the received values into
 * that villager's persistent data compound under dmz_ keys. playMelee and playKi each record an
 * animation id and an end point. apply copies a whole character snapshot. Every method returns
 * without effect when Minecraft.m_91087_().f_91073_ is null, or when the entity looked up for the
 * id is not a Villager (a null entity also fails the instanceof check), so that call changes
 * nothing.
 */
package com.example.villagerreplacer.client;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.npc.Villager;

public final class VillagerClientSyncHandler {
    private VillagerClientSyncHandler() {}

    /**
     * Speed is floored at 0.15 and duration at 6 ticks: speed 0.05 with duration 2 is stored as
     * 0.15 and 6. A null animation id is stored as an empty string, so the key always holds a
     * string.
     */
    public static void playMelee(int entityId, String animationId, float speedMultiplier, int durationTicks) {
        if (Minecraft.m_91087_().f_91073_ == null) return;
        Entity entity = Minecraft.m_91087_().f_91073_.m_6815_(entityId);
        if (!(entity instanceof Villager villager)) return;
        CompoundTag data = villager.getPersistentData();
        data.m_128359_("dmz_npc_melee_animation", animationId == null ? "" : animationId);
        data.m_128350_("dmz_npc_melee_speed", Math.max(0.15F, speedMultiplier));
        // The end point is absolute, not a length: with f_19797_ at 100 and a duration of 20 it
        // stores 120.
        data.m_128356_("dmz_npc_melee_until", villager.f_19797_ + Math.max(6, durationTicks));
    }

    /**
     * Works like playMelee, with a duration floor of 3 and no speed. The loop flag is stored as
     * dmz_npc_ki_hold.
     */
    public static void playKi(int entityId, String animationId, boolean loop, int durationTicks) {
        if (Minecraft.m_91087_().f_91073_ == null) return;
        Entity entity = Minecraft.m_91087_().f_91073_.m_6815_(entityId);
        if (!(entity instanceof Villager villager)) return;
        CompoundTag data = villager.getPersistentData();
        data.m_128359_("dmz_npc_ki_animation", animationId == null ? "" : animationId);
        data.m_128379_("dmz_npc_ki_hold", loop);
        data.m_128356_("dmz_npc_ki_until", villager.f_19797_ + Math.max(3, durationTicks));
    }

    public static void apply(int entityId, CompoundTag incoming) {
        if (Minecraft.m_91087_().f_91073_ == null) return;
        Entity entity = Minecraft.m_91087_().f_91073_.m_6815_(entityId);
        if (!(entity instanceof Villager villager)) return;

        CompoundTag data = villager.getPersistentData();
        // The whole incoming tag, passed through m_6426_, is kept under dmz_character before
        // single fields are copied out of it.
        data.m_128365_("dmz_character", incoming.m_6426_());

        data.m_128359_("dmz_race", incoming.m_128461_("Race"));
        data.m_128359_("dmz_gender", incoming.m_128461_("Gender"));
        // isBlank is true for empty and whitespace-only values, so either one falls back to
        // "default".
        data.m_128359_("dmz_model", incoming.m_128461_("NPCModel").isBlank() ? "default" : incoming.m_128461_("NPCModel"));
        data.m_128379_("dmz_half_saiyan", incoming.m_128471_("dmz_half_saiyan"));
        data.m_128379_("dmz_squad_member", incoming.m_128471_("dmz_squad_member"));
        data.m_128379_("dmz_flying", incoming.m_128471_("dmz_flying"));
        data.m_128379_("dmz_following", incoming.m_128471_("dmz_following"));
        data.m_128365_("dmz_unlocked_forms", incoming.m_128437_("dmz_unlocked_forms", 8));
        data.m_128365_("dmz_trained_skills", incoming.m_128437_("dmz_trained_skills", 10));
        // These keys are written only when present, so a snapshot without them leaves the earlier
        // stored values in place.
        if (incoming.m_128441_("dmz_combat_type")) data.m_128359_("dmz_combat_type", incoming.m_128461_("dmz_combat_type"));
        if (incoming.m_128441_("dmz_job")) data.m_128359_("dmz_job", incoming.m_128461_("dmz_job"));
        if (incoming.m_128441_("dmz_order")) data.m_128359_("dmz_order", incoming.m_128461_("dmz_order"));
        if (incoming.m_128403_("dmz_kingdom")) data.m_128362_("dmz_kingdom", incoming.m_128342_("dmz_kingdom"));
        if (incoming.m_128403_("dmz_king")) data.m_128362_("dmz_king", incoming.m_128342_("dmz_king"));
        // Only the squad owner has an else branch: m_128473_ is called on data when the snapshot
        // lacks it, while kingdom and king keep their old values.
        if (incoming.m_128403_("dmz_squad_owner")) data.m_128362_("dmz_squad_owner", incoming.m_128342_("dmz_squad_owner"));
        else data.m_128473_("dmz_squad_owner");

        // Stats are copied only when present, so a partial snapshot updates just the keys it
        // carries.
        copyIntIfPresent(incoming, data, "dmz_stat_strength");
        copyIntIfPresent(incoming, data, "dmz_stat_strike_power");
        copyIntIfPresent(incoming, data, "dmz_stat_resistance");
        copyIntIfPresent(incoming, data, "dmz_stat_vitality");
        copyIntIfPresent(incoming, data, "dmz_stat_ki_power");
        copyIntIfPresent(incoming, data, "dmz_stat_energy");
        copyIntIfPresent(incoming, data, "dmz_stat_speed");
        copyIntIfPresent(incoming, data, "dmz_stat_dexterity");
        copyIntIfPresent(incoming, data, "dmz_stat_accuracy");
        copyIntIfPresent(incoming, data, "dmz_stat_evasion");
        copyIntIfPresent(incoming, data, "dmz_stat_crit");
        copyIntIfPresent(incoming, data, "dmz_stat_crit_damage");
        copyIntIfPresent(incoming, data, "dmz_stat_willpower");
        copyIntIfPresent(incoming, data, "dmz_stat_flight");
        copyIntIfPresent(incoming, data, "dmz_stat_ki_control");
        copyIntIfPresent(incoming, data, "dmz_stat_ki_damage");
        copyIntIfPresent(incoming, data, "dmz_stat_ki_defense");
        copyIntIfPresent(incoming, data, "dmz_training_points");
        copyStringIfPresent(incoming, data, "dmz_active_form");
        copyStringIfPresent(incoming, data, "dmz_active_form_group");
        // i runs from 1 to 3, which covers the six keys dmz_hud_form_1 to 3 and dmz_hud_group_1 to
        // 3.
        for (int i = 1; i <= 3; i++) {
            copyStringIfPresent(incoming, data, "dmz_hud_form_" + i);
            copyStringIfPresent(incoming, data, "dmz_hud_group_" + i);
        }
        copyStringIfPresent(incoming, data, "dmz_current_task");

        copyStringIfPresent(incoming, data, "dmz_clothes_head");
        copyStringIfPresent(incoming, data, "dmz_clothes_chest");
        copyStringIfPresent(incoming, data, "dmz_clothes_legs");
        copyStringIfPresent(incoming, data, "dmz_clothes_feet");

        // 9 = list tag, 10 = compound tag
        if (incoming.m_128425_("dmz_inventory_sync", 9)) {
            villager.m_35311_().m_7797_(incoming.m_128437_("dmz_inventory_sync", 10));
        }

        // The flag is set last, and only on calls that got past the entity checks.
        data.m_128379_("dmz_customized", true);
    }

    /**
     * The same key name is read from the snapshot and written to the stored data.
     */
    private static void copyIntIfPresent(CompoundTag from, CompoundTag to, String key) {
        if (from.m_128441_(key)) to.m_128405_(key, from.m_128451_(key));
    }

    private static void copyStringIfPresent(CompoundTag from, CompoundTag to, String key) {
        if (from.m_128441_(key)) to.m_128359_(key, from.m_128461_(key));
    }
}
