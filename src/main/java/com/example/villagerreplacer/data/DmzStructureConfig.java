/*
 * Loads the structure-building settings and lists the Structure Block .nbt files that NPC projects
 * draw from, all kept in one folder under the Forge config directory. get() reads settings.json
 * once and caches it, creating the folder, a default settings file and the README on first use.
 * reload() drops the cache so the next get() reads the disk again. schematicFiles() calls get()
 * first so the folder exists before it is listed. kindOf() classifies each file by its lowercased
 * name alone, never by its contents.
 */
package com.example.villagerreplacer.data;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.stream.Stream;

import net.minecraftforge.fml.loading.FMLPaths;

public final class DmzStructureConfig {
    /**
     * ROOT holds settings.json, the README and every .nbt schematic; subfolders are not scanned.
     */
    public static final Path ROOT = FMLPaths.CONFIGDIR.get().resolve("dmz_replace").resolve("structures_dmz");
    public static final Path EXAMPLE = ROOT.resolve("EXAMPLE_README.txt");
    public static final Path SETTINGS = ROOT.resolve("settings.json");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Null until the first get(), and null again after reload().
     */
    private static Config cached;

    private DmzStructureConfig() { }

    public static Config get() {
        if (cached != null) return cached;
        // Defaults are cached before any disk access, so a failed read or write still leaves a
        // usable Config, and that fallback stays cached until reload().
        cached = new Config();
        try {
            Files.createDirectories(ROOT);
            if (Files.exists(SETTINGS)) {
                // Gson runs Config's no-argument constructor, so keys absent from the file keep
                // their field defaults; an empty file parses to null and the defaults are kept.
                Config loaded = GSON.fromJson(Files.readString(SETTINGS), Config.class);
                if (loaded != null) cached = loaded;
            } else {
                // A default settings file is written only when none exists, so a user's edits are
                // not overwritten here.
                Files.writeString(SETTINGS, GSON.toJson(cached));
            }
            writeExampleIfMissing();
            return cached;
        } catch (Exception ignored) {
            return cached;
        }
    }

    /**
     * Only clears the cache; nothing is read until get() is next called.
     */
    public static void reload() { cached = null; }

    public static List<Path> schematicFiles() {
        get();
        try {
            if (!Files.exists(ROOT)) return List.of();
            try (Stream<Path> stream = Files.list(ROOT)) {
                // Keeps only regular files whose names end in .nbt in any letter case, sorted by
                // lowercased name, so the order does not depend on the filesystem's listing order
                // or on capitalization.
                return stream
                        .filter(Files::isRegularFile)
                        .filter(p -> p.getFileName().toString().toLowerCase(Locale.ROOT).endsWith(".nbt"))
                        .sorted(Comparator.comparing(p -> p.getFileName().toString().toLowerCase(Locale.ROOT)))
                        .toList();
            }
        } catch (IOException ignored) {
            // A listing error yields an empty list rather than a partial one.
            return List.of();
        }
    }

    public static StructureKind kindOf(Path path) {
        // Every prefix test runs on the lowercased name; for example, Tavern_Wood.NBT becomes
        // tavern_wood.nbt and is classed as a TAVERN.
        String name = path.getFileName().toString().toLowerCase(Locale.ROOT);
        // Only tavern accepts an exact name; townhall.nbt without an underscore matches no prefix
        // and ends as STRUCTURE.
        if (name.equals("tavern.nbt") || name.startsWith("tavern_")) return StructureKind.TAVERN;
        if (name.startsWith("townhall_")) return StructureKind.TOWNHALL;
        if (name.startsWith("palace_")) return StructureKind.PALACE;
        if (name.startsWith("modern_")) return StructureKind.MODERN;
        if (name.startsWith("house_")) return StructureKind.HOUSE;
        if (name.startsWith("city_")) return StructureKind.CITY;
        if (name.startsWith("hospital_")) return StructureKind.HOSPITAL;
        if (name.startsWith("blacksmith_")) return StructureKind.BLACKSMITH;
        // farms_ is tested separately because farms_x.nbt does not start with farm_.
        if (name.startsWith("farm_") || name.startsWith("farms_")) return StructureKind.FARM;
        if (name.startsWith("market_") || name.startsWith("shop_")) return StructureKind.MARKET;
        if (name.startsWith("barracks_")) return StructureKind.BARRACKS;
        // Any name that matches no prefix, such as anything_else.nbt, is a plain STRUCTURE.
        return StructureKind.STRUCTURE;
    }

