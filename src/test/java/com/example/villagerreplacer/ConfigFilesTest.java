/*
 * Tests that the mod's JSON config files are written with defaults when absent, read back after
 * edits, and handled in a set way when broken. A further test checks that villager memory survives
 * a save and load. Every test passes the files it touches through fresh, which records their bytes
 * before the test. After each test, restore puts those bytes back and reloads the three configs
 * that have a reload, so later tests in the JVM see the settings from disk again.
 * NamekWeatherConfig has no reload, so its test swaps the class's cached settings by reflection
 * instead.
 */
package com.example.villagerreplacer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.villagerreplacer.ai.VillagerMemoryAI;
import com.example.villagerreplacer.data.DmzFormCatalog;
import com.example.villagerreplacer.data.DmzStructureConfig;
import com.example.villagerreplacer.data.DmzStructureConfig.StructureKind;
import com.example.villagerreplacer.data.NamekWeatherConfig;
import com.example.villagerreplacer.data.NpcBuildConfig;
import com.example.villagerreplacer.data.NpcFormConfig;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.Villager;
import net.minecraftforge.fml.loading.FMLPaths;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Config files (in the shared config dir: every file touched is put back) and VillagerMemoryAI. */
class ConfigFilesTest {
    /**
     * The villager_replacer directory inside the config dir shared by all tests; the mod's files
     * are resolved here.
     */
    private static final Path VR = FMLPaths.CONFIGDIR.get().resolve("villager_replacer");
    /**
     * Paths in first-touch order mapped to their bytes before the test; a null value means the
     * file did not exist, so restore deletes it rather than writing it.
     */
    private final Map<Path, byte[]> saved = new LinkedHashMap<>();

    /** Remembers a file's bytes (null: absent), then deletes it. */
    private Path fresh(Path p) throws Exception {
        // Only the first call for a path records it, so calling fresh twice on one file still
        // restores the state from before the test, not the test's own writes.
        if (!saved.containsKey(p)) saved.put(p, Files.exists(p) ? Files.readAllBytes(p) : null);
        // With the file gone, the next load sees no file and takes the default path.
        Files.deleteIfExists(p);
        return p;
    }

    @AfterEach
    void restore() throws Exception {
        for (Map.Entry<Path, byte[]> e : saved.entrySet()) {
            // The file was absent before the test, so any copy the mod wrote is removed.
            if (e.getValue() == null) Files.deleteIfExists(e.getKey());
            else Files.write(e.getKey(), e.getValue());
        }
        // The configs are reloaded after the files are back, so their in-memory state matches
        // disk; otherwise a later test would start from this test's edits.
        NpcFormConfig.reload();
        NpcBuildConfig.reload();
        DmzStructureConfig.reload();
    }

    /**
     * Flattens a race's catalog into "group/id=cost" strings, so one assertEquals checks which
     * forms are listed, their costs and their order together.
     */
    private static List<String> ids(String race) {
        return DmzFormCatalog.forRace(race).stream().map(e -> e.group() + "/" + e.id() + "=" + e.cost()).toList();
    }

