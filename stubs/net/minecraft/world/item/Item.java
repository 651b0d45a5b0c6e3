// Stand-in for Minecraft 1.20.1 (net.minecraft.world.item.Item): a registered kind of item.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class Item {
    public Item() {} // host

    /**
     * Minecraft returns a translation key component; this builds literal text.
     */
    public Component m_41466_() { // getDescription: the id's path in words, e.g. "Fighter Armor Boots"
        ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(this);
        if (id == null) return Component.m_237113_("Item");
        StringBuilder sb = new StringBuilder();
        for (String w : id.m_135815_().split("_")) {
            if (w.isEmpty()) continue;
            if (sb.length() > 0) sb.append(' ');
            sb.append(Character.toUpperCase(w.charAt(0))).append(w.substring(1));
        }
        return Component.m_237113_(sb.toString());
    }

    @Override public String toString() { return String.valueOf(BuiltInRegistries.f_257033_.m_7981_(this)); }
}
