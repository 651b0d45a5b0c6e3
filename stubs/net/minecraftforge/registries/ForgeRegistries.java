// Stand-in for Forge 1.20.1 (net.minecraftforge.registries.ForgeRegistries): Forge's views of the game registries.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public class ForgeRegistries {
    /**
     * Only ITEMS exists here. Forge's class holds many registries.
     */
    public static final IForgeRegistry<Item> ITEMS = new IForgeRegistry<>() {
        private Registry<Item> items() { return BuiltInRegistries.f_257033_; }

        @Override
        public Item getValue(ResourceLocation key) { return items().m_6612_(key).orElse(null); }

        @Override
        public ResourceLocation getKey(Item value) { return items().m_7981_(value); }

        @Override
        public Collection<Item> getValues() {
            List<Item> all = new ArrayList<>();
            items().forEach(all::add);
            return all;
        }
    };
}
