/*
 * Builds the list of transformation forms a villager race may learn, drawing on the DMZ form
 * configuration and the NPC form rules. forRace merges three sources in order: race form groups,
 * shared stack form groups, then explicitly enabled rules. Each is filtered through NpcFormConfig,
 * and the result is sorted by group and then id, ignoring case. find and exists rerun forRace on
 * every call, while getData and animation read the DMZ groups directly, checking the race group
 * before a stack group of the same name.
 */
package com.example.villagerreplacer.data;

import com.dragonminez.common.config.ConfigManager;
import com.dragonminez.common.config.FormConfig;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public final class DmzFormCatalog {
    private DmzFormCatalog() { }

    /**
     * One learnable form; stack is true for entries from a stack group, and key() defers to
     * VillagerTrainingData.formKey(group, id).
     */
    public record Entry(String race, String group, String id, String name, int unlockLevel, int cost, boolean stack) {
        public String key() { return VillagerTrainingData.formKey(group, id); }
    }

    public static List<Entry> forRace(String race) {
        // The race is normalized once, and that value is used for every filter, cost lookup and
        // Entry below.
        String safeRace = VillagerCharacterData.normalizeRace(race);
        NpcFormConfig cfg = NpcFormConfig.get();
        List<Entry> out = new ArrayList<>();

        if (cfg.raceEnabled(safeRace) && cfg.autoDiscoverDmzForms) {
            Map<String, FormConfig> groups = ConfigManager.getAllFormsForRace(safeRace);
            for (Map.Entry<String, FormConfig> groupEntry : groups.entrySet()) {
                FormConfig group = groupEntry.getValue();
                if (group == null) continue;
                // A blank group name falls back to the map key the group was stored under.
                String groupName = group.getGroupName().isBlank() ? groupEntry.getKey() : group.getGroupName();
                for (FormConfig.FormData form : group.getForms().values()) {
                    // Forms without a usable name are skipped because the name doubles as the form
                    // id.
                    if (form == null || form.getName() == null || form.getName().isBlank()) continue;
                    String id = form.getName();
                    if (!cfg.formEnabled(safeRace, groupName, id)) continue;
                    // A missing unlock level counts as 0 for both the entry and its cost lookup.
                    out.add(new Entry(safeRace, groupName, id, pretty(id),
                            form.getUnlockOnSkillLevel() == null ? 0 : form.getUnlockOnSkillLevel(),
                            cfg.cost(safeRace, groupName, id, form.getUnlockOnSkillLevel() == null ? 0 : form.getUnlockOnSkillLevel()), false));
                }
            }
        }

        // Stack groups are not tied to a race, yet the enable check still uses this race; neither
        // discovery pass checks whether an entry is already in the list.
        if (cfg.includeStackForms && cfg.autoDiscoverDmzForms) {
            for (Map.Entry<String, FormConfig> groupEntry : ConfigManager.getAllStackForms().entrySet()) {
                FormConfig group = groupEntry.getValue();
                if (group == null) continue;
                String groupName = group.getGroupName().isBlank() ? groupEntry.getKey() : group.getGroupName();
                for (FormConfig.FormData form : group.getForms().values()) {
                    if (form == null || form.getName() == null || form.getName().isBlank()) continue;
                    String id = form.getName();
                    if (!cfg.formEnabled(safeRace, groupName, id)) continue;
                    int level = form.getUnlockOnSkillLevel() == null ? 0 : form.getUnlockOnSkillLevel();
                    out.add(new Entry(safeRace, groupName, id, pretty(id), level, cfg.cost(safeRace, groupName, id, level), true));
                }
            }
        }

        // Add enabled config rules whose exact group/form combination exists in DMZ.
        for (NpcFormConfig.FormRule rule : cfg.forms) {
            if (!safeRace.equalsIgnoreCase(rule.race) || !rule.enabled) continue;
            // Rules only add what discovery left out, and only when getData finds the group/form
            // pair.
            if (contains(out, rule.group, rule.form)) continue;
            if (!existsInDmz(safeRace, rule.group, rule.form)) continue;
            FormConfig.FormData data = getData(safeRace, rule.group, rule.form);
            int level = data == null || data.getUnlockOnSkillLevel() == null ? 0 : data.getUnlockOnSkillLevel();
            // A non-negative rule cost wins; a negative one such as -1 falls back to cfg.cost at
            // the form's unlock level. The stack flag depends only on whether a stack group of
            // that name exists.
            out.add(new Entry(safeRace, rule.group, rule.form, pretty(rule.form), level,
                    rule.cost >= 0 ? rule.cost : cfg.cost(safeRace, rule.group, rule.form, level), isStack(rule.group)));
        }

        out.sort(Comparator.comparing(Entry::group, String.CASE_INSENSITIVE_ORDER)
                .thenComparing(Entry::id, String.CASE_INSENSITIVE_ORDER));
        return out;
    }

    public static Entry find(String race, String group, String id) {
        // Matches group and id ignoring case and returns null when nothing matches; each call
        // rebuilds the full list.
        for (Entry e : forRace(race)) if (e.group.equalsIgnoreCase(group) && e.id.equalsIgnoreCase(id)) return e;
        return null;
    }

    public static boolean exists(String race, String group, String id) { return find(race, group, id) != null; }

    /**
     * Looks in the race's group first, so a race form shadows a stack form with the same group and
     * id; returns null when neither has it.
     */
    public static FormConfig.FormData getData(String race, String group, String id) {
        FormConfig f = ConfigManager.getFormGroup(race, group);
        if (f != null) {
            FormConfig.FormData data = f.getForm(id);
            if (data != null) return data;
        }
        FormConfig stack = ConfigManager.getStackFormGroup(group);
        return stack == null ? null : stack.getForm(id);
    }

    public static String animation(String race, String group, String id) {
        FormConfig.FormData data = getData(race, group, id);
        // Falls back to transf.generic when the form is unknown or its animation is blank.
        return data == null || data.getTransformationAnimation().isBlank() ? "transf.generic" : data.getTransformationAnimation();
    }

    private static boolean existsInDmz(String race, String group, String id) { return getData(race, group, id) != null; }
    private static boolean isStack(String group) { return ConfigManager.getStackFormGroup(group) != null; }
    private static boolean contains(List<Entry> list, String group, String id) { return list.stream().anyMatch(e -> e.group.equalsIgnoreCase(group) && e.id.equalsIgnoreCase(id)); }
    private static String pretty(String id) {
        // For example, full_power becomes Full power; an id made only of separators, such as __,
        // trims to empty and is returned unchanged.
        String s = id.replace('_', ' ').replace('-', ' ').trim();
        if (s.isEmpty()) return id;
        return Character.toUpperCase(s.charAt(0)) + s.substring(1);
    }
}
