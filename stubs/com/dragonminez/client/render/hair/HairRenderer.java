// Stand-in for dragonminez (com.dragonminez.client.render.hair.HairRenderer): plain host code for the mod's calls.
package com.dragonminez.client.render.hair;

import com.dragonminez.common.hair.CustomHair;
import com.dragonminez.common.stats.StatsData;
import com.dragonminez.common.stats.character.Character;
import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.player.Player;

/** Draws hair strands on the head; draws nothing here. */
public final class HairRenderer {
    private HairRenderer() { }

    public static void render(PoseStack poseStack, MultiBufferSource buffer, CustomHair hair, CustomHair targetHair,
                              float blend, Character character, StatsData stats, Player player, float[] rgb,
                              float[] targetRgb, boolean transforming, boolean glowing, float partialTick,
                              int packedLight, int packedOverlay, float scaleX, float scaleY, float scaleZ) { }
}
