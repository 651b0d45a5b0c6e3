// Stand-in for Minecraft 1.20.1 (net.minecraft.core.Registry): ids to values and back, filled on first use.
package net.minecraft.core;

import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import net.minecraft.resources.ResourceLocation;

public class Registry<T> implements Iterable<T> {
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> keys = new IdentityHashMap<>();
    private Runnable bootstrap;

    public Registry(Runnable bootstrap) { this.bootstrap = bootstrap; } // host: bootstrap runs once, on first lookup

    private void boot() {
        Runnable b = bootstrap;
        if (b != null) { bootstrap = null; b.run(); }
    }

    /**
     * Entries can be added at any time, while Minecraft's registries reject new entries once
     * frozen after loading.
     */
    public <V extends T> V register(ResourceLocation id, V value) { // host
        if (byId.containsKey(id)) throw new IllegalStateException("Duplicate registration " + id);
        byId.put(id, value);
        keys.put(value, id);
        return value;
    }

    public Optional<T> m_6612_(ResourceLocation id) { boot(); return Optional.ofNullable(byId.get(id)); } // getOptional
    public ResourceLocation m_7981_(T value) { boot(); return keys.get(value); } // getKey
    @Override public Iterator<T> iterator() { boot(); return byId.values().iterator(); }
}