    /**
     * STRUCTURE is the catch-all kind that kindOf returns when no prefix matches.
     */
    public enum StructureKind { TAVERN, TOWNHALL, PALACE, MODERN, HOUSE, CITY, HOSPITAL, BLACKSMITH, FARM, MARKET, BARRACKS, STRUCTURE }

    /**
     * Mirrors settings.json field for field; the public field names are the JSON keys, so renaming
     * a field leaves that key in existing files unread.
     */
    public static class Config {
        public boolean enabled = true;
        public boolean buildNbtStructures = true;
        /**
         * Interval fields are in game ticks; at 20 ticks per second, the defaults of 20 and 8 are
         * one second and 0.4 seconds.
         */
        public int thinkIntervalTicks = 20;
        public int buildIntervalTicks = 8;
        public int gatherIntervalTicks = 20;
        public int groupRadius = 48;
        public int structureSearchRadius = 96;
        /**
         * Upper bound on blocks in one project, defaulting to 200,000.
         */
        public int maxBlocksPerProject = 200_000;
        public boolean buildOneBlockAtATime = true;
        public boolean requireMaterials = true;
        public boolean allowGroupGathering = true;
        public boolean projectChestEnabled = true;
        public boolean buildersUseProjectChest = true;
        public boolean gatherersDepositToProjectChest = true;
        /** Number of NPCs assigned as King escorts. */
        public int escortCount = 4;
        /** Number of escorts that are Royal Guards. */
        public int royalGuardCount = 4;
        /** Allows group gathering trips to the Nether through an existing portal. */
        public boolean allowNetherGathering = true;
        /** Allows group gathering trips to the End through an existing portal. */
        public boolean allowEndGathering = true;
        /** Ordinary NPCs prefer walking over other kinds of travel. */
        public boolean preferWalking = true;
        /** Royal Guards may fly for long-distance travel. */
        public boolean allowRoyalGuardFlight = true;
        /**
         * Toggle and per-block amount of Training Points for building, which the README describes
         * NPCs spending through the training system.
         */
        public boolean giveTpForBuilding = true;
        public int tpPerBlock = 1;
        /** Radius used for group gathering. */
        public int groupGatherRadius = 96;
        /** Radius of the starting village that is cleared before the tavern is built. */
        public int startingVillageRadius = 32;
        /** Gap in blocks between the tavern and the city. */
        public int cityGapFromTavern = 5;
        /** City structures are rotated 180 degrees so they face away from the tavern. */
        public boolean cityFacesAwayFromTavern = true;
        /** Roles used for city projects. */
        public List<String> cityRoles = new ArrayList<>(List.of("KING", "BUILDER", "CIVILIAN"));
        /** Roles allowed to build personal/main houses. */
        public List<String> houseRoles = new ArrayList<>(List.of("CIVILIAN", "FARMER", "MINER", "BUILDER", "BLACKSMITH", "FISHER", "MERCHANT", "DOCTOR", "GUARD", "ROYAL_GUARD", "WARRIOR", "COMMANDER"));
    }

