/*
 * Loads the NPC settlement-building settings from structures.json: plot offsets, fence and path
 * blocks, material source lists and text blueprints. get() caches the first result. When
 * structures.json is missing but an older npc_build_plans.json exists, get() loads the older file
 * and saves it under the new name; reload() clears the cache. Config's constructor seeds the
 * default material sources, and Gson replaces them whenever the file supplies its own map.
 */
package com.example.villagerreplacer.data;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.fml.loading.FMLPaths;

public final class NpcBuildConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path FILE =
            FMLPaths.CONFIGDIR.get().resolve("villager_replacer").resolve("structures.json");
    /**
     * Read only when structures.json is absent, and left on disk after its content is copied.
     */
    private static final Path LEGACY_FILE =
            FMLPaths.CONFIGDIR.get().resolve("villager_replacer").resolve("npc_build_plans.json");
    private static Config cached;

    private NpcBuildConfig() { }

    public static Config get() {
        if (cached != null) return cached;
        // Defaults are cached first, so any exception still returns a Config, which stays cached
        // until reload().
        cached = new Config();
        try {
            Files.createDirectories(FILE.getParent());
            if (Files.exists(FILE)) {
                Config loaded = GSON.fromJson(Files.readString(FILE), Config.class);
                if (loaded != null) cached = loaded;
            } else if (Files.exists(LEGACY_FILE)) {
                Config loaded = GSON.fromJson(Files.readString(LEGACY_FILE), Config.class);
                if (loaded != null) cached = loaded;
                // Saves the legacy content, or the defaults if it parsed to null, under the new
                // name so later loads read structures.json.
                Files.writeString(FILE, GSON.toJson(cached));
            } else {
                Files.writeString(FILE, GSON.toJson(cached));
            }
            return cached;
        } catch (Exception ignored) {
            return cached;
        }
    }

    public static void reload() { cached = null; }

    public static boolean validBlock(String id) {
        // Any Throwable from the lookup counts as invalid, so a malformed id yields false instead
        // of an exception.
        try { return ResourceLocation.m_135820_(id) != null; } catch (Throwable ignored) { return false; }
    }

    public static class Config {
        public boolean enabled = true;
        public int thinkIntervalTicks = 20;
        public int buildIntervalTicks = 8;
        public int gatherIntervalTicks = 20;
        public int gatherRadius = 18;
        public int settlementRadius = 28;
        public int fenceInset = 1;
        public boolean clearPlants = true;
        public boolean gatherFromChests = true;
        public boolean gatherFromDroppedItems = true;
        public boolean gatherFromWorld = true;
        public boolean protectPlayerBlocks = true;
        public String fenceBlock = "minecraft:oak_fence";
        public String pathBlock = "minecraft:gravel";
        public String roadAccentBlock = "minecraft:stone_bricks";
        /**
         * The default plots are eight (x, z) pairs, including (0, 0); Gson replaces the whole list
         * when the file has a plots key.
         */
        public List<Plot> plots = new ArrayList<>(List.of(new Plot(-16, -10), new Plot(0, -16), new Plot(16, -10), new Plot(-16, 10), new Plot(16, 10), new Plot(-10, 18), new Plot(10, 18), new Plot(0, 0)));
        /**
         * Maps a target block id to the sources that can supply it.
         */
        public Map<String, List<Source>> materialSources = new LinkedHashMap<>();
        public List<Blueprint> blueprints = new ArrayList<>(List.of(defaultHouse()));

        public Config() {
            // The map is always empty at this point, so the defaults are always seeded; Gson then
            // assigns the file's map over this field when that key is present.
            if (materialSources.isEmpty()) {
                // Each Source pairs a block with a yield; for example, oak_planks lists itself
                // with yield 1 and oak_log with yield 4.
                materialSources.put("minecraft:oak_planks", List.of(new Source("minecraft:oak_planks", 1), new Source("minecraft:oak_log", 4)));
                materialSources.put("minecraft:cobblestone", List.of(new Source("minecraft:cobblestone", 1), new Source("minecraft:stone", 1)));
                materialSources.put("minecraft:glass_pane", List.of(new Source("minecraft:glass_pane", 1), new Source("minecraft:glass", 1)));
                materialSources.put("minecraft:stone_bricks", List.of(new Source("minecraft:stone_bricks", 1), new Source("minecraft:stone", 1)));
                materialSources.put("minecraft:oak_slab", List.of(new Source("minecraft:oak_slab", 1), new Source("minecraft:oak_log", 2)));
                materialSources.put("minecraft:oak_fence", List.of(new Source("minecraft:oak_fence", 1), new Source("minecraft:oak_log", 2)));
                materialSources.put("minecraft:gravel", List.of(new Source("minecraft:gravel", 1)));
                // Storage blocks list their ores; iron_block, for example, lists iron_ore and
                // deepslate_iron_ore at yield 9 each.
                materialSources.put("minecraft:iron_block", List.of(new Source("minecraft:iron_ore", 9), new Source("minecraft:deepslate_iron_ore", 9)));
                materialSources.put("minecraft:gold_block", List.of(new Source("minecraft:gold_ore", 9), new Source("minecraft:deepslate_gold_ore", 9)));
                materialSources.put("minecraft:copper_block", List.of(new Source("minecraft:copper_ore", 9), new Source("minecraft:deepslate_copper_ore", 9)));
                materialSources.put("minecraft:diamond_block", List.of(new Source("minecraft:diamond_ore", 9), new Source("minecraft:deepslate_diamond_ore", 9)));
                materialSources.put("minecraft:redstone_block", List.of(new Source("minecraft:redstone_ore", 5), new Source("minecraft:deepslate_redstone_ore", 5)));
                materialSources.put("minecraft:lapis_block", List.of(new Source("minecraft:lapis_ore", 5), new Source("minecraft:deepslate_lapis_ore", 5)));
                materialSources.put("minecraft:quartz_block", List.of(new Source("minecraft:nether_quartz_ore", 4)));
            }
        }

        private static Blueprint defaultHouse() {
            Blueprint b = new Blueprint();
            b.id = "starter_house";
            b.weight = 1;
            b.jobs = List.of("KING", "BUILDER", "CIVILIAN", "FARMER", "BLACKSMITH", "MERCHANT");
            // '.' has no legend entry, so those cells stay empty.
            b.legend.put('#', "minecraft:oak_planks");
            b.legend.put('S', "minecraft:stone_bricks");
            b.legend.put('G', "minecraft:glass_pane");
            b.legend.put('R', "minecraft:oak_slab");
            // Four layers, each five rows of five characters, with every character looked up in
            // legend.
            b.layers = List.of(
                    List.of("#####", "#...#", "#...#", "#...#", "#####"),
                    List.of("#####", "#G.G#", "#...#", "#...#", "##.##"), // door gap
                    List.of("#S#S#", "S...S", "#...#", "S...S", "##.##"),
                    List.of("RRRRR", "RRRRR", "RRRRR", "RRRRR", "RRRRR"));
            return b;
        }
    }
    /**
     * The no-argument constructors let Gson create these types, keeping field defaults for keys
     * left out of the file.
     */
    public static class Plot { public int x, z; public Plot() {} public Plot(int x, int z) { this.x=x; this.z=z; } }
    /**
     * A Source read without a yield key keeps a yield of 1.
     */
    public static class Source { public String block; public int yield=1; public Source() {} public Source(String block,int yield){this.block=block;this.yield=yield;} }
    /**
     * A Blueprint read from JSON defaults to id house and weight 1, with empty jobs, layers and
     * legend; legend keys are single characters.
     */
    public static class Blueprint { public String id="house"; public int weight=1; public List<String> jobs=new ArrayList<>(); public List<List<String>> layers=new ArrayList<>(); public Map<Character,String> legend=new LinkedHashMap<>(); }
}
