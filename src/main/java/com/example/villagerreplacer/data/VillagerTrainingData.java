/*
 * Stores a villager's learned skills, unlocked forms, active form and three HUD form slots in its
 * persistent data tag. Skills are a list of compound entries keyed by id, and forms are a list of
 * strings built by formKey as either lowercase group:id or a bare id. Each lookup rebuilds a plain
 * Java list from the tag, and each add method checks for an existing entry before appending and
 * writing the list back. setActiveForm also passes the selection on to VillagerCharacterData.
 */
package com.example.villagerreplacer.data;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.world.entity.npc.Villager;

public final class VillagerTrainingData {
    public static final String SKILLS = "dmz_trained_skills";
    public static final String FORMS = "dmz_unlocked_forms";
    public static final String CUSTOM_SKILLS = "dmz_custom_skills";
    public static final String ACTIVE_FORM = "dmz_active_form";
    public static final String ACTIVE_FORM_GROUP = "dmz_active_form_group";
    public static final String HUD_FORM_PREFIX = "dmz_hud_form_";
    public static final String HUD_GROUP_PREFIX = "dmz_hud_group_";

    private VillagerTrainingData() {
    }

    public record Skill(String id, String name, String description, int power, int kiCost, int cooldown) {
    }

    public static List<Skill> skills(Villager v) {
        List<Skill> out = new ArrayList<>();
        // Type 10 is the NBT compound type, matching the entries addSkill writes; each call
        // returns a fresh list, so editing it changes nothing stored.
        ListTag list = v.getPersistentData().m_128437_(SKILLS, 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag t = list.m_128728_(i);
            out.add(new Skill(t.m_128461_("id"), t.m_128461_("name"), t.m_128461_("description"),
                    t.m_128451_("power"), t.m_128451_("ki"), t.m_128451_("cooldown")));
        }
        return out;
    }

    public static boolean hasSkill(Villager v, String id) {
        // Compares ids exactly and case-sensitively, rebuilding the whole skill list on every
        // call.
        return skills(v).stream().anyMatch(s -> s.id().equals(id));
    }

    public static void addSkill(Villager v, Skill skill) {
        // A skill whose id is already present is dropped, even if its name or numbers differ.
        if (hasSkill(v, skill.id())) return;
        ListTag list = v.getPersistentData().m_128437_(SKILLS, 10);
        CompoundTag t = new CompoundTag();
        t.m_128359_("id", skill.id());
        t.m_128359_("name", skill.name());
        t.m_128359_("description", skill.description());
        t.m_128405_("power", skill.power());
        t.m_128405_("ki", skill.kiCost());
        t.m_128405_("cooldown", skill.cooldown());
        list.add(t);
        // The list is put back under SKILLS after the append so the tag holds the updated list.
        v.getPersistentData().m_128365_(SKILLS, list);
    }

    public static List<String> forms(Villager v) {
        List<String> out = new ArrayList<>();
        // Type 8 is the NBT string type, matching the StringTag entries addForm writes.
        ListTag list = v.getPersistentData().m_128437_(FORMS, 8);
        for (int i = 0; i < list.size(); i++) out.add(list.m_128778_(i));
        return out;
    }

    public static String formKey(String group, String id) {
        // Both parts are trimmed and lowercased, with null treated as empty; e.g. ("  Alpha ",
        // "Beta") gives "alpha:beta" and (null, "Base") gives "base".
        String g = group == null ? "" : group.trim().toLowerCase();
        String f = id == null ? "" : id.trim().toLowerCase();
        return g.isBlank() ? f : g + ":" + f;
    }

    public static boolean hasForm(Villager v, String id) {
        return hasForm(v, "", id);
    }

    public static boolean hasForm(Villager v, String group, String id) {
        String key = formKey(group, id);
        for (String stored : forms(v)) {
            // A stored entry matches either the composed key or the raw id, ignoring case, so a
            // bare stored id satisfies any group; a grouped entry such as alpha:beta is not found
            // by hasForm(v, "beta").
            if (stored.equalsIgnoreCase(key) || stored.equalsIgnoreCase(id)) return true;
        }
        return false;
    }

    public static void addForm(Villager v, String id) {
        addForm(v, "", id);
    }

    public static void addForm(Villager v, String group, String id) {
        // The duplicate check uses the same loose matching, so a form already stored bare is not
        // added again under a group.
        if (hasForm(v, group, id)) return;
        ListTag list = v.getPersistentData().m_128437_(FORMS, 8);
        list.add(StringTag.m_129297_(formKey(group, id)));
        v.getPersistentData().m_128365_(FORMS, list);
    }

    /** Unlocks the first base form of the villager's race when no forms are unlocked yet. */
    public static void initializeDefaultForm(Villager v) {
        // Does nothing once any form is present, so repeated calls add at most one form.
        if (v == null || !forms(v).isEmpty()) return;
        String race = VillagerCharacterData.normalizeRace(v.getPersistentData().m_128461_("dmz_race"));
        // Walks catalog entries in their returned order and unlocks only the first with
        // unlockLevel 0 or below; if none qualifies, the list stays empty and a later call tries
        // again.
        for (DmzFormCatalog.Entry entry : DmzFormCatalog.forRace(race)) {
            if (entry.unlockLevel() <= 0) { addForm(v, entry.group(), entry.id()); return; }
        }
    }

    public static String activeForm(Villager v) {
        return v.getPersistentData().m_128461_(ACTIVE_FORM);
    }

    public static String activeFormGroup(Villager v) {
        return v.getPersistentData().m_128461_(ACTIVE_FORM_GROUP);
    }

    public static void setActiveForm(Villager v, String group, String id) {
        // Null arguments are stored as empty strings, but VillagerCharacterData receives the
        // arguments as passed, nulls included.
        v.getPersistentData().m_128359_(ACTIVE_FORM_GROUP, group == null ? "" : group);
        v.getPersistentData().m_128359_(ACTIVE_FORM, id == null ? "" : id);
        VillagerCharacterData.setActiveForm(v, group, id);
    }

    public static void setHudForm(Villager v, int slot, String group, String id) {
        // Only slots 1 to 3 are written, and any other slot is ignored.
        if (slot < 1 || slot > 3) return;
        v.getPersistentData().m_128359_(HUD_GROUP_PREFIX + slot, group == null ? "" : group);
        v.getPersistentData().m_128359_(HUD_FORM_PREFIX + slot, id == null ? "" : id);
    }

    public static String hudForm(Villager v, int slot) {
        // There is no slot check here, so an out-of-range slot reads a key that setHudForm never
        // writes.
        return v.getPersistentData().m_128461_(HUD_FORM_PREFIX + slot);
    }

    public static String hudGroup(Villager v, int slot) {
        return v.getPersistentData().m_128461_(HUD_GROUP_PREFIX + slot);
    }
}
