/*
 * On the client, sneaking and interacting with a villager using the main hand cancels the normal
 * interaction and opens ChildEditMenuScreen for that villager's entity id. The screen opens in a
 * task queued on the client's main thread. The task first checks that a world and player exist and
 * that the id still resolves to a villager.
 */
package com.example.villagerreplacer.event;

import com.example.villagerreplacer.client.gui.ChildEditMenuScreen;

import net.minecraft.client.Minecraft;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class VillagerInteractionEvents {

    private VillagerInteractionEvents() {
    }

    @SubscribeEvent
    public static void onEntityInteract(PlayerInteractEvent.EntityInteract event) {
        // Interaction fires once for each hand, so handling only the main hand keeps one click
        // from opening the menu twice.
        if (event.getHand() != InteractionHand.MAIN_HAND) {
            return;
        }
        if (!(event.getTarget() instanceof Villager villager)) {
            return;
        }
        if (!event.getEntity().m_6047_()) {
            return;
        }

        event.setCanceled(true);
        Minecraft minecraft = Minecraft.m_91087_();
        int entityId = villager.m_19879_();
        // The task captures the id rather than the entity and resolves it again when it runs, so a
        // villager that has since gone away is skipped.
        minecraft.m_6937_(() -> {
            if (minecraft.f_91073_ == null || minecraft.f_91074_ == null) {
                return;
            }

            Entity target = minecraft.f_91073_.m_6815_(entityId);
            if (!(target instanceof Villager)) {
                return;
            }

            minecraft.m_91152_(new ChildEditMenuScreen(entityId));
        });
    }
}
