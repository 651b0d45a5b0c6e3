/*
 * A throttled decision step runs the needs, work and squad passes on a villager and then writes a
 * coarse activity state under dmz_ai_state. Danger, as set by the needs pass, forces DEFEND.
 * Otherwise the state follows the villager's job, and any job not listed falls back to CIVILIAN.
 */
package com.example.villagerreplacer.ai;

import com.example.villagerreplacer.data.VillagerCivilizationData;
import com.example.villagerreplacer.data.VillagerJob;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.npc.Villager;

public final class VillagerDecisionAI {
    private static final String LAST = "dmz_ai_last_decision";
    private VillagerDecisionAI() {}

    public static void tick(ServerLevel level, Villager v) {
        long now = level.m_46467_();
        long last = v.getPersistentData().m_128454_(LAST);
        // Runs at most once per 10 units of now. For example, if the last decision was stored at
        // 100, the next run happens at 110 or later.
        if (now - last < 10L) return;
        v.getPersistentData().m_128356_(LAST, now);
        VillagerNeedsAI.tick(level, v);
        VillagerWorkAI.tick(level, v);
        VillagerSquadAI.tick(level, v);
        // The needs pass must run before this check, because it is what sets dmz_ai_in_danger.
        if (v.getPersistentData().m_128471_("dmz_ai_in_danger")) {
            v.getPersistentData().m_128359_("dmz_ai_state", "DEFEND");
            return;
        }
        VillagerJob job = VillagerCivilizationData.getJob(v);
        String state = switch (job) {
            case FARMER -> "FARM"; case LIBRARIAN -> "LIBRARY"; case CARTOGRAPHER -> "CARTOGRAPHY";
            case ARMORER,WEAPONSMITH,TOOLSMITH,MASON,LEATHERWORKER,BUTCHER,SHEPHERD,FISHERMAN,CLERIC -> "WORK";
            case FLETCHER -> "FLETCH";
            default -> "CIVILIAN";
        };
        v.getPersistentData().m_128359_("dmz_ai_state", state);
    }
}
