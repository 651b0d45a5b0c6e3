// Stand-in for Minecraft 1.20.1 (com.mojang.blaze3d.vertex.PoseStack): a stack of joml matrices for the mod's calls.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class PoseStack {
    /**
     * Holds only position matrices; Minecraft's PoseStack also carries normals.
     */
    private final Deque<Matrix4f> stack = new ArrayDeque<>();

    public PoseStack() { stack.push(new Matrix4f()); }

    public void m_85836_() { stack.push(new Matrix4f(stack.peek())); } // pushPose
    public void m_85849_() { stack.pop(); } // popPose
    public void m_85837_(double x, double y, double z) { stack.peek().translate((float) x, (float) y, (float) z); } // translate
    public void m_252880_(float x, float y, float z) { stack.peek().translate(x, y, z); } // translate
    public void m_85841_(float x, float y, float z) { stack.peek().scale(x, y, z); } // scale
    public void m_252781_(Quaternionf rotation) { stack.peek().rotate(rotation); } // mulPose
}
