// Stand-in for Minecraft 1.20.1 (net.minecraft.client.gui.components.events.GuiEventListener): input a screen passes on.
package net.minecraft.client.gui.components.events;

public interface GuiEventListener {
    default boolean mouseClicked(double x, double y, int button) { return false; } // host
    default boolean charTyped(char c) { return false; } // host
    default boolean keyPressed(int keyCode) { return false; } // host
    default void setFocused(boolean focused) { } // host
}
