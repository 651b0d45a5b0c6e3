// Stand-in for dragonminez (com.dragonminez.common.config.ConfigManager): plain host code for the mod's calls.
package com.dragonminez.common.config;

import com.google.gson.Gson;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/** Races, their character defaults and form groups, and the stack forms, read from races.json beside this class. */
public final class ConfigManager {
    private static final class Race {
        RaceCharacterConfig character;
        Map<String, FormConfig> forms = new LinkedHashMap<>();
    }

    private static final class Data {
        Map<String, Race> races = new LinkedHashMap<>();
        Map<String, FormConfig> stackForms = new LinkedHashMap<>();
    }

    private static final Data DATA = load();

    private ConfigManager() { }

    private static Data load() {
        try (Reader r = new InputStreamReader(ConfigManager.class.getResourceAsStream("races.json"), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(r, Data.class);
        } catch (Exception e) {
            throw new IllegalStateException("dragonminez stand-in: cannot read races.json", e);
        }
    }

    private static Race race(String race) { return race == null ? null : DATA.races.get(race); }

    public static RaceCharacterConfig getRaceCharacter(String race) {
        Race r = race(race);
        return r == null ? null : r.character;
    }

    public static Map<String, FormConfig> getAllFormsForRace(String race) {
        Race r = race(race);
        return r == null ? Map.of() : r.forms;
    }

    public static Map<String, FormConfig> getAllStackForms() { return DATA.stackForms; }

    public static FormConfig getFormGroup(String race, String group) {
        return getAllFormsForRace(race).get(group);
    }

    public static FormConfig getStackFormGroup(String group) { return DATA.stackForms.get(group); }
}
