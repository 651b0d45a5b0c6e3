/*
 * Controls villager offspring in two ways. Vanilla breeding is cancelled unless both parents can
 * breed and their races yield a child race. Otherwise the child gets a character record for that
 * race, a random gender, and a half-Saiyan mark for a human and saiyan pair. Separately, each
 * server tick of a villager that can breed advances its cooldown and pregnancy. When tickPregnancy
 * returns true, a baby is spawned at the mother's position if the stored father is found, can
 * breed, is male, and the two races combine.
 */
package com.example.villagerreplacer.event;

import com.example.villagerreplacer.data.VillagerCharacterData;
import com.example.villagerreplacer.data.VillagerPregnancyData;

import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.npc.Villager;
import net.minecraftforge.event.entity.living.BabyEntitySpawnEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "villager_replacer", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class VillagerPregnancyEvents {

    private VillagerPregnancyEvents() {
    }

    @SubscribeEvent
    public static void onBabyEntitySpawn(BabyEntitySpawnEvent event) {
        // Pairs in which either parent is not a villager are left untouched.
        if (!(event.getParentA() instanceof Villager parentA) || !(event.getParentB() instanceof Villager parentB)) {
            return;
        }
        if (!VillagerCharacterData.canBreed(parentA) || !VillagerCharacterData.canBreed(parentB)) {
            event.setCanceled(true);
            return;
        }

        // A child that is not a villager passes the checks above but gets no data written.
        if (!(event.getChild() instanceof Villager child)) {
            return;
        }

        String childRace = VillagerCharacterData.childRace(
            VillagerCharacterData.get(parentA).getRaceName(),
            VillagerCharacterData.get(parentB).getRaceName()
        );
        // A blank race means the parents' races cannot combine, so the birth is cancelled.
        if (childRace.isBlank()) {
            event.setCanceled(true);
            return;
        }

        String gender = child.m_217043_().m_188499_() ? "male" : "female";
        VillagerCharacterData.save(child, VillagerCharacterData.createForRace(childRace, gender));
        // The mark holds only for one human and one saiyan parent, in either order, compared after
        // normalizing the race names.
        VillagerCharacterData.markHalfSaiyan(child,
            "human".equals(VillagerCharacterData.normalizeRace(VillagerCharacterData.get(parentA).getRaceName()))
                && "saiyan".equals(VillagerCharacterData.normalizeRace(VillagerCharacterData.get(parentB).getRaceName()))
                || "saiyan".equals(VillagerCharacterData.normalizeRace(VillagerCharacterData.get(parentA).getRaceName()))
                && "human".equals(VillagerCharacterData.normalizeRace(VillagerCharacterData.get(parentB).getRaceName())));
    }

    @SubscribeEvent
    public static void onVillagerTick(LivingEvent.LivingTickEvent event) {
        if (!(event.getEntity() instanceof Villager mother)) {
            return;
        }
        if (mother.m_9236_().m_5776_()) {
            return;
        }
        // A villager that can no longer breed loses any pregnancy in progress.
        if (!VillagerCharacterData.canBreed(mother)) {
            if (VillagerPregnancyData.isPregnant(mother)) {
                VillagerPregnancyData.cancel(mother);
            }
            return;
        }

        VillagerPregnancyData.tickCooldown(mother);
        // A true result from tickPregnancy is the signal to give birth on this tick.
        if (!(mother.m_9236_() instanceof ServerLevel level) || !VillagerPregnancyData.tickPregnancy(mother)) {
            return;
        }

        giveBirth(level, mother);
    }

    private static void giveBirth(ServerLevel level, Villager mother) {
        Villager father = null;
        UUID fatherId = VillagerPregnancyData.father(mother);
        // The father is looked up by UUID in the mother's level, so a father who is unloaded or in
        // another dimension cancels the pregnancy.
        if (fatherId != null && level.m_8791_(fatherId) instanceof Villager foundFather) {
            father = foundFather;
        }

        if (father == null
            || !VillagerCharacterData.canBreed(father)
            || !"male".equals(VillagerCharacterData.get(father).getGender())) {
            VillagerPregnancyData.cancel(mother);
            return;
        }

        String motherRace = VillagerCharacterData.normalizeRace(VillagerCharacterData.get(mother).getRaceName());
        String fatherRace = VillagerCharacterData.normalizeRace(VillagerCharacterData.get(father).getRaceName());
        String childRace = VillagerCharacterData.childRace(motherRace, fatherRace);
        if (childRace.isBlank()) {
            VillagerPregnancyData.cancel(mother);
            return;
        }

        Villager baby = EntityType.f_20492_.m_20615_(level);
        // Returns without cancelling or finishing, leaving the pregnancy state as it was.
        if (baby == null) {
            return;
        }

        // The baby is placed at the mother's position and facing, and made a baby before
        // finalizeSpawn, so spawn setup runs for a baby with the breeding reason.
        baby.m_7678_(mother.m_20185_(), mother.m_20186_(), mother.m_20189_(), mother.m_146908_(), 0.0F);
        baby.m_6863_(true);
        baby.m_6518_(level, level.m_6436_(baby.m_20183_()), MobSpawnType.BREEDING, null, null);

        String gender = baby.m_217043_().m_188499_() ? "male" : "female";
        // The character data is written before the entity is added to the world.
        VillagerCharacterData.save(baby, VillagerCharacterData.createForRace(childRace, gender));
        VillagerCharacterData.markHalfSaiyan(baby,
            "human".equals(motherRace) && "saiyan".equals(fatherRace)
                || "saiyan".equals(motherRace) && "human".equals(fatherRace));
        level.m_7967_(baby);
        // finish is reached only after the baby has been added.
        VillagerPregnancyData.finish(mother);
    }
}
