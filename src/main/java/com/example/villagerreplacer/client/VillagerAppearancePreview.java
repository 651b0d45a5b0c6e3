/*
 * Stores the result of each set call as a copy of the given Character plus a model variant.
 * Callers read back a fresh copy with getCharacter, and drop entries by id, all at once, or
 * through clearIfRemoved. clearIfRemoved prunes ids that no longer resolve to a Villager in the
 * current level.
 */
package com.example.villagerreplacer.client;

import com.dragonminez.common.stats.character.Character;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.npc.Villager;

/**
 * Client-only registry of per-villager appearance previews, keyed by entity id.
 */
public final class VillagerAppearancePreview {
    /**
     * Entries are keyed by entity id, so lookups go by the villager's id rather than by the
     * Villager object.
     */
    private static final Map<Integer, PreviewState> PREVIEWS = new HashMap<>();

    private VillagerAppearancePreview() {
    }

    public static void set(Villager villager, Character character, String modelVariant) {
        if (villager == null || character == null) return;
        // Storing a copy means later changes to the caller's Character do not alter the saved
        // preview.
        Character copy = new Character();
        copy.copyFrom(character);
        // A null or blank variant is stored as "default".
        PREVIEWS.put(villager.m_19879_(), new PreviewState(copy, modelVariant == null || modelVariant.isBlank() ? "default" : modelVariant));
    }

    public static Character getCharacter(Villager villager) {
        PreviewState state = villager == null ? null : PREVIEWS.get(villager.m_19879_());
        if (state == null) return null;
        // Each call returns a new copy, so a caller can change it without touching the stored
        // preview.
        Character copy = new Character();
        copy.copyFrom(state.character());
        return copy;
    }

    public static String getModelVariant(Villager villager) {
        PreviewState state = villager == null ? null : PREVIEWS.get(villager.m_19879_());
        // Returns null when the villager is null or has no preview.
        return state == null ? null : state.modelVariant();
    }

    public static void clear(int entityId) {
        PREVIEWS.remove(entityId);
    }

    public static void clearAll() {
        PREVIEWS.clear();
    }

    public static void clearIfRemoved() {
        Minecraft mc = Minecraft.m_91087_();
        // With no level, no id can be resolved, so every preview is dropped.
        if (mc.f_91073_ == null) {
            PREVIEWS.clear();
            return;
        }
        PREVIEWS.keySet().removeIf(id -> {
            Entity entity = mc.f_91073_.m_6815_(id);
            // Drops ids that resolve to nothing or to an entity that is not a Villager.
            return !(entity instanceof Villager);
        });
    }

    private record PreviewState(Character character, String modelVariant) {
    }
}
