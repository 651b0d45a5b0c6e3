/*
 * Draws villagers through the mod's player renderer, giving each villager its own ChildRaceAvatar
 * as the animatable. Each render call looks up or creates the avatar by entity id and binds the
 * villager to it only for that call. It also wraps the shared player renderer in extra pose
 * transforms for the m_5803_ and m_6162_ cases. A counter shared by all calls periodically prunes
 * avatars whose ids the client level no longer resolves, which keeps the map from growing with
 * every villager ever seen.
 */
package com.example.villagerreplacer.client;

import com.dragonminez.client.model.DMZPlayerModel;
import com.dragonminez.client.render.DMZPlayerRenderer;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.npc.Villager;

public final class DMZVillagerRenderer extends EntityRenderer<Villager> {
    private final DMZPlayerRenderer<ChildRaceAvatar> dmzRenderer;
    /**
     * Avatars are keyed by entity id and reused across frames, so any state they keep carries over
     * between renders.
     */
    private final Map<Integer, ChildRaceAvatar> avatars = new HashMap<>();
    /**
     * Counts render calls since the last prune, across all villagers together.
     */
    private int rendersSinceCleanup = 0;

    public DMZVillagerRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.f_114477_ = 0.35F;
        // One player renderer, built with a "human" model, serves every villager.
        this.dmzRenderer = new DMZPlayerRenderer(context, new DMZPlayerModel("human", ""));
    }

    @Override
    public ResourceLocation m_5478_(Villager villager) {
        return ResourceLocation.fromNamespaceAndPath("minecraft", "textures/entity/villager/villager.png");
    }

    @Override
    public void m_7392_(Villager villager, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        // computeIfAbsent creates an avatar the first time an id is seen.
        ChildRaceAvatar avatar = this.avatars.computeIfAbsent(villager.m_19879_(), ignored -> new ChildRaceAvatar());
        // The finally block resets this to null even if rendering throws, so the avatar refers to
        // the villager only during this call.
        avatar.setCurrentEntity(villager);
        try {
            // This branch shifts the pose, rotates by 180 minus the bed direction's m_122435_
            // value (SOUTH when m_21259_ is null), applies a fixed -90 rotation, and shifts again.
            // m_6162_ adds a 0.5 scale, here and in the next branch.
            if (villager.m_5803_()) {
                poseStack.m_85836_();
                Direction bedDirection = villager.m_21259_();
                if (bedDirection == null) bedDirection = Direction.SOUTH;
                poseStack.m_85837_(0.0D, 0.62D, 0.0D);
                poseStack.m_252781_(Axis.f_252436_.m_252977_(180.0F - bedDirection.m_122435_()));
                poseStack.m_252781_(Axis.f_252403_.m_252977_(-90.0F));
                poseStack.m_85837_(0.0D, -0.25D, 0.0D);
                if (villager.m_6162_()) poseStack.m_85841_(0.5F, 0.5F, 0.5F);
                this.dmzRenderer.render(avatar, entityYaw, partialTick, poseStack, buffer, packedLight);
                poseStack.m_85849_();
            } else if (villager.m_6162_()) {
                poseStack.m_85836_();
                poseStack.m_85841_(0.5F, 0.5F, 0.5F);
                this.dmzRenderer.render(avatar, entityYaw, partialTick, poseStack, buffer, packedLight);
                poseStack.m_85849_();
            } else {
                this.dmzRenderer.render(avatar, entityYaw, partialTick, poseStack, buffer, packedLight);
            }
        } finally {
            avatar.setCurrentEntity(null);
        }

        // Render calls are counted across all villagers. Every 200 calls, avatars whose id the
        // client level no longer resolves are dropped.
        if (++this.rendersSinceCleanup >= 200) {
            this.rendersSinceCleanup = 0;
            // Pruning only happens when the level is a ClientLevel; otherwise the counter still
            // resets and nothing is removed. For example, with 10 villagers drawn per frame,
            // pruning runs every 20 frames.
            if (villager.m_9236_() instanceof ClientLevel level) {
                Iterator<Map.Entry<Integer, ChildRaceAvatar>> it = avatars.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<Integer, ChildRaceAvatar> entry = it.next();
                    if (level.m_6815_(entry.getKey()) == null) it.remove();
                }
            }
        }
    }
}
