/*
 * Points GeckoLib at fixed dragonminez resources for the race-parts geometry, texture and movement
 * animation. Each getter ignores the avatar and returns the same ResourceLocation, so every
 * ChildRaceAvatar resolves to one parts model. DMZRacePartsNpcLayer fetches its baked parts model
 * through this class.
 */
package com.example.villagerreplacer.client;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public final class DMZRacePartsModel extends GeoModel<ChildRaceAvatar> {
    private static final ResourceLocation MODEL = ResourceLocation.fromNamespaceAndPath("dragonminez", "geo/entity/raceparts.geo.json");
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("dragonminez", "textures/entity/races/raceparts.png");
    private static final ResourceLocation ANIMATION = ResourceLocation.fromNamespaceAndPath("dragonminez", "animations/entity/races/movement.animation.json");

    @Override public ResourceLocation getModelResource(ChildRaceAvatar animatable) { return MODEL; }
    @Override public ResourceLocation getTextureResource(ChildRaceAvatar animatable) { return TEXTURE; }
    @Override public ResourceLocation getAnimationResource(ChildRaceAvatar animatable) { return ANIMATION; }
}