    @Test
    void npcFormsDefaultsEditsAndBrokenFile() throws Exception {
        // Starting with no npc_forms.json, the first reload writes the default file, which holds a
        // defaultTpCost of 50.
        Path file = fresh(VR.resolve("npc_forms.json"));
        NpcFormConfig.reload();
        assertTrue(Files.readString(file).contains("\"defaultTpCost\": 50"));
        NpcFormConfig.reload(); // read back: 50 + unlock level * 20, stack forms included, sorted by group then id
        assertEquals(List.of("humanforms/full_power=50", "humanforms/potential_unleashed=110",
                "kaioken/kaioken_x10=130", "kaioken/kaioken_x2=70", "ultra_instinct/ui_sign=210"), ids("human"));

        // In the result, golden_oozaru is not listed, super_saiyan_2 takes the cost of 7 from its
        // forms entry, super_saiyan_3 shows 120 (the maxTpCost set here), and majin, which is
        // disabled, lists nothing.
        Files.writeString(file, """
                {"includeStackForms": false, "maxTpCost": 120,
                 "races": {"majin": {"enabled": false},
                           "saiyan": {"forms": [{"group": "oozaru", "form": "golden_oozaru", "enabled": false}]}},
                 "forms": [{"race": "saiyan", "group": "supersaiyan", "form": "super_saiyan_2", "cost": 7}]}""");
        NpcFormConfig.reload();
        assertEquals(List.of("oozaru/oozaru=90", "supersaiyan/super_saiyan=50",
                "supersaiyan/super_saiyan_2=7", "supersaiyan/super_saiyan_3=120"), ids("saiyan"));
        assertEquals(List.of(), ids("majin"));

        // The oozaru rule gives no cost and still comes out at 90; the rule for no_such_form, a
        // form the catalog does not define, adds nothing.
        Files.writeString(file, """
                {"autoDiscoverDmzForms": false, "forms": [{"race": "saiyan", "group": "oozaru", "form": "oozaru"},
                 {"race": "saiyan", "group": "oozaru", "form": "no_such_form", "cost": 1}]}""");
        NpcFormConfig.reload(); // discovery off: only rules of forms dragonminez defines are listed
        assertEquals(List.of("oozaru/oozaru=90"), ids("saiyan"));

        // An unparsable file falls back to the defaults and is rewritten: the file's text then
        // holds the default maxTpCost of 100000.
        Files.writeString(file, "{ broken");
        NpcFormConfig.reload();
        assertEquals(50, NpcFormConfig.get().defaultTpCost);
        assertTrue(NpcFormConfig.get().includeStackForms);
        assertTrue(Files.readString(file).contains("\"maxTpCost\": 100000"));
    }

    @Test
    void namekWeatherDefaultsAndBrokenFileKept() throws Exception {
        // The class caches its settings and has no reload: the cache is cleared per load and put back after.
        Field cache = NamekWeatherConfig.class.getDeclaredField("cached");
        cache.setAccessible(true);
        // The cache value from before the test, put back in finally so code outside this test sees
        // the class as it was.
        Object before = cache.get(null);
        try {
            Path file = fresh(VR.resolve("namek_weather.json"));
            // With the cache null, the next get reads the file; here none exists, so the default
            // file with enabled false is written.
            cache.set(null, null);
            assertFalse(NamekWeatherConfig.get().enabled);
            assertTrue(Files.readString(file).contains("\"enabled\": false"));

            Files.writeString(file, "{\"enabled\": true, \"checkIntervalTicks\": 40}");
            cache.set(null, null);
            assertTrue(NamekWeatherConfig.get().enabled);
            assertEquals(40, NamekWeatherConfig.get().checkIntervalTicks);

            // A broken file gives the defaults (disabled, 200-tick interval) but, unlike
            // npc_forms.json, its broken text is left on disk unchanged.
            Files.writeString(file, "{ broken");
            cache.set(null, null);
            assertFalse(NamekWeatherConfig.get().enabled);
            assertEquals(200, NamekWeatherConfig.get().checkIntervalTicks);
            assertEquals("{ broken", Files.readString(file));
        } finally {
            cache.set(null, before);
        }
    }

    @Test
    void buildConfigDefaultsLegacyMigrationAndBlockIds() throws Exception {
        // Both the current file and the legacy npc_build_plans.json are removed, so the first
        // reload uses the built-in plan: 8 plots, starter_house first, an iron_block source
        // yielding 9, written out to structures.json.
        Path file = fresh(VR.resolve("structures.json")), legacy = fresh(VR.resolve("npc_build_plans.json"));
        NpcBuildConfig.reload();
        NpcBuildConfig.Config c = NpcBuildConfig.get();
        assertEquals(8, c.plots.size());
        assertEquals("starter_house", c.blueprints.get(0).id);
        assertEquals(9, c.materialSources.get("minecraft:iron_block").get(0).yield);
        assertTrue(Files.readString(file).contains("starter_house"));

        // Only the legacy file now exists, so its fence and single plot are read.
        Files.delete(file);
        Files.writeString(legacy, "{\"fenceBlock\": \"minecraft:spruce_fence\", \"plots\": [{\"x\": 3, \"z\": 4}]}");
        NpcBuildConfig.reload();
        assertEquals("minecraft:spruce_fence", NpcBuildConfig.get().fenceBlock);
        assertEquals(1, NpcBuildConfig.get().plots.size());
        Files.writeString(legacy, "{\"fenceBlock\": \"minecraft:birch_fence\"}");
        NpcBuildConfig.reload(); // migrated to structures.json, which now wins
        assertEquals("minecraft:spruce_fence", NpcBuildConfig.get().fenceBlock);
        // The plot x of 3 and the spruce fence come from the legacy content written first, so the
        // birch edit to the legacy file is ignored once structures.json exists.
        assertEquals(3, NpcBuildConfig.get().plots.get(0).x);

        // validBlock accepts a namespaced id and rejects free text and null.
        assertTrue(NpcBuildConfig.validBlock("minecraft:oak_planks"));
        assertFalse(NpcBuildConfig.validBlock("Oak Planks!"));
        assertFalse(NpcBuildConfig.validBlock(null));
    }

