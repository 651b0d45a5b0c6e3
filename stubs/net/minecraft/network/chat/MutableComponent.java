// Stand-in for Minecraft 1.20.1 (net.minecraft.network.chat.MutableComponent): plain host code for the mod's calls.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private final String text;
    private ChatFormatting format; // the last style set, or null

    MutableComponent(String text) { this.text = text == null ? "null" : text; }

    /**
     * Replaces the format; vanilla merges styles.
     */
    public MutableComponent m_130940_(ChatFormatting format) { this.format = format; return this; } // withStyle

    @Override public String getString() { return text; }

    @Override public String toString() { return format == null ? text : format + ":" + text; }
}
