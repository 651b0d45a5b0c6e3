/*
 * On the client only, registers DMZVillagerRenderer for the entity type EntityType.f_20492_ when
 * the mod event bus fires renderer registration; the class only holds that static handler.
 */
package com.example.villagerreplacer.client;

import net.minecraft.world.entity.EntityType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "villager_replacer", bus = Mod.EventBusSubscriber.Bus.MOD,
        value = Dist.CLIENT)
public final class ClientRenderSetup {

    private ClientRenderSetup() {
    }

    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(EntityType.f_20492_, DMZVillagerRenderer::new);
    }
}
