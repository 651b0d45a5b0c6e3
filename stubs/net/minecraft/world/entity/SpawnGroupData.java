// Stand-in for Minecraft 1.20.1 (net.minecraft.world.entity.SpawnGroupData): group data passed through finalizeSpawn.
package net.minecraft.world.entity;

public interface SpawnGroupData {}
