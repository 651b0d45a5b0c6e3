// Stand-in for Minecraft 1.20.1 (net.minecraft.core.registries.Registries): plain host code for the mod's calls.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

public final class Registries {
    private Registries() {}

    public static final ResourceKey<Registry<Level>> f_256858_ = // DIMENSION
            ResourceKey.m_135788_(ResourceLocation.fromNamespaceAndPath("minecraft", "dimension"));
}
