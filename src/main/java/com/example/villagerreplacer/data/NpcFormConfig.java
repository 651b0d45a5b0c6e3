/*
 * Holds NPC transformation settings read from villager_replacer/npc_forms.json in the Forge config
 * directory and keeps them in one shared cached instance. get loads the settings on first use and
 * reload replaces the cache; both are synchronized, so they never load at the same time. Lookups
 * trim and lowercase race, group and form names. They search top-level form rules before the rules
 * nested under a race, and when nothing matches they fall back to enabled with a level-based TP
 * cost.
 */
package com.example.villagerreplacer.data;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraftforge.fml.loading.FMLPaths;

public final class NpcFormConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path FILE = FMLPaths.CONFIGDIR.get().resolve("villager_replacer").resolve("npc_forms.json");
    private static NpcFormConfig INSTANCE;
    public boolean autoDiscoverDmzForms = true;
    public boolean includeStackForms = true;
    /**
     * Base of the fallback cost formula: skillLevelCost is added once per unlock level, and
     * maxTpCost caps every result, configured or computed.
     */
    public int defaultTpCost = 50;
    public int skillLevelCost = 20;
    public int maxTpCost = 100_000;
    /**
     * Looked up only through the normalized race name, so a JSON key written as "Saiyan" is never
     * found.
     */
    public Map<String, RaceRule> races = new LinkedHashMap<>();
    public List<FormRule> forms = new ArrayList<>();

    public static synchronized NpcFormConfig get() {
        if (INSTANCE == null) INSTANCE = load();
        return INSTANCE;
    }

    public static synchronized void reload() {
        INSTANCE = load();
    }

    /**
     * A read or parse failure, or a parse that yields null, falls through to defaults, which are
     * then written over the file, so a malformed file is replaced. A failed write is ignored and
     * the defaults are still returned.
     */
    private static NpcFormConfig load() {
        try {
            Files.createDirectories(FILE.getParent());
            if (Files.exists(FILE)) {
                NpcFormConfig loaded = GSON.fromJson(Files.readString(FILE), NpcFormConfig.class);
                if (loaded != null) return loaded;
            }
        } catch (Exception ignored) {
        }
        NpcFormConfig defaults = new NpcFormConfig();
        try {
            Files.writeString(FILE, GSON.toJson(defaults));
        } catch (IOException ignored) {
        }
        return defaults;
    }

    public boolean raceEnabled(String race) {
        RaceRule rule = races.get(normalize(race));
        return rule == null || rule.enabled;
    }

    /**
     * A top-level rule must match race, group and form, and it wins over rules nested under the
     * race, which match group and form only. The first match in list order is returned, or null if
     * nothing matches.
     */
    public FormRule ruleFor(String race, String group, String form) {
        String r = normalize(race), g = normalize(group), f = normalize(form);
        for (FormRule rule : forms) {
            if (normalize(rule.race).equals(r) && normalize(rule.group).equals(g) && normalize(rule.form).equals(f)) return rule;
        }
        RaceRule rr = races.get(r);
        if (rr != null) for (FormRule rule : rr.forms) {
            if (normalize(rule.group).equals(g) && normalize(rule.form).equals(f)) return rule;
        }
        return null;
    }

    /**
     * A configured cost of 0 or more is used as is, so 0 makes a form free, while the formula
     * never drops below 1. With the defaults and unlock level 3 it gives 50 + 3 * 20 = 110; a
     * negative level counts as 0 and gives 50.
     */
    public int cost(String race, String group, String form, int unlockLevel) {
        FormRule rule = ruleFor(race, group, form);
        int configured = rule == null ? -1 : rule.cost;
        if (configured >= 0) return Math.min(maxTpCost, configured);
        return Math.min(maxTpCost, Math.max(1, defaultTpCost + Math.max(0, unlockLevel) * skillLevelCost));
    }

    public boolean formEnabled(String race, String group, String form) {
        if (!raceEnabled(race)) return false;
        FormRule rule = ruleFor(race, group, form);
        return rule == null || rule.enabled;
    }

    /**
     * Null becomes an empty string, so a null name matches a rule field left blank.
     */
    private static String normalize(String s) {
        return s == null ? "" : s.trim().toLowerCase(Locale.ROOT);
    }

    public static class RaceRule {
        public boolean enabled = true;
        public List<FormRule> forms = new ArrayList<>();
    }

    public static class FormRule {
        public String race = "";
        public String group = "";
        @SerializedName("form")
        public String form = "";
        public boolean enabled = true;
        public int cost = -1;
    }
}