    @Test
    void dmzStructureSettingsReadmeAndSchematics() throws Exception {
        // Both files are removed so reload recreates them: settings with escortCount 4 and
        // buildNbtStructures true, and an example that mentions tavern.nbt.
        fresh(DmzStructureConfig.SETTINGS);
        fresh(DmzStructureConfig.EXAMPLE);
        DmzStructureConfig.reload();
        assertEquals(4, DmzStructureConfig.get().escortCount);
        assertTrue(Files.readString(DmzStructureConfig.SETTINGS).contains("\"buildNbtStructures\": true"));
        assertTrue(Files.readString(DmzStructureConfig.EXAMPLE).contains("tavern.nbt"));

        // Empty files are enough because only names are checked. The filter keeps just these
        // names, since the shared ROOT may hold others. notes.txt is never listed, while
        // House_Main.NBT, with an upper-case extension, is listed.
        List<String> mine = List.of("tavern.nbt", "House_Main.NBT", "shop_namek.nbt", "statue.nbt", "notes.txt");
        for (String n : mine) Files.write(fresh(DmzStructureConfig.ROOT.resolve(n)), new byte[0]);
        List<Path> listed = DmzStructureConfig.schematicFiles().stream()
                .filter(p -> mine.contains(p.getFileName().toString())).toList();
        assertEquals(List.of("House_Main.NBT", "shop_namek.nbt", "statue.nbt", "tavern.nbt"),
                listed.stream().map(p -> p.getFileName().toString()).toList());
        // kindOf maps House_Main to HOUSE, shop_namek to MARKET, tavern to TAVERN, and statue to
        // the general STRUCTURE.
        assertEquals(List.of(StructureKind.HOUSE, StructureKind.MARKET, StructureKind.STRUCTURE, StructureKind.TAVERN),
                listed.stream().map(DmzStructureConfig::kindOf).toList());
    }

    @Test
    void memoryKeepsResourcesAndLatestDangerInVillagerData() {
        TestWorld w = new TestWorld();
        Villager v = w.villager(0, 0);
        // The same resource id is remembered twice; only the later position, (4, 5, 6), is
        // returned after the load.
        VillagerMemoryAI.rememberResource(v, "minecraft:iron_ore", new BlockPos(1, 2, 3), 10L);
        VillagerMemoryAI.rememberResource(v, "minecraft:iron_ore", new BlockPos(4, 5, 6), 20L);
        // Two dangers are remembered; last_danger keeps only the second, at x -1 seen at 40.
        VillagerMemoryAI.rememberDanger(v, new BlockPos(7, 8, 9), 30L);
        VillagerMemoryAI.rememberDanger(v, new BlockPos(-1, 0, 1), 40L);
        // A resource id that was never remembered gives null.
        assertNull(VillagerMemoryAI.rememberedResource(v, "minecraft:gold_ore"));

        Villager loaded = EntityType.f_20492_.m_20615_(w.level); // the data survives a save and load
        loaded.m_20258_(v.m_20240_(new CompoundTag()));
        assertEquals(new BlockPos(4, 5, 6), VillagerMemoryAI.rememberedResource(loaded, "minecraft:iron_ore"));
        CompoundTag danger = VillagerMemoryAI.memory(loaded).m_128469_("last_danger");
        assertEquals(-1, danger.m_128451_("x"));
        assertEquals(40L, danger.m_128454_("seen"));
    }
}
