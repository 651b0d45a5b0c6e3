// Stand-in for Minecraft 1.20.1 (net.minecraft.client.gui.screens.Screen): widgets, init on open, clicks and typing.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

public abstract class Screen implements Renderable {
    public final Component f_96539_; // title
    public int f_96543_; // width
    public int f_96544_; // height
    protected Font f_96547_; // font
    protected Minecraft f_96541_; // minecraft
    public final List<Renderable> f_169369_ = new ArrayList<>(); // renderables
    private final List<GuiEventListener> children = new ArrayList<>();
    private GuiEventListener focused;

    protected Screen(Component title) { this.f_96539_ = title; }

    public final void init(Minecraft minecraft, int width, int height) { // host: on setScreen
        this.f_96541_ = minecraft;
        this.f_96547_ = minecraft.f_91062_;
        this.f_96543_ = width;
        this.f_96544_ = height;
        m_169413_();
        m_7856_();
    }

    protected void m_7856_() { } // init

    protected <T extends GuiEventListener & Renderable> T m_142416_(T widget) { // addRenderableWidget
        f_169369_.add(widget);
        children.add(widget);
        return widget;
    }

    protected void m_169413_() { // clearWidgets
        f_169369_.clear();
        children.clear();
        setFocused(null);
    }

    public List<? extends GuiEventListener> m_6702_() { return children; } // children

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) { // render
        for (Renderable r : List.copyOf(f_169369_)) r.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    public void m_280273_(GuiGraphics graphics) { } // renderBackground: draws nothing
    public void m_86600_() { } // tick
    public boolean m_7043_() { return true; } // isPauseScreen
    public void m_7379_() { f_96541_.m_91152_(null); } // onClose

    public void setFocused(GuiEventListener listener) { // host
        if (focused != null && focused != listener) focused.setFocused(false);
        focused = listener;
        if (listener != null) listener.setFocused(true);
    }

    public boolean mouseClicked(double x, double y, int button) { // host: the first child there that takes the click
        for (GuiEventListener child : List.copyOf(children)) {
            if (child.mouseClicked(x, y, button)) {
                // Focus goes only to a child still on the screen, while Minecraft focuses the
                // clicked child unconditionally and, on a left click, also starts dragging.
                if (children.contains(child)) setFocused(child);
                return true;
            }
        }
        return false;
    }

    public boolean charTyped(char c) { return focused != null && focused.charTyped(c); } // host

    public boolean keyPressed(int keyCode) { // host: escape (256) closes, other keys go to the focused child
        // Escape always closes here; Minecraft checks shouldCloseOnEsc first and also moves focus
        // with Tab.
        if (keyCode == 256) { m_7379_(); return true; }
        return focused != null && focused.keyPressed(keyCode);
    }
}
