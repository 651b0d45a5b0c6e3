/*
 * Overlays race-specific extra parts, such as the selected head part and an enrolled tail, on top
 * of an avatar's main model. On each render it fetches the baked parts model, hides every bone,
 * and then unhides only the chosen branches. It then copies the root, waist, head and body
 * transforms from the avatar's model so the parts follow its pose, and re-renders the parts tinted
 * with the body colour. The hide step must run before the reveal step, because hiding afterwards
 * would undo the reveal.
 */
package com.example.villagerreplacer.client;

import com.example.villagerreplacer.data.VillagerCharacterData;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.Optional;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.renderer.GeoRenderer;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

public final class DMZRacePartsNpcLayer extends GeoRenderLayer<ChildRaceAvatar> {
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("dragonminez", "textures/entity/races/raceparts.png");
    private final DMZRacePartsModel partsModel = new DMZRacePartsModel();

    public DMZRacePartsNpcLayer(GeoRenderer<ChildRaceAvatar> renderer) { super(renderer); }

    @Override
    public void render(PoseStack poseStack, ChildRaceAvatar avatar, BakedGeoModel bakedModel, RenderType renderType, MultiBufferSource bufferSource, VertexConsumer buffer, float partialTick, int packedLight, int packedOverlay) {
        String race = VillagerCharacterData.normalizeRace(avatar.getRace());
        // A null character counts as an empty selection, which revealBranch ignores.
        String selectedPart = avatar.getCharacter() == null ? "" : avatar.getCharacter().getRenderableHeadBone();
        boolean tail = avatar.getCharacter() != null && avatar.getCharacter().isHasSaiyanTail();
        // The layer stops early only when there is no tail, no selected part, and the race is not
        // namekian, majin or frostdemon. Those three races continue even when nothing is selected.
        if (!tail && selectedPart.isBlank() && !race.equals("namekian") && !race.equals("majin") && !race.equals("frostdemon")) return;

        BakedGeoModel parts = partsModel.getBakedModel(ResourceLocation.fromNamespaceAndPath("dragonminez", "geo/entity/raceparts.geo.json"));
        if (parts == null) return;
        // Hiding every bone first clears any visibility left from an earlier render, so only the
        // branches revealed below show.
        for (GeoBone bone : parts.topLevelBones()) hideRecursive(bone);
        revealBranch(parts, selectedPart);
        if (tail) {
            revealBranch(parts, "tailenrolled");
            // Y rotation is m_14031_(swing * 0.22) scaled by an amplitude of 0.12 + 0.08 * vel.
            // For example, the amplitude is 0.12 with vel 0 and 0.20 with vel 1. X rotation uses
            // m_14089_(swing * 0.17) at a fixed 0.05. With no villager, vel and swing are both 0.
            parts.getBone("tailenrolled").ifPresent(t -> {
                float vel = avatar.getVillager() == null ? 0f : (float)avatar.getVillager().m_20184_().m_165924_();
                float swing = (avatar.getVillager() == null ? 0f : avatar.getVillager().f_19797_ + partialTick);
                t.setRotY(Mth.m_14031_(swing * 0.22f) * (0.12f + vel * 0.08f));
                t.setRotX(Mth.m_14089_(swing * 0.17f) * 0.05f);
            });
        }
        // Copying these four bones' transforms makes parts attached under them follow the avatar's
        // animated pose. A bone missing from either model is skipped.
        syncBone(parts, bakedModel, "root"); syncBone(parts, bakedModel, "waist"); syncBone(parts, bakedModel, "head"); syncBone(parts, bakedModel, "body");
        RenderType rt = RenderType.m_110473_(TEXTURE);
        VertexConsumer vc = bufferSource.m_6299_(rt);
        float[] c = avatar.getCharacter() == null ? null : avatar.getCharacter().getRgbBodyColor();
        // A missing colour component defaults to 1, so a null or short array leaves that channel
        // untinted.
        float r = c != null && c.length > 0 ? c[0] : 1f, g = c != null && c.length > 1 ? c[1] : 1f, b = c != null && c.length > 2 ? c[2] : 1f;
        renderer.reRender(parts, poseStack, bufferSource, avatar, rt, vc, partialTick, packedLight, packedOverlay, r, g, b, 1f);
    }

    /**
     * Marks the bone and its children hidden, then recurses through the whole subtree.
     */
    private static void hideRecursive(GeoBone bone) { bone.setHidden(true); bone.setChildrenHidden(true); for (GeoBone c : bone.getChildBones()) hideRecursive(c); }
    /**
     * Unhides the named bone and walks getParent up to null, unhiding each ancestor so the path to
     * the top is visible. A null or blank name, or a bone that is not found, changes nothing.
     */
    private static void revealBranch(BakedGeoModel model, String name) { if (name == null || name.isBlank()) return; model.getBone(name).ifPresent(b -> { b.setHidden(false); b.setChildrenHidden(false); GeoBone p = b.getParent(); while (p != null) { p.setHidden(false); p.setChildrenHidden(false); p = p.getParent(); } }); }
    /**
     * Copies position, rotation and scale from the source bone to the target bone. If either model
     * lacks the name, nothing changes.
     */
    private static void syncBone(BakedGeoModel target, BakedGeoModel source, String name) { Optional<GeoBone> t = target.getBone(name), s = source.getBone(name); if (t.isEmpty() || s.isEmpty()) return; GeoBone tb=t.get(), sb=s.get(); tb.setPosX(sb.getPosX()); tb.setPosY(sb.getPosY()); tb.setPosZ(sb.getPosZ()); tb.setRotX(sb.getRotX()); tb.setRotY(sb.getRotY()); tb.setRotZ(sb.getRotZ()); tb.setScaleX(sb.getScaleX()); tb.setScaleY(sb.getScaleY()); tb.setScaleZ(sb.getScaleZ()); }
}
