// Stand-in for Forge 1.20.1 (net.minecraftforge.client.event.EntityRenderersEvent): renderer registration (MOD bus).
package net.minecraftforge.client.event;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.eventbus.api.Event;

public class EntityRenderersEvent extends Event {
    public static class RegisterRenderers extends EntityRenderersEvent {
        private static final Map<EntityType<?>, EntityRendererProvider<?>> PROVIDERS = new LinkedHashMap<>();

        public <T extends Entity> void registerEntityRenderer(EntityType<? extends T> type, EntityRendererProvider<T> provider) {
            synchronized (PROVIDERS) { PROVIDERS.put(type, provider); }
        }

        // host: the providers registered so far, per entity type, for the client to build renderers from
        public static Map<EntityType<?>, EntityRendererProvider<?>> providers() {
            synchronized (PROVIDERS) { return Collections.unmodifiableMap(new LinkedHashMap<>(PROVIDERS)); }
        }
    }
}
