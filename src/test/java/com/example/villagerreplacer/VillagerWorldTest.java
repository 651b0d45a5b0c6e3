/*
 * Exercises villagers in the world with no screen involved: setup on join, the daily task
 * schedule, how stats set health, speed and damage taken, and TP income. Each test builds its own
 * TestWorld, spawns villagers through its helpers, advances time with w.tick and reads persistent
 * data keys and attribute values. The dimension, baby flag and spawn reason passed to
 * TestWorld.villager choose the join path under test.
 */
package com.example.villagerreplacer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.villagerreplacer.ai.VillagerWorkAI;
import com.example.villagerreplacer.data.VillagerCharacterData;
import com.example.villagerreplacer.data.VillagerCivilizationData;
import com.example.villagerreplacer.data.VillagerClothingData;
import com.example.villagerreplacer.data.VillagerCombatData;
import com.example.villagerreplacer.data.VillagerStatsData;
import com.example.villagerreplacer.data.VillagerTPData;
import com.example.villagerreplacer.data.VillagerTrainingData;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.Set;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;

class VillagerWorldTest {
    /**
     * Races a random roll may produce; any roll outside this set fails j1.
     */
    private static final Set<String> SIX = Set.of("human", "saiyan", "namekian", "majin", "frostdemon", "bioandroid");

    @Test
    void j1JoinSetsUpAdultsBabiesAndRaceByHowTheySpawned() {
        TestWorld w = new TestWorld();
        Villager v = w.villager(2, 0);
        CompoundTag tag = v.getPersistentData();
        assertEquals("human", VillagerCharacterData.displayRace(v));
        assertTrue(Set.of("male", "female").contains(tag.m_128461_("dmz_gender")));
        assertTrue(tag.m_128425_("dmz_character", 10));
        // Stats are rolled once on join and flagged, so a vitality of at least 8 and a speed of at
        // least 5 show a roll happened.
        assertTrue(tag.m_128471_(VillagerStatsData.RANDOMIZED));
        VillagerStatsData.Values s = VillagerStatsData.get(v);
        assertTrue(s.vitality() >= 8 && s.speed() >= 5, "rolled, not the defaults");
        assertFalse(tag.m_128461_(VillagerCombatData.TYPE).isBlank());
        for (EquipmentSlot slot : List.of(EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET)) {
            String id = VillagerClothingData.get(v, slot);
            assertTrue(id.startsWith("dragonminez:"));
            assertEquals(id, ForgeRegistries.ITEMS.getKey(v.m_6844_(slot).m_41720_()).toString());
        }
        assertTrue(VillagerTrainingData.hasForm(v, "humanforms", "full_power"));
        // Health is 20 plus 2 per vitality point; movement speed is 0.5 scaled by 1 + speed / 100.
        assertEquals(20.0 + 2 * s.vitality(), v.m_21233_(), 1e-6);
        assertEquals(0.5 * (1 + s.speed() / 100.0), v.m_21051_(Attributes.f_22279_).m_22135_(), 1e-6);
        assertTrue(v.f_21346_.goals().stream().anyMatch(g -> g instanceof HurtByTargetGoal));
        assertFalse(v.f_21345_.goals().isEmpty());

        Villager baby = w.villager(w.level, 3, 0, true, null);
        assertTrue(VillagerCharacterData.hasRaceData(baby));
        assertTrue(baby.getPersistentData().m_128471_(VillagerStatsData.RANDOMIZED));
        assertFalse(baby.getPersistentData().m_128461_(VillagerCombatData.TYPE).isBlank());
        // Babies get race data, rolled stats, a combat type and clothing, but no goals and no
        // forms.
        assertTrue(baby.f_21346_.goals().isEmpty() && baby.f_21345_.goals().isEmpty());
        assertFalse(baby.m_6844_(EquipmentSlot.CHEST).m_41619_());
        assertTrue(VillagerTrainingData.forms(baby).isEmpty());

        // Spawn egg in the overworld and natural spawns elsewhere roll from the six races.
        ServerLevel namek = w.server.createLevel(ResourceKey.m_135785_(Registries.f_256858_,
                ResourceLocation.fromNamespaceAndPath("dragonminez", "namek")));
        List<String> egg = new ArrayList<>(), other = new ArrayList<>();
        // Twelve rolls per path; both lists must stay inside SIX and include at least one
        // non-human.
        for (int i = 0; i < 12; i++) {
            egg.add(VillagerCharacterData.displayRace(w.villager(w.level, i, 4, false, MobSpawnType.SPAWN_EGG)));
            other.add(VillagerCharacterData.displayRace(w.villager(namek, i, 4, false, null)));
        }
        assertTrue(SIX.containsAll(egg) && egg.stream().anyMatch(r -> !r.equals("human")), egg.toString());
        assertTrue(SIX.containsAll(other) && other.stream().anyMatch(r -> !r.equals("human")), other.toString());

        // A join on the client changes nothing.
        Villager onClient = EntityType.f_20492_.m_20615_(w.mc.f_91073_);
        w.mc.f_91073_.addEntity(onClient);
        // No race data is written.
        assertFalse(VillagerCharacterData.hasRaceData(onClient));
    }

