// Stand-in for Minecraft 1.20.1 (net.minecraft.world.entity.MobSpawnType): why a mob was spawned.
package net.minecraft.world.entity;

public enum MobSpawnType { BREEDING, SPAWN_EGG, COMMAND }
