// Stand-in for Minecraft 1.20.1 (net.minecraft.util.FormattedCharSequence): plain host code for the mod's calls.
package net.minecraft.util;

@FunctionalInterface
public interface FormattedCharSequence {
    String text(); // host: the plain text of this line, for the host's Font and GuiGraphics
}
