// Stand-in for dragonminez (com.dragonminez.client.model.DMZPlayerModel): plain host code for the mod's calls.
package com.dragonminez.client.model;

import net.minecraft.resources.ResourceLocation;
import software.bernie.geckolib.model.GeoModel;

/** The player model of one race and model variant. */
public class DMZPlayerModel<T> extends GeoModel<T> {
    private final String race;

    public DMZPlayerModel(String race, String variant) {
        this.race = variant == null || variant.isBlank() ? race : race + "_" + variant;
    }

    @Override public ResourceLocation getModelResource(T animatable) { return loc("geo/entity/races/" + race + ".geo.json"); }
    @Override public ResourceLocation getTextureResource(T animatable) { return loc("textures/entity/races/" + race + ".png"); }
    @Override public ResourceLocation getAnimationResource(T animatable) { return loc("animations/entity/races/movement.animation.json"); }

    private static ResourceLocation loc(String path) { return ResourceLocation.fromNamespaceAndPath("dragonminez", path); }
}
