// Stand-in for Minecraft 1.20.1 (net.minecraft.client.renderer.MultiBufferSource): hands out buffers that draw nothing.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

public interface MultiBufferSource {
    MultiBufferSource NONE = type -> VertexConsumer.NONE; // host: the source the host draws with

    VertexConsumer m_6299_(RenderType type); // getBuffer
}
