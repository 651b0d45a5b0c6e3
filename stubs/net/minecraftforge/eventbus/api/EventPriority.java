// Stand-in for Forge 1.20.1 (net.minecraftforge.eventbus.api.EventPriority): handler order, first to last.
package net.minecraftforge.eventbus.api;

/**
 * Forge also has HIGHEST and LOW. They are absent here.
 */
public enum EventPriority { HIGH, NORMAL, LOWEST }
