// Stand-in for dragonminez (com.dragonminez.client.render.DMZPlayerRenderer): plain host code for the mod's calls.
package com.dragonminez.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import software.bernie.geckolib.animatable.GeoReplacedEntity;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.model.GeoModel;

/** Draws a dragonminez player model. Here: runs the animatable's controllers once, as GeckoLib does each frame; draws nothing. */
public class DMZPlayerRenderer<T extends GeoReplacedEntity> {
    public DMZPlayerRenderer(EntityRendererProvider.Context context, GeoModel<T> model) { }

    public void render(T animatable, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        for (AnimationController<?> controller : animatable.getAnimatableInstanceCache().manager().controllers()) controller.process();
    }
}
