/*
 * Paints an avatar's skin as texture overlays, each one a full reRender of the same model with a
 * single texture and an RGB tint. Body layers supplied by DMZBodyLayerProvider go first with a
 * cutout type, then face parts, then a hair texture when allowed, the last two translucent. Face
 * textures come from a per-race folder, and their file names are built from the character's eye,
 * nose and mouth type numbers.
 */
package com.example.villagerreplacer.client;

import com.dragonminez.client.render.util.ModRenderTypes;
import com.dragonminez.common.stats.character.Character;
import com.example.villagerreplacer.data.NpcRaceEquipmentRules;
import com.example.villagerreplacer.data.VillagerCharacterData;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.renderer.GeoRenderer;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

public final class DMZSkinLayers extends GeoRenderLayer<ChildRaceAvatar> {
    private static final ResourceLocation HAIR_TEXTURE = ResourceLocation.fromNamespaceAndPath("dragonminez", "textures/entity/races/hair.png");
    private final DMZBodyLayerProvider bodies = new DMZBodyLayerProvider();

    public DMZSkinLayers(GeoRenderer<ChildRaceAvatar> renderer) { super(renderer); }

    @Override
    public void render(PoseStack poseStack, ChildRaceAvatar avatar, BakedGeoModel model, RenderType renderType, MultiBufferSource bufferSource, VertexConsumer buffer, float partialTick, int packedLight, int packedOverlay) {
        Character character = avatar.getCharacter();
        if (character == null) return;
        // gather calls back with each body texture and its tint, and each one is drawn as its own
        // cutout pass.
        bodies.gather(character, (texture, rgb) -> renderLayer(poseStack, avatar, model, bufferSource, texture, rgb, partialTick, packedLight, packedOverlay, false));
        renderFaceLayers(poseStack, avatar, model, bufferSource, character, partialTick, packedLight, packedOverlay);
        // The hair texture needs a non-negative hair id and the race and gender rule to pass; a
        // negative id draws no hair layer.
        if (character.getHairId() >= 0 && NpcRaceEquipmentRules.canUseHair(character.getRaceName(), character.getGender())) {
            renderLayer(poseStack, avatar, model, bufferSource, HAIR_TEXTURE, character.getRgbHairColor(), partialTick, packedLight, packedOverlay, true);
        }
    }

    private void renderFaceLayers(PoseStack poseStack, ChildRaceAvatar avatar, BakedGeoModel model, MultiBufferSource bufferSource, Character c, float partialTick, int light, int overlay) {
        String raceName = VillagerCharacterData.normalizeRace(c.getRaceName());
        // Any race not listed, including human and saiyan, uses the shared "humansaiyan" folder.
        String dir = switch (raceName) {
            case "namekian" -> "namekian";
            case "frostdemon" -> "frostdemon";
            case "bioandroid" -> "bioandroid";
            case "majin" -> "majin";
            default -> "humansaiyan";
        };
        String root = "textures/entity/races/" + dir + "/faces/";
        // bioandroid draws two fixed eye layers tinted with the first and second eye colours. It
        // has no nose or mouth layer, so it returns early.
        if ("bioandroid".equals(raceName)) {
            ResourceLocation eye0 = tex(root + "base_eye_layer0.png");
            ResourceLocation eye1 = tex(root + "base_eye_layer1.png");
            renderLayer(poseStack, avatar, model, bufferSource, eye0, c.getRgbEye1Color(), partialTick, light, overlay, true);
            renderLayer(poseStack, avatar, model, bufferSource, eye1, c.getRgbEye2Color(), partialTick, light, overlay, true);
            return;
        }
        // For example, a namekian with eyes type 2 gives
        // "textures/entity/races/namekian/faces/namekian_eye_2_0.png". The nose and mouth are
        // tinted with the body colour so they blend with the skin.
        ResourceLocation eye = tex(root + dir + "_eye_" + c.getEyesType() + "_0.png");
        ResourceLocation nose = tex(root + dir + "_nose_" + c.getNoseType() + ".png");
        ResourceLocation mouth = tex(root + dir + "_mouth_" + c.getMouthType() + ".png");
        renderLayer(poseStack, avatar, model, bufferSource, eye, c.getRgbEye1Color(), partialTick, light, overlay, true);
        renderLayer(poseStack, avatar, model, bufferSource, nose, c.getRgbBodyColor(), partialTick, light, overlay, true);
        renderLayer(poseStack, avatar, model, bufferSource, mouth, c.getRgbBodyColor(), partialTick, light, overlay, true);
    }

    /**
     * Builds a dragonminez ResourceLocation and filters it through DMZBodyLayerProvider.safe; a
     * null result makes renderLayer skip that layer.
     */
    private ResourceLocation tex(String path) { return DMZBodyLayerProvider.safe(ResourceLocation.fromNamespaceAndPath("dragonminez", path)); }

    private void renderLayer(PoseStack poseStack, ChildRaceAvatar avatar, BakedGeoModel model, MultiBufferSource bufferSource, ResourceLocation texture, float[] rgb, float partialTick, int light, int overlay, boolean translucent) {
        // A null texture skips the layer without drawing anything.
        if (texture == null) return;
        RenderType type = translucent ? ModRenderTypes.skinOverlayTranslucent(texture) : ModRenderTypes.skinOverlayCutout(texture);
        VertexConsumer consumer = bufferSource.m_6299_(type);
        // A missing colour component defaults to 1, so a null rgb array draws the texture
        // untinted.
        float r = rgb != null && rgb.length > 0 ? rgb[0] : 1f, g = rgb != null && rgb.length > 1 ? rgb[1] : 1f, b = rgb != null && rgb.length > 2 ? rgb[2] : 1f;
        renderer.reRender(model, poseStack, bufferSource, avatar, type, consumer, partialTick, light, overlay, r, g, b, 1f);
    }
}
