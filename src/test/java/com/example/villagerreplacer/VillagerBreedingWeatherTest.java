/*
 * Tests breeding and Namek weather, each on its own TestWorld. A pregnancy is started by sending
 * ProduceVillagerPacket through the channel with the client copy's id, as the client would send
 * it. The test then ticks until birth and checks the baby's race, the cooldown, and what happens
 * when the father is gone. Vanilla breed calls are checked for forbidden pairs and for the child's
 * race. The weather test writes namek_weather.json, also copies its values into the cached
 * settings object, and writes defaults back at the end.
 */
package com.example.villagerreplacer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.villagerreplacer.data.NamekWeatherConfig;
import com.example.villagerreplacer.data.VillagerCharacterData;
import com.example.villagerreplacer.data.VillagerPregnancyData;
import com.example.villagerreplacer.network.NetworkHandler;
import com.example.villagerreplacer.network.ProduceVillagerPacket;
import com.example.villagerreplacer.util.NamekCompatibility;
import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.level.Level;
import net.minecraftforge.fml.loading.FMLPaths;
import org.junit.jupiter.api.Test;

class VillagerBreedingWeatherTest {

    /**
     * The saved character data for the given race and gender replaces whatever the villager got
     * when it joined.
     */
    private static Villager villager(TestWorld t, double x, String race, String gender) {
        Villager v = t.villager(x, 0);
        VillagerCharacterData.save(v, VillagerCharacterData.createForRace(race, gender));
        return v;
    }

    private static void produce(TestWorld t, Villager female) { // as the client sends it, with its copy's id
        NetworkHandler.CHANNEL.sendToServer(new ProduceVillagerPacket(t.client(female).m_19879_()));
    }

    private static List<Villager> babies(ServerLevel level) {
        return level.entities().stream().filter(e -> e instanceof Villager v && v.m_6162_()).map(e -> (Villager) e).toList();
    }

    @Test
    void produceStartsPregnancyWithNearbyMaleAndBirthGivesHalfSaiyan() {
        TestWorld t = new TestWorld();
        Villager mother = villager(t, 2, "saiyan", "female");
        villager(t, 30, "human", "male");
        // The only male stands at x 30, 28 blocks from the mother at x 2, so no pregnancy starts.
        produce(t, mother);
        assertFalse(VillagerPregnancyData.isPregnant(mother), "no male within 8 blocks");

        // This male stands 2 blocks away, so produce starts a pregnancy and records his UUID as
        // the father.
        Villager father = villager(t, 4, "human", "male");
        produce(t, mother);
        assertTrue(VillagerPregnancyData.isPregnant(mother));
        assertEquals(father.m_20148_(), VillagerPregnancyData.father(mother));

        // Birth comes on exactly the 6000th tick: there is no baby after 5999 ticks and one after
        // the next.
        t.tick(5999);
        assertTrue(babies(t.level).isEmpty());
        t.tick(1);
        List<Villager> born = babies(t.level);
        assertEquals(1, born.size());
        Villager baby = born.get(0);
        // The stored RACE tag is saiyan, while the displayed race is half_saiyan for the saiyan
        // mother and human father.
        assertEquals("saiyan", baby.getPersistentData().m_128461_(VillagerCharacterData.RACE));
        assertEquals("half_saiyan", VillagerCharacterData.displayRace(baby));
        assertFalse(VillagerPregnancyData.isPregnant(mother));
        // After birth the mother has a cooldown of 2400, and a produce during it starts nothing.
        assertEquals(2400, VillagerPregnancyData.cooldown(mother));
        produce(t, mother);
        assertFalse(VillagerPregnancyData.isPregnant(mother), "cooling down");
    }

