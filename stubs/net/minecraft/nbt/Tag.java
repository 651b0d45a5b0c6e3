// Stand-in for Minecraft 1.20.1 (net.minecraft.nbt.Tag): plain host code for the mod's calls.
package net.minecraft.nbt;

public interface Tag {
    byte m_7060_(); // getId: 1-6 numbers, 8 string, 9 list, 10 compound, 11 UUID (int array)

    Tag m_6426_(); // copy (deep)
}