    /**
     * Writes the README only when it is absent, so a user-edited copy survives; an IOException
     * propagates to get(), which swallows it.
     */
    private static void writeExampleIfMissing() throws IOException {
        if (Files.exists(EXAMPLE)) return;
        // The README documents the filename prefixes that kindOf recognizes, along with stage
        // suffixes and milestones that nothing in this class checks.
        Files.writeString(EXAMPLE, """
                DMZ REPLACE - STRUCTURES_DMZ
                ============================

                Put Minecraft Structure Block .nbt files in this folder.
                The NPCs read the filename to decide what the structure means.

                IMPORTANT: these are Minecraft STRUCTURE NBT files, not .schem files.
                Make one in-game with a Structure Block, save it, then copy the resulting
                .nbt file into this folder.

                NAMING
                ------
                tavern.nbt
                  -> The mandatory starter building. The first King Build order clears the starting village area (leaving natural ground) and then builds this tavern block-by-block.

                house_main.nbt
                  -> A personal/main house. Each adult NPC can build one house once.

                city_namek.nbt
                  -> A complete city project. The kingdom builds the entire city as one
                     coordinated project instead of choosing separate little structures.
                     The file can be huge. The NPCs work through it block by block.

                hospital_namek.nbt
                  -> Hospital project. Doctors are the natural workers for this project.

                blacksmith_namek.nbt
                  -> Blacksmith project. Blacksmith NPCs prioritize it.

                farm_namek.nbt
                  -> Farm project. Farmers prioritize it.

                market_namek.nbt or shop_namek.nbt
                  -> Merchant/shop project.

                barracks_namek.nbt
                  -> Guard/warrior barracks project.

                anything_else.nbt
                  -> Normal structure project. The filename does not magically validate
                     the contents; a file named city_foo.nbt is treated as a city project
                     because YOU named it city_foo.nbt.

                AGE / STAGE SYSTEM
                -----------------
                The King progresses through six build stages. The filename suffix controls which
                schematics are visible/allowed at the current stage (case-insensitive).

                Stage 0 - _wood
                  tavern_wood.nbt is the mandatory starter tavern. Other *_wood.nbt files may
                  exist, but the first King order must be tavern_wood.nbt.

                Stage 1 - _fortified
                  Example: tavern_fortified.nbt, house_fortified.nbt, city_fortified.nbt
                  The stage advances when tavern_fortified.nbt is completed.

                Stage 2 - _na (New Age)
                  Example: townhall_na.nbt, city_na.nbt, hospital_na.nbt
                  townhall_na.nbt unlocks the townhall/city era. After it is complete, the city
                  can be selected from the _na library and is placed five blocks away from the
                  tavern, with the city west of the tavern and rotated 180 degrees so it faces away.
                  Completing townhall_na unlocks Stage 3.

                Stage 3 - _ma (Modern Age)
                  Example: townhall_ma.nbt, city_ma.nbt
                  The modern-age library becomes available after the New Age townhall. Any _na
                  city project already unlocked may still be finished before moving on.

                Stage 4 - _hall
                  Example: palace_hall.nbt, city_hall.nbt
                  This is the palace/hall age before the current timeline.

                Stage 5 - _capsule
                  Example: modern_Capsule.nbt, city_capsule.nbt
                  This is the current timeline/capsule age. Stage 5 remains the final age so
                  additional *_capsule.nbt projects can be built without moving to a nonexistent stage.

                A schematic with the wrong suffix is not shown/accepted until its stage is reached.
                The stage advances only when its required milestone structure is completed:
                tavern_wood -> tavern_fortified -> townhall_na -> townhall_ma -> palace_hall -> modern_Capsule.
                Other schematics in the same stage do not accidentally advance the civilization.

                BUILDING BEHAVIOR
                -----------------
                1. NPCs choose a safe/open area instead of scattering blocks randomly.
                2. They claim/clear the area and organize paths first.
                3. They work through the saved structure one block at a time.
                4. They remember their current block so the project can resume later.
                5. Missing materials are gathered by the civilization instead of conjured.
                6. Large projects use group gathering: miners, civilians, builders and
                   other available kingdom members can contribute supplies.
                7. Royal Guards may be used for long-distance travel; ordinary NPCs prefer
                   walking. Flight is not an always-on movement mode.
                8. The first kingdom project is tavern.nbt (or tavern_*.nbt). The starting village is cleared before it begins.
                9. A city is one kingdom project. A house is one personal project per NPC.
                10. Building can award Training Points (TP), which NPCs can spend on their
                   skills/forms through the existing training system.
                11. NPC stats remain persistent, so builders can become stronger over time.

                DIMENSION GATHERING
                -------------------
                Nether/End gathering is controlled by settings.json. The goal is to make
                NPCs travel as a GROUP and use an existing open portal rather than making
                portals randomly. They gather, return to the home dimension, and continue
                the project.

                settings.json is safe to edit. Do not rename the keys unless you also change
                the mod source code.
                """);
    }
}
