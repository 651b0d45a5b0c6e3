/*
 * Thin squad helpers: membership, joining and leaving delegate to VillagerCharacterData, and owner
 * reads the UUID under dmz_squad_owner, returning null for a null villager or a missing entry.
 */
package com.example.villagerreplacer.data;

import java.util.UUID;

import net.minecraft.world.entity.npc.Villager;

public final class VillagerSquadData {
    private VillagerSquadData() {}

    public static boolean isMember(Villager villager) {
        return VillagerCharacterData.isSquadMember(villager);
    }

    public static UUID owner(Villager villager) {
        return villager != null && villager.getPersistentData().m_128403_("dmz_squad_owner")
                ? villager.getPersistentData().m_128342_("dmz_squad_owner")
                : null;
    }

    /**
     * A null villager or owner makes join do nothing.
     */
    public static void join(Villager villager, UUID owner) {
        if (villager != null && owner != null) VillagerCharacterData.joinSquad(villager, owner);
    }

    public static void leave(Villager villager) {
        if (villager != null) VillagerCharacterData.leaveSquad(villager);
    }
}
