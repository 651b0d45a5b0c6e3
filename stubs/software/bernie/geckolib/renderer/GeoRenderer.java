// Stand-in for GeckoLib 4 (software.bernie.geckolib.renderer.GeoRenderer): plain host code for the mod's calls.
package software.bernie.geckolib.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import software.bernie.geckolib.cache.object.BakedGeoModel;

/** A GeckoLib renderer; drawing is not reproduced here. */
public interface GeoRenderer<T> {
    /** Draws the model again with another texture and tint; draws nothing here. */
    default void reRender(BakedGeoModel model, PoseStack poseStack, MultiBufferSource bufferSource, T animatable,
                          RenderType renderType, VertexConsumer buffer, float partialTick, int packedLight,
                          int packedOverlay, float red, float green, float blue, float alpha) { }
}
