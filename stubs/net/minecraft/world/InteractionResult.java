// Stand-in for Minecraft 1.20.1 (net.minecraft.world.InteractionResult): outcome of a use/interaction.
package net.minecraft.world;

/**
 * Only PASS; vanilla has more outcomes.
 */
public enum InteractionResult { PASS }
