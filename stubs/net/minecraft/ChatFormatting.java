// Stand-in for Minecraft 1.20.1 (net.minecraft.ChatFormatting): plain host code for the mod's calls.
package net.minecraft;

public enum ChatFormatting {
    AQUA
}
