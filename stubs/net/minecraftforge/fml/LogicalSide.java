// Stand-in for Forge 1.20.1 (net.minecraftforge.fml.LogicalSide): logical client or server.
package net.minecraftforge.fml;

public enum LogicalSide { CLIENT, SERVER }
