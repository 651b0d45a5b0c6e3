// Stand-in for Minecraft 1.20.1 (net.minecraft.nbt.StringTag): plain host code for the mod's calls.
package net.minecraft.nbt;

public final class StringTag implements Tag {
    final String value;

    private StringTag(String value) { this.value = value; }

    public static StringTag m_129297_(String value) { // valueOf
        if (value == null) throw new NullPointerException("null string not allowed");
        return new StringTag(value);
    }

    @Override public byte m_7060_() { return 8; }
    @Override public Tag m_6426_() { return this; } // immutable
    /**
     * Always double quotes, unlike vanilla.
     */
    @Override public String toString() { return '"' + value.replace("\\", "\\\\").replace("\"", "\\\"") + '"'; }
}
