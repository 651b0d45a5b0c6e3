// Stand-in for dragonminez (com.dragonminez.client.render.util.ModRenderTypes): plain host code for the mod's calls.
package com.dragonminez.client.render.util;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

/** Render types for skin overlays; both are the game's textured entity type here. */
public final class ModRenderTypes {
    private ModRenderTypes() { }

    public static RenderType skinOverlayCutout(ResourceLocation texture) { return RenderType.m_110473_(texture); }

    public static RenderType skinOverlayTranslucent(ResourceLocation texture) { return RenderType.m_110473_(texture); }
}
