// Stand-in for dragonminez (com.dragonminez.common.init.MainItems): plain host code for the mod's calls.
package com.dragonminez.common.init;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ArmorItem;

/** The dragonminez armour items, by slot, read from items.json beside this class. */
public final class MainItems {
    private MainItems() { }

    // host: registers every armour item of items.json; the item registry calls it once, on first use
    public static void register() {
        Map<EquipmentSlot, List<String>> bySlot;
        try (Reader r = new InputStreamReader(MainItems.class.getResourceAsStream("items.json"), StandardCharsets.UTF_8)) {
            bySlot = new Gson().fromJson(r, new TypeToken<Map<EquipmentSlot, List<String>>>() { }.getType());
        } catch (Exception e) {
            throw new IllegalStateException("dragonminez stand-in: cannot read items.json", e);
        }
        bySlot.forEach((slot, ids) -> ids.forEach(id -> BuiltInRegistries.f_257033_.register(ResourceLocation.m_135820_(id), new ArmorItem(slot))));
    }
}
