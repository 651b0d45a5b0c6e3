/*
 * Scales a villager's incoming damage by its resistance stat. It also keeps two attribute
 * modifiers in line with the stored stats: extra max health from vitality and a speed multiplier.
 * The tick handler and refresh both go through applyVitalityHealth, which compares each existing
 * modifier with the value the stats call for and replaces it only when they differ.
 */
package com.example.villagerreplacer.event;

import com.example.villagerreplacer.data.VillagerStatsData;

import java.util.UUID;

import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.npc.Villager;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "villager_replacer", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class VillagerStatEvents {
    /**
     * Fixed UUIDs let each pass find and replace its own modifier instead of stacking new ones.
     */
    private static final UUID VITALITY_HEALTH_UUID = UUID.fromString("8a6e5c1d-5b4b-4f9a-9f7a-2d4f9f4b1c71");
    private static final String HEALTH_APPLIED = "dmz_stat_health_applied";
    private static final UUID SPEED_UUID = UUID.fromString("3d8b0d52-2d6d-4c6e-9b5d-8e1c3b6f9a11");

    private VillagerStatEvents() {
    }

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        if (!(event.getEntity() instanceof Villager villager) || villager.m_6162_()) {
            return;
        }

        VillagerStatsData.Values stats = VillagerStatsData.get(villager);
        if (stats.resistance() <= 0) {
            return;
        }

        // Diminishing returns on resistance, capped at 90% reduction.
        double reduction = stats.resistance() / (25.0D + stats.resistance());
        // Resistance 25 gives 25/50 = 0.5, halving damage; 225 gives 0.9, and anything above that
        // stays at 0.9.
        reduction = Math.min(0.90D, Math.max(0.0D, reduction));

        event.setAmount((float) (event.getAmount() * (1.0D - reduction)));
    }

    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        if (!(event.getEntity() instanceof Villager villager) || villager.m_6162_()) {
            return;
        }

        if (villager.m_9236_().m_5776_()) {
            return;
        }

        // The mask 19 keeps only counter values whose bits 0, 1 and 4 are all zero, such as 0, 4,
        // 8, 12, then 32, 36, so the update runs on four of every 32 values.
        if ((villager.f_19797_ & 19) != 0) {
            return;
        }

        applyVitalityHealth(villager);
    }

    /**
     * Applies the modifiers at once after stats change instead of waiting for the next qualifying
     * tick; null is ignored.
     */
    public static void refresh(Villager villager) {
        if (villager == null || villager.m_6162_()) {
            return;
        }

        applyVitalityHealth(villager);
    }

    private static void applyVitalityHealth(Villager villager) {
        VillagerStatsData.Values stats = VillagerStatsData.get(villager);

        AttributeInstance maxHealth = villager.m_21051_(Attributes.f_22276_);
        AttributeInstance movement = villager.m_21051_(Attributes.f_22279_);
        if (maxHealth == null || movement == null) {
            return;
        }

        // Vitality 10 gives +20 max health; speed 50 gives 0.5, which MULTIPLY_TOTAL turns into
        // ×1.5, and speed 400 or more is capped at 4.0, which gives ×5.
        double bonus = stats.vitality() * 2.0D;
        double speedBonus = Math.min(4.0D, stats.speed() / 100.0D);

        AttributeModifier oldSpeed = movement.m_22111_(SPEED_UUID);
        // A change under 0.001 keeps the old speed modifier; a bonus of 0 removes it and adds
        // none.
        if (oldSpeed == null || Math.abs(oldSpeed.m_22218_() - speedBonus) >= 0.001D) {
            if (oldSpeed != null) {
                movement.m_22120_(SPEED_UUID);
            }
            if (speedBonus > 0.0D) {
                movement.m_22125_(new AttributeModifier(SPEED_UUID, "DMZ NPC Speed", speedBonus, AttributeModifier.Operation.MULTIPLY_TOTAL));
            }
        }
        AttributeModifier old = maxHealth.m_22111_(VITALITY_HEALTH_UUID);

        // An unchanged health bonus returns here, after the speed update but before the health
        // clamp and the flag write.
        if (old != null && Math.abs(old.m_22218_() - bonus) < 0.001D) {
            return;
        }

        if (old != null) {
            maxHealth.m_22120_(VITALITY_HEALTH_UUID);
        }

        if (bonus > 0.0D) {
            maxHealth.m_22125_(new AttributeModifier(
                VITALITY_HEALTH_UUID,
                "DMZ NPC Vitality",
                bonus,
                AttributeModifier.Operation.ADDITION
            ));
        }

        double max = maxHealth.m_22135_();
        // A smaller bonus can leave current health above the new maximum, so it is pulled down to
        // that maximum.
        if (villager.m_21223_() > max) {
            villager.m_21153_((float) max);
        }

        villager.getPersistentData().m_128379_(HEALTH_APPLIED, true);
    }
}
