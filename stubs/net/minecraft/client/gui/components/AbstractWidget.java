// Stand-in for Minecraft 1.20.1 (net.minecraft.client.gui.components.AbstractWidget): a box on a screen with a message.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget implements Renderable, GuiEventListener {
    private final int x, y, width, height;
    private Component message;
    private boolean hovered, focused;
    public boolean f_93623_ = true; // active
    public boolean f_93624_ = true; // visible

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x; this.y = y; this.width = width; this.height = height; this.message = message;
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) { // render
        if (!f_93624_) return;
        hovered = contains(mouseX, mouseY);
        m_87963_(graphics, mouseX, mouseY, partialTick);
    }

    protected abstract void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick); // renderWidget

    public int m_252754_() { return x; } // getX
    public int m_252907_() { return y; } // getY
    public int m_5711_() { return width; } // getWidth
    public int m_93694_() { return height; } // getHeight
    public Component m_6035_() { return message; } // getMessage
    public void m_93666_(Component message) { this.message = message; } // setMessage
    public boolean m_274382_() { return hovered; } // isHovered
    public boolean m_198029_() { return hovered || focused; } // isHoveredOrFocused

    public boolean contains(double px, double py) { return px >= x && py >= y && px < x + width && py < y + height; } // host

    @Override
    public boolean mouseClicked(double px, double py, int button) { // host: a left click inside an active visible widget
        // No click sound is played before onClick, unlike Minecraft, where a click accepted here
        // first plays the button press sound.
        if (!f_93623_ || !f_93624_ || button != 0 || !contains(px, py)) return false;
        onClick(px, py);
        return true;
    }

    protected void onClick(double px, double py) { } // host

    @Override public void setFocused(boolean focused) { this.focused = focused; }
    public boolean isFocused() { return focused; }
}
