/*
 * Derives a villager's needs from its inventory, its target and the time of day, and writes them
 * as dmz_ai_ values into persistent data for the decision pass to read. Every call rewrites all of
 * these values from scratch, so nothing carries over between calls.
 */
package com.example.villagerreplacer.ai;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class VillagerNeedsAI {
    private VillagerNeedsAI() {}

    public static void tick(ServerLevel level, Villager v) {
        CompoundTag tag = v.getPersistentData();
        int food = 0;
        for (int i = 0; i < v.m_35311_().m_6643_(); i++) {
            ItemStack s = v.m_35311_().m_8020_(i);
            if (isFood(s)) food += s.m_41613_();
        }
        tag.m_128405_("dmz_ai_food_stock", food);
        // Danger means the villager has a target and that target's m_6084_ is true.
        boolean danger = v.m_5448_() != null && v.m_5448_().m_6084_();
        tag.m_128379_("dmz_ai_in_danger", danger);
        // Health is stored as a whole percentage, and the divisor is at least 1 so a maximum of 0
        // cannot divide by zero. For example, 10 of 20 gives 50.
        tag.m_128405_("dmz_ai_health_pct", Math.round((v.m_21223_() / Math.max(1.0f, v.m_21233_())) * 100.0f));
        long day = level.m_46468_() % 24000L;
        // Night runs from time of day 12500 to 23500 inclusive, and sleep is wanted only at night
        // when there is no danger.
        boolean night = day >= 12500L && day <= 23500L;
        tag.m_128379_("dmz_ai_should_sleep", night && !danger);
        tag.m_128405_("dmz_ai_need_sleep", night ? 80 : 0);
        tag.m_128405_("dmz_ai_need_safety", danger ? 100 : 0);
        // With no food the need is 100; otherwise it is 20 minus the item count, floored at 0. For
        // example, 5 items give 15 and 25 items give 0.
        tag.m_128405_("dmz_ai_need_food", food == 0 ? 100 : Math.max(0, 20 - food));
    }

    private static boolean isFood(ItemStack s) {
        // A stack counts as food when m_41619_ is false and it matches one of the listed items.
        return !s.m_41619_() && (s.m_150930_(Items.f_42406_) || s.m_150930_(Items.f_42619_) || s.m_150930_(Items.f_42620_) || s.m_150930_(Items.f_42674_) || s.m_150930_(Items.f_42732_) || s.m_150930_(Items.f_42410_) || s.m_150930_(Items.f_42580_) || s.m_150930_(Items.f_42486_) || s.m_150930_(Items.f_42582_) || s.m_150930_(Items.f_42659_) || s.m_150930_(Items.f_42698_) || s.m_150930_(Items.f_42530_) || s.m_150930_(Items.f_42531_));
    }
}
