// Stand-in for dragonminez (com.dragonminez.client.render.layer.DMZSkinLayer): plain host code for the mod's calls.
package com.dragonminez.client.render.layer;

import net.minecraft.resources.ResourceLocation;

/** The body skin layer; here only its texture check. */
public final class DMZSkinLayer {
    private DMZSkinLayer() { }

    /** No texture files exist here, so every texture is taken as present and returned unchanged. */
    public static ResourceLocation getSafeTexture(ResourceLocation texture) { return texture; }
}
