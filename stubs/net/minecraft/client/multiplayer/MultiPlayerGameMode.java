// Stand-in for Minecraft 1.20.1 (net.minecraft.client.multiplayer.MultiPlayerGameMode): the client's use of entities.
package net.minecraft.client.multiplayer;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;

public class MultiPlayerGameMode {
    public MultiPlayerGameMode() { } // host

    public InteractionResult m_105226_(Player player, Entity target, InteractionHand hand) { // interact
        // Unlike Minecraft, no packet goes to the server and Player.interactOn is bypassed; the
        // target is called directly.
        if (MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(player, hand, target))) return InteractionResult.PASS;
        return target.m_6096_(player, hand);
    }
}