    @Test
    void forbiddenVanillaBabyCancelledAndMissingFatherEndsPregnancy() {
        TestWorld t = new TestWorld();
        Villager human = villager(t, 2, "human", "female");
        Villager namekian = villager(t, 3, "namekian", "male");
        // A human-namekian pairing is refused in both directions: breed returns null and no baby
        // appears.
        assertNull(human.breed(namekian));
        assertNull(namekian.breed(human));
        assertTrue(babies(t.level).isEmpty());

        Villager saiyan = villager(t, 4, "saiyan", "male");
        // The vanilla path gives the same result as a pregnancy birth: saiyan stored, half_saiyan
        // displayed.
        Villager child = (Villager) human.breed(saiyan);
        assertEquals("saiyan", child.getPersistentData().m_128461_(VillagerCharacterData.RACE));
        assertEquals("half_saiyan", VillagerCharacterData.displayRace(child));

        // The namekian male stands closer, at x 3, yet the recorded father is the saiyan.
        produce(t, human);
        assertEquals(saiyan.m_20148_(), VillagerPregnancyData.father(human));
        saiyan.discard();
        // With the father gone and one tick left, the next tick ends the pregnancy with no birth
        // and no cooldown; the one baby is the child bred above.
        human.getPersistentData().m_128405_(VillagerPregnancyData.REMAINING_TICKS, 1);
        t.tick(1);
        assertFalse(VillagerPregnancyData.isPregnant(human));
        assertEquals(0, VillagerPregnancyData.cooldown(human));
        assertEquals(1, babies(t.level).size());
    }

    @Test
    void namekRainStartsEndsAndShowsOnlyThere() throws Exception {
        TestWorld t = new TestWorld();
        ServerLevel namek = t.server.createLevel(NamekCompatibility.DMZ_NAMEK);
        // A second client is started in the Namek level so its particles can be counted.
        Minecraft mc = Minecraft.start(t.server, NamekCompatibility.DMZ_NAMEK);
        // A chance of 1.0 makes each weather check start rain, and equal min and max fix its
        // length at 200 ticks.
        String json = "{\"enabled\":true,\"rainChancePerCheck\":1.0,\"checkIntervalTicks\":300,\"minRainTicks\":200,\"maxRainTicks\":200}";
        Path file = FMLPaths.CONFIGDIR.get().resolve("villager_replacer").resolve("namek_weather.json");
        Files.createDirectories(file.getParent());
        Files.writeString(file, json);
        NamekWeatherConfig.Settings settings = NamekWeatherConfig.get();
        // The mod caches its first load and the config dir is shared by the JVM's tests:
        // an earlier load is given the same values through the mod's own settings object.
        copy(new Gson().fromJson(json, NamekWeatherConfig.Settings.class), settings);
        try {
            // One tick starts rain in Namek only; its client shows 14 particles, all of one type,
            // each at surfaceHeight plus 7.
            tick(t, mc, 1);
            assertTrue(namek.m_46471_());
            assertFalse(t.level.m_46471_());
            assertEquals(14, mc.f_91073_.particles.size());
            for (Level.Particle p : mc.f_91073_.particles) {
                assertEquals(ParticleTypes.f_123761_, p.type());
                assertEquals(mc.f_91073_.surfaceHeight + 7.0D, p.y());
            }
            // The rain lasts 200 ticks in all: it is still on after 200 ticks and off on the
            // 201st.
            tick(t, mc, 199);
            assertTrue(namek.m_46471_());
            tick(t, mc, 1);
            assertFalse(namek.m_46471_(), "the rain's duration ran out");
            // Over the next 50 ticks no rain restarts and the particle count stays the same, so no
            // new rain particles are added.
            int drawn = mc.f_91073_.particles.size();
            tick(t, mc, 50);
            assertFalse(namek.m_46471_());
            assertFalse(t.level.m_46471_());
            assertEquals(drawn, mc.f_91073_.particles.size());

            // After the m_8606_ call on the overworld, a client there shows no particles in five
            // ticks: the rain particles appear only in Namek.
            Minecraft overworld = Minecraft.start(t.server);
            t.level.m_8606_(0, 100, true, false);
            tick(t, overworld, 5);
            assertTrue(overworld.f_91073_.particles.isEmpty());
        } finally {
            // Defaults go back into the shared settings object and the file, so loads in later
            // tests see default values.
            copy(new NamekWeatherConfig.Settings(), settings);
            Files.writeString(file, new Gson().toJson(settings));
        }
    }

    private static void tick(TestWorld t, Minecraft mc, int n) {
        for (int i = 0; i < n; i++) {
            t.server.tickServer();
            mc.tick();
        }
    }

    private static void copy(NamekWeatherConfig.Settings from, NamekWeatherConfig.Settings to) throws Exception {
        // getFields returns the public fields, so these are the ones copied onto the existing
        // object.
        for (Field f : NamekWeatherConfig.Settings.class.getFields()) f.set(to, f.get(from));
    }
}
