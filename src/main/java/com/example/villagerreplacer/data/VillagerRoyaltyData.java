/*
 * Crowns a king and picks his royal guard, storing flags, slot numbers and kingdom links in
 * persistent data through VillagerCivilizationData. makeKing settles on a kingdom id, calls setJob
 * with CIVILIAN on any other KING of that kingdom nearby, marks the new villager as king, equips a
 * giglamish chestplate, and then calls assignRoyalGuards. That flags up to four nearby fighters of
 * the same kingdom.
 */
package com.example.villagerreplacer.data;

import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public final class VillagerRoyaltyData {
    public static final String PRINCE = "dmz_prince";
    public static final String ROYAL_GUARD = "dmz_royal_guard_detail";
    private static final int ROYAL_GUARD_COUNT = 4;

    private VillagerRoyaltyData() {
    }

    public static boolean isPrince(Villager villager) {
        return villager != null && villager.getPersistentData().m_128471_(PRINCE);
    }

    public static void markPrince(Villager villager, boolean value) {
        if (villager != null) villager.getPersistentData().m_128379_(PRINCE, value);
    }

    /**
     * The kingdom comes from kingdomId, else from newKing, else from the nearest other villager in
     * the 256.0 search that has job KING and a kingdom; the last resort is newKing's own m_20148_
     * UUID. Nothing happens when m_6162_ is true for newKing.
     */
    public static void makeKing(ServerLevel level, Villager newKing, UUID kingdomId) {
        if (newKing == null || newKing.m_6162_()) return;
        UUID kingdom = kingdomId != null ? kingdomId : VillagerCivilizationData.kingdom(newKing);
        if (kingdom == null) {
            Villager existingKing = level.m_45976_(Villager.class, newKing.m_20191_().m_82400_(256.0D)).stream()
                    .filter(v -> v != newKing)
                    .filter(v -> !v.m_6162_() && VillagerCivilizationData.getJob(v) == VillagerJob.KING && VillagerCivilizationData.kingdom(v) != null)
                    .min(Comparator.comparingDouble(v -> v.m_20280_(newKing)))
                    .orElse(null);
            if (existingKing != null) kingdom = VillagerCivilizationData.kingdom(existingKing);
        }

        if (kingdom == null) kingdom = newKing.m_20148_();

        // Only a 128.0 area is searched here, narrower than the 256.0 one above.
        for (Villager old : level.m_45976_(Villager.class, newKing.m_20191_().m_82400_(128.0D))) {
            if (old == newKing || old.m_6162_()) continue;
            if (kingdom.equals(VillagerCivilizationData.kingdom(old)) && VillagerCivilizationData.getJob(old) == VillagerJob.KING) {
                VillagerCivilizationData.setJob(old, VillagerJob.CIVILIAN);
                old.getPersistentData().m_128379_("dmz_king", false);
            }
        }

        VillagerCivilizationData.setJob(newKing, VillagerJob.KING);
        VillagerCivilizationData.setKingdom(newKing, kingdom);
        VillagerCivilizationData.setKing(newKing, newKing.m_20148_());
        VillagerCivilizationData.setOrder(newKing, VillagerCivilizationData.Order.FOLLOW_KING);
        markPrince(newKing, false);
        newKing.getPersistentData().m_128379_("dmz_has_crown", false);

        equipGiglamish(newKing);
        assignRoyalGuards(level, newKing);
    }

    /**
     * Returns early unless the villager's job reads KING and it has a kingdom. Every other
     * villager in the 64.0 area that shares that kingdom first loses the ROYAL_GUARD flag, so each
     * call rebuilds the guard from scratch.
     */
    public static void assignRoyalGuards(ServerLevel level, Villager king) {
        if (king == null || VillagerCivilizationData.getJob(king) != VillagerJob.KING) return;
        UUID kingdom = VillagerCivilizationData.kingdom(king);
        if (kingdom == null) return;

        List<Villager> nearby = level.m_45976_(Villager.class, king.m_20191_().m_82400_(64.0D));

        // Reset existing detail.
        for (Villager old : nearby) {
            if (old == king) continue;
            if (kingdom.equals(VillagerCivilizationData.kingdom(old))) old.getPersistentData().m_128379_(ROYAL_GUARD, false);
        }

        List<Villager> candidates = nearby.stream()
                .filter(v -> v != king && !v.m_6162_())
                .filter(v -> {
                    UUID kd = VillagerCivilizationData.kingdom(v);
                    if (kd == null) {
                        // Villagers without a kingdom join the king's kingdom.
                        VillagerCivilizationData.setKingdom(v, kingdom);
                        VillagerCivilizationData.setKing(v, king.m_20148_());
                        kd = kingdom;
                    }
                    return kingdom.equals(kd);
                })
                .filter(v -> {
                    VillagerJob job = VillagerCivilizationData.getJob(v);
                    return job == VillagerJob.GUARD || job == VillagerJob.ROYAL_GUARD
                            || job == VillagerJob.WARRIOR || job == VillagerJob.COMMANDER;
                })
                .sorted(Comparator.comparingDouble(v -> v.m_20280_(king)))
                .limit(ROYAL_GUARD_COUNT)
                .toList();

        int slot = 0;
        for (Villager guard : candidates) {
            guard.getPersistentData().m_128379_(ROYAL_GUARD, true);
            guard.getPersistentData().m_128362_(VillagerCivilizationData.KING, king.m_20148_());
            guard.getPersistentData().m_128405_("dmz_royal_guard_slot", slot++);
            VillagerCivilizationData.setOrder(guard, VillagerCivilizationData.Order.FOLLOW_KING);
        }
    }

    public static void clearRoyalGuard(Villager guard) {
        if (guard != null) guard.getPersistentData().m_128379_(ROYAL_GUARD, false);
    }

    /**
     * Takes the first registered item, in getValues order, whose key has m_135827_ "dragonminez"
     * and whose lowercased m_135815_ contains both "giglamish" and "chestplate"; if there is none,
     * nothing changes. The direct m_8061_ call equips the item even when applyStack would return
     * early, and VillagerClothingData.set then records its id under the chest clothing key.
     */
    private static void equipGiglamish(Villager villager) {
        Item giglamish = ForgeRegistries.ITEMS.getValues().stream()
                .filter(item -> {
                    ResourceLocation key = ForgeRegistries.ITEMS.getKey(item);
                    if (key == null || !"dragonminez".equals(key.m_135827_())) return false;
                    String path = key.m_135815_().toLowerCase();
                    return path.contains("giglamish") && path.contains("chestplate");
                })
                .findFirst()
                .orElse(null);

        if (giglamish == null) return;
        villager.m_8061_(EquipmentSlot.CHEST, new ItemStack(giglamish));
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(giglamish);
        if (id != null) VillagerClothingData.set(villager, EquipmentSlot.CHEST, id.toString());
    }
}
