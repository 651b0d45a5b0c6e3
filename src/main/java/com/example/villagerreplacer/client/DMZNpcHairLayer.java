/*
 * Draws an NPC's hair on the avatar's head bone by passing its character data to the mod's
 * HairRenderer. renderForBone runs once per bone, so the guards before the draw each rule out a
 * case: a bone that is not the head, a null f_91074_, a missing character, hair refused by
 * HairManager or by the NPC race and gender rules, and empty hair. A StatsData is built from
 * f_91074_ and its character is then overwritten with the NPC's, so HairRenderer reads the NPC's
 * appearance through that object.
 */
package com.example.villagerreplacer.client;

import com.dragonminez.client.render.hair.HairRenderer;
import com.dragonminez.common.hair.CustomHair;
import com.dragonminez.common.hair.HairManager;
import com.dragonminez.common.stats.StatsData;
import com.dragonminez.common.stats.character.Character;
import com.example.villagerreplacer.data.NpcRaceEquipmentRules;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.renderer.GeoRenderer;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

public final class DMZNpcHairLayer extends GeoRenderLayer<ChildRaceAvatar> {

    public DMZNpcHairLayer(GeoRenderer<ChildRaceAvatar> renderer) {
        super(renderer);
    }

    @Override
    public void renderForBone(PoseStack poseStack, ChildRaceAvatar animatable, GeoBone bone,
                              RenderType renderType, MultiBufferSource bufferSource,
                              VertexConsumer buffer, float partialTick, int packedLight, int packedOverlay) {
        // Only the bone named "head" draws hair; every other bone returns at once, so hair is
        // drawn a single time per model pass.
        if (!"head".equals(bone.getName())) {
            return;
        }

        if (Minecraft.m_91087_().f_91074_ == null) {
            return;
        }

        Character npcChar = animatable.getCharacter();
        if (npcChar == null) {
            return;
        }

        if (!HairManager.canUseHair(npcChar)) {
            return;
        }

        // HairManager and NpcRaceEquipmentRules must both allow hair; if either refuses, nothing
        // is drawn.
        if (!NpcRaceEquipmentRules.canUseHair(npcChar.getRaceName(), npcChar.getGender())) {
            return;
        }

        CustomHair hair = HairManager.getEffectiveHair(npcChar);
        if (hair == null || hair.isEmpty()) {
            return;
        }

        StatsData clientStats = new StatsData(Minecraft.m_91087_().f_91074_);
        // copyFrom fills the fresh StatsData's character with the NPC's data, so anything
        // HairRenderer reads from clientStats describes the NPC rather than f_91074_.
        clientStats.getCharacter().copyFrom(npcChar);

        float[] hairRgb = npcChar.getRgbHairColor();
        // A missing colour, or one with fewer than three components, falls back to white (1, 1,
        // 1), which leaves the hair untinted.
        if (hairRgb == null || hairRgb.length < 3) {
            hairRgb = new float[]{1.0f, 1.0f, 1.0f};
        }

        // Paired with the m_85849_ call after the render; keep the two balanced so the pose stack
        // is at the same depth when later bones render.
        poseStack.m_85836_();
        // The same CustomHair and the same colour array fill both arguments of each pair.
        HairRenderer.render(poseStack, bufferSource, hair, hair, 0.0f, npcChar, clientStats,
                Minecraft.m_91087_().f_91074_, hairRgb, hairRgb, false, false,
                partialTick, packedLight, packedOverlay, 1.0f, 1.0f, 1.0f);
        poseStack.m_85849_();
    }
}
