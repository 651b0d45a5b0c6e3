// Stand-in for Forge 1.20.1 (net.minecraftforge.network.NetworkDirection): which way a packet travels.
package net.minecraftforge.network;

/**
 * Forge also has LOGIN_TO_SERVER and LOGIN_TO_CLIENT. They are absent here.
 */
public enum NetworkDirection { PLAY_TO_SERVER, PLAY_TO_CLIENT }
