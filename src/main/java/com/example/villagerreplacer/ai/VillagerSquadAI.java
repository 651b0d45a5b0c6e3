/*
 * Groups villagers of one kingdom into small squads using tags in persistent data. A king marks up
 * to four nearby guard-type villagers as its royal guard. A miner or explorer leads a gatherer
 * squad, and a guard-type villager outside the royal guard leads an escort squad. Villagers with
 * no king are skipped. A squad is identified by its leader's UUID under dmz_ai_squad, and each
 * member's part is stored under dmz_ai_squad_role.
 */
package com.example.villagerreplacer.ai;

import com.example.villagerreplacer.data.VillagerCivilizationData;
import com.example.villagerreplacer.data.VillagerJob;

import java.util.List;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.npc.Villager;

public final class VillagerSquadAI {
    private static final String SQUAD = "dmz_ai_squad";
    private static final String ROLE = "dmz_ai_squad_role";

    private VillagerSquadAI() {}

    public static void tick(ServerLevel level, Villager v) {
        VillagerJob job = VillagerCivilizationData.getJob(v);
        UUID kingId = VillagerCivilizationData.king(v);
        if (kingId == null) return;
        if (job == VillagerJob.KING) {
            ensureRoyalDetail(level, v);
            return;
        }
        if (job == VillagerJob.MINER || job == VillagerJob.EXPLORER) {
            ensureGroup(level, v, "GATHERER");
        } else if (isGuard(job) && !v.getPersistentData().m_128471_("dmz_royal_guard")) {
            ensureGroup(level, v, "ESCORT");
        }
    }

    private static void ensureRoyalDetail(ServerLevel level, Villager king) {
        // Searches the king's bounding box inflated by 48 on every side.
        List<Villager> nearby = level.m_45976_(Villager.class, king.m_20191_().m_82400_(48.0));
        int assigned = 0;
        for (Villager v : nearby) {
            if (v == king || v.m_6162_() || !VillagerCivilizationData.sameKingdom(v, king)) continue;
            if (isGuard(VillagerCivilizationData.getJob(v))) {
                if (!v.getPersistentData().m_128471_("dmz_royal_guard")) {
                    v.getPersistentData().m_128379_("dmz_royal_guard", true);
                    v.getPersistentData().m_128362_("dmz_royal_guard_king", king.m_20148_());
                }
                // Guards that are already marked still count, so at most four are counted in
                // total. Guards later in the list stay unmarked.
                assigned++;
                if (assigned >= 4) break;
            }
        }
    }

    private static void ensureGroup(ServerLevel level, Villager leader, String role) {
        CompoundTag tag = leader.getPersistentData();
        // A villager with no squad yet heads its own, with its UUID serving as the squad id.
        if (!tag.m_128403_(SQUAD)) tag.m_128362_(SQUAD, leader.m_20148_());
        // The role is rewritten on every call with the caller's role, including for villagers that
        // were recruited into someone else's squad.
        tag.m_128359_(ROLE, role);
        // Recruiting runs only once per leader, and only for the head of its own squad; after that
        // only the role is refreshed.
        if (tag.m_128471_("dmz_ai_group_ready") || !leader.m_20148_().equals(tag.m_128342_(SQUAD))) return;
        // The leader counts as the first member, so a gatherer squad recruits up to three others
        // and an escort squad up to two.
        int wanted = role.equals("GATHERER") ? 4 : 3;
        List<Villager> candidates = level.m_45976_(Villager.class, leader.m_20191_().m_82400_(24.0));
        int count = 1;
        for (Villager v : candidates) {
            // A villager already in a squad stays in it.
            if (v == leader || v.m_6162_() || !VillagerCivilizationData.sameKingdom(v, leader) || v.getPersistentData().m_128403_(SQUAD)) continue;
            VillagerJob j = VillagerCivilizationData.getJob(v);
            boolean compatible = role.equals("GATHERER") ? (j == VillagerJob.MINER || j == VillagerJob.EXPLORER || isGuard(j)) : isGuard(j);
            if (compatible) {
                v.getPersistentData().m_128362_(SQUAD, leader.m_20148_());
                // Guard-type villagers that join a gatherer squad act as its escort.
                v.getPersistentData().m_128359_(ROLE, role.equals("GATHERER") && isGuard(j) ? "ESCORT" : role);
                count++;
                if (count >= wanted) break;
            }
        }
        // This flag is set even when fewer villagers than wanted were found, so a short squad is
        // never topped up later.
        tag.m_128379_("dmz_ai_group_ready", true);
    }

    private static boolean isGuard(VillagerJob j) {
        // Guard, warrior, royal guard and commander all count as guards for squad purposes.
        return j == VillagerJob.GUARD || j == VillagerJob.WARRIOR || j == VillagerJob.ROYAL_GUARD || j == VillagerJob.COMMANDER;
    }
}
