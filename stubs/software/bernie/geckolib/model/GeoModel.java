// Stand-in for GeckoLib 4 (software.bernie.geckolib.model.GeoModel): plain host code for the mod's calls.
package software.bernie.geckolib.model;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import software.bernie.geckolib.cache.object.BakedGeoModel;

/** Names the geometry, texture and animation files of an animatable; no geometry is loaded here. */
public abstract class GeoModel<T> {
    private final Map<ResourceLocation, BakedGeoModel> baked = new HashMap<>();

    public abstract ResourceLocation getModelResource(T animatable);
    public abstract ResourceLocation getTextureResource(T animatable);
    public abstract ResourceLocation getAnimationResource(T animatable);

    /** No geometry files exist here: each location bakes to one shared model without bones. */
    public BakedGeoModel getBakedModel(ResourceLocation location) {
        // Here an unknown location gets an empty shared model, while GeckoLib throws instead.
        return baked.computeIfAbsent(location, l -> new BakedGeoModel(List.of()));
    }
}
