// Stand-in for Forge 1.20.1 (net.minecraftforge.registries.IForgeRegistry): a registry as Forge exposes it.
package net.minecraftforge.registries;

import java.util.Collection;
import net.minecraft.resources.ResourceLocation;

public interface IForgeRegistry<V> {
    V getValue(ResourceLocation key);

    ResourceLocation getKey(V value);

    Collection<V> getValues();
}
