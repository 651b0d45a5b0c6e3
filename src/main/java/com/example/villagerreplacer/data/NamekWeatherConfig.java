/*
 * Holds the settings for random rain on Namek, read from namek_weather.json under the Forge config
 * directory and cached after the first get(). A default file is written when none exists, and any
 * read, parse or write failure leaves the defaults in place.
 */
package com.example.villagerreplacer.data;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraftforge.fml.loading.FMLPaths;

public final class NamekWeatherConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path FILE = FMLPaths.CONFIGDIR.get().resolve("villager_replacer").resolve("namek_weather.json");
    private static Settings cached;

    private NamekWeatherConfig() { }

    public static Settings get() {
        if (cached != null) return cached;
        // Defaults are cached before any disk access, so every later call returns this object or
        // the loaded one.
        cached = new Settings();
        try {
            Files.createDirectories(FILE.getParent());
            if (Files.exists(FILE)) {
                Settings loaded = GSON.fromJson(Files.readString(FILE), Settings.class);
                if (loaded != null) cached = loaded;
            } else {
                Files.writeString(FILE, GSON.toJson(cached));
            }
        } catch (Exception ignored) { }
        return cached;
    }

    public static class Settings {
        /**
         * Off by default; the tick fields are counts of game ticks, so 200 is ten seconds at 20
         * ticks per second.
         */
        public boolean enabled = false;
        public float rainChancePerCheck = 0.08F;
        public int checkIntervalTicks = 200;
        public int minRainTicks = 2400;
        public int maxRainTicks = 7200;
        public boolean allowThunder = false;
        public float thunderChance = 0.05F;
        public int minClearTicks = 1200;
    }
}
