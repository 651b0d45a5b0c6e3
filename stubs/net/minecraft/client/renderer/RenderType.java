// Stand-in for Minecraft 1.20.1 (net.minecraft.client.renderer.RenderType): a named render type, nothing behind it.
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

public class RenderType {
    private final String name;

    protected RenderType(String name) { this.name = name; }

    public static RenderType m_110473_(ResourceLocation texture) { return new RenderType("entity:" + texture); } // entity type for a texture

    @Override public String toString() { return name; }
}
