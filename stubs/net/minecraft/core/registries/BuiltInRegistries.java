// Stand-in for Minecraft 1.20.1 (net.minecraft.core.registries.BuiltInRegistries): the item registry.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

public final class BuiltInRegistries {
    private BuiltInRegistries() {}

    // ITEM: vanilla items plus the dragonminez items, registered on first lookup
    public static final Registry<Item> f_257033_ = new Registry<>(() -> {
        Items.f_42406_.getClass(); // runs Items' registrations
        com.dragonminez.common.init.MainItems.register();
    });
}
