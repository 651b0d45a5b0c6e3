// Stand-in for Minecraft 1.20.1 (net.minecraft.world.DifficultyInstance): the local difficulty passed to finalizeSpawn (unread).
package net.minecraft.world;

public class DifficultyInstance {}