    @Test
    void j2DailyTaskFollowsTimeOfDayWithOneRestDayInSeven() {
        TestWorld w = new TestWorld();
        Villager farmer = w.villager(2, 0), idler = w.villager(-2, 0);
        farmer.setVillagerData(farmer.m_7141_().setProfession(VillagerProfession.f_35590_));
        Villager baby = w.villager(w.level, 0, 2, true, null);
        // A UUID whose rest day is the first game day: that day must not be a working day.
        UUID id = UUID.randomUUID();
        while (Math.floorMod(id.hashCode(), 7) != 0) id = UUID.randomUUID();
        // floorMod in the loop above keeps a negative hash code in 0 to 6 as well, so only UUIDs
        // whose hash code is an exact multiple of 7 pass.
        farmer.m_20084_(id);
        int workDay = -1, restDays = 0;
        for (int day = 0; day < 7; day++) {
            // Samples 6000 ticks into each 24000-tick day; the idler's task is read after the same
            // ticks.
            String f = taskAt(w, day * 24000L + 6000, farmer), i = VillagerWorkAI.currentTask(idler);
            // A day counts as a working day only when neither villager is off; then the farmer
            // works, the idler idles, and the last such day is kept.
            if (f.equals("DAY_OFF")) restDays++;
            else if (!i.equals("DAY_OFF")) { assertEquals("WORK", f); assertEquals("IDLE", i); workDay = day; }
        }
        // Exactly one rest day in seven for the farmer.
        assertEquals(1, restDays);
        assertEquals("FARMER", farmer.getPersistentData().m_128461_(VillagerCivilizationData.JOB));
        assertTrue(VillagerCivilizationData.hasHome(farmer));
        long d = workDay * 24000L;
        // On that working day: EAT at 1000, GO_HOME at 12500, SLEEP at 18000 and GO_HOME again at
        // 23500.
        assertEquals("EAT", taskAt(w, d + 1000, farmer));
        assertEquals("GO_HOME", taskAt(w, d + 12500, farmer));
        assertEquals("SLEEP", taskAt(w, d + 18000, farmer));
        assertEquals("GO_HOME", taskAt(w, d + 23500, farmer));
        // A baby has no task at all.
        assertEquals("", VillagerWorkAI.currentTask(baby));
    }

    private static String taskAt(TestWorld w, long dayTime, Villager v) {
        // The day time is set directly; ten ticks then let the daily-life pass write the task
        // before it is read.
        w.level.dayTime = dayTime;
        w.tick(10);
        return VillagerWorkAI.currentTask(v);
    }

    @Test
    void j3ResistanceCutsDamageAndVitalityAndSpeedSetModifiers() {
        TestWorld w = new TestWorld();
        Villager v = w.villager(2, 0);
        CompoundTag tag = v.getPersistentData();
        tag.m_128405_(VillagerStatsData.VITALITY, 10);
        tag.m_128405_(VillagerStatsData.SPEED, 50);
        w.tick(20);
        // Vitality 10 gives 20 + 2 × 10 = 40; speed 50 gives 0.5 × 1.5 = 0.75, both applied within
        // 20 ticks.
        assertEquals(40.0, v.m_21233_(), 1e-6);
        assertEquals(0.75, v.m_21051_(Attributes.f_22279_).m_22135_(), 1e-6);

        // Resistance and damage taken from a 10-point hit: 0 takes all 10, 25 halves it to 5, and
        // even 9999 still takes 1.
        int[][] resistanceAndTaken = {{0, 10}, {25, 5}, {9999, 1}};
        for (int[] c : resistanceAndTaken) {
            tag.m_128405_(VillagerStatsData.RESISTANCE, c[0]);
            // Health is reset to 40 before each hit so each row is measured from the same start.
            v.m_21153_(40.0F);
            v.m_6469_(w.level.m_269111_().m_269333_(w.player), 10.0F);
            assertEquals(40.0F - c[1], v.m_21223_(), 1e-4, "resistance " + c[0]);
        }
        Villager baby = w.villager(w.level, 3, 0, true, null);
        baby.getPersistentData().m_128405_(VillagerStatsData.RESISTANCE, 25);
        baby.m_6469_(w.level.m_269111_().m_269333_(w.player), 4.0F);
        // Resistance 25 does not reduce a baby's damage: the full 4 points are taken, leaving 16.
        assertEquals(16.0F, baby.m_21223_(), 1e-4);

        v.m_21153_(40.0F);
        tag.m_128405_(VillagerStatsData.VITALITY, 0);
        w.tick(20);
        assertEquals(20.0, v.m_21233_(), 1e-6);
        // Vitality 0 cuts max health to 20, and current health, set to 40, falls to match it.
        assertEquals(20.0F, v.m_21223_(), 1e-4);
    }

    @Test
    void j4EverySixHundredTicksAddsOneTpAndSyncsTheClient() {
        TestWorld w = new TestWorld();
        Villager v = w.villager(2, 0);
        Villager copy = w.client(v);
        w.tick(599);
        // After 599 ticks TP are still 100 on both sides; the 600th tick adds one and syncs the
        // copy in that same tick.
        assertEquals(100, VillagerTPData.get(v));
        assertEquals(100, VillagerTPData.get(copy));
        w.tick(1);
        assertEquals(101, VillagerTPData.get(v));
        assertEquals(101, VillagerTPData.get(copy));
    }
}
