/*
 * Assigns each villager a daily task from the time of day and stores the task's name under
 * dmz_current_task. A per-villager rest day, chosen once per game day from the UUID, overrides the
 * whole schedule. Otherwise, villagers with any job but CIVILIAN get WORK during the day and
 * civilians get IDLE. The forced-task helpers only write or clear a separate key.
 */
package com.example.villagerreplacer.ai;

import com.example.villagerreplacer.data.VillagerCivilizationData;
import com.example.villagerreplacer.data.VillagerJob;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.npc.Villager;

/** Лёгкий управляющий слой: день villager-а делится на еду, работу, обратно в деревню и сон. */
public final class VillagerWorkAI {
    private static final String TASK = "dmz_current_task";
    private static final String DAY_OFF = "dmz_day_off";
    private static final String LAST_DAY = "dmz_schedule_day";

    public enum Task { EAT, WORK, GO_HOME, SLEEP, DAY_OFF, IDLE }

    private VillagerWorkAI() {}

    public static void tick(ServerLevel level, Villager v) {
        if (v == null || v.m_6162_()) return;
        VillagerCivilizationData.initialize(v);
        CompoundTag tag = v.getPersistentData();
        long day = level.m_46468_() / 24000L;
        // The rest day is recomputed only when the day index changes or when no day has been
        // stored yet.
        if (!tag.m_128441_(LAST_DAY) || tag.m_128454_(LAST_DAY) != day) {
            tag.m_128356_(LAST_DAY, day);
            // floorMod keeps the offset between 0 and 6 even for negative hashes. The day is off
            // when day plus offset is a multiple of 7, so each villager rests one day in seven at
            // its own phase; for example, offset 3 rests on days 4, 11 and 18.
            int restOffset = Math.floorMod(v.m_20148_().hashCode(), 7);
            tag.m_128379_(DAY_OFF, Math.floorMod((int) day + restOffset, 7) == 0);
        }
        long time = level.m_46468_() % 24000L;
        if (tag.m_128471_(DAY_OFF)) {
            tag.m_128359_(TASK, Task.DAY_OFF.name());
        } else if (time < 2500L) {
            tag.m_128359_(TASK, Task.EAT.name());
        } else if (time < 12000L) {
            tag.m_128359_(TASK, isWorkingProfession(v) ? Task.WORK.name() : Task.IDLE.name());
        } else if (time < 13000L) {
            tag.m_128359_(TASK, Task.GO_HOME.name());
        } else if (time < 23000L) {
            tag.m_128359_(TASK, Task.SLEEP.name());
        } else {
            tag.m_128359_(TASK, Task.GO_HOME.name());
        }
    }

    private static boolean isWorkingProfession(Villager v) {
        VillagerJob job = VillagerCivilizationData.getJob(v);
        return job != VillagerJob.CIVILIAN;
    }

    public static String currentTask(Villager v) {
        return v == null ? Task.IDLE.name() : v.getPersistentData().m_128461_(TASK);
    }

    public static void setForcedTask(Villager v, String task) {
        if (v == null) return;
        // The task is stored uppercased, and a null task is stored as an empty string.
        v.getPersistentData().m_128359_("dmz_forced_work_task", task == null ? "" : task.toUpperCase());
    }

    public static void clearForcedTask(Villager v) {
        if (v != null) v.getPersistentData().m_128473_("dmz_forced_work_task");
    }
}
