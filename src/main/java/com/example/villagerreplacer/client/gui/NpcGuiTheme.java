/*
 * Shared drawing helpers and a button type that give the NPC screens one dark look. background,
 * panel and section paint filled rectangles in ARGB colors, with section laying an accent strip
 * over a panel. builder returns a ButtonBuilder whose bounds and build calls produce a
 * ThemedButton, which overrides button drawing to paint its own frame, bevel and centered label.
 */
package com.example.villagerreplacer.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public final class NpcGuiTheme {
    public static final int BG = 0xB40A0F16;
    public static final int PANEL = 0xD0181F2A;
    public static final int PANEL_INNER = 0xA91D2632;
    public static final int BORDER = 0xFF3E4858;
    public static final int BORDER_HI = 0xFF657286;
    public static final int TEXT = 0xFFF1F4F8;
    public static final int MUTED = 0xFF9BA7B7;
    public static final int GOLD = 0xFFFFD24A;

    private NpcGuiTheme() {}

    public static void background(GuiGraphics g, int width, int height) {
        g.m_280509_(0, 0, width, height, BG);
        // A 1 px line every 34 px; e.g. a height of 100 gives lines at y 0, 34 and 68.
        for (int y = 0; y < height; y += 34) g.m_280509_(0, y, width, y + 1, 0x241B2634);
        g.m_280509_(0, height - 2, width, height, 0xCC080C12);
    }

    public static void panel(GuiGraphics g, int x, int y, int w, int h) {
        g.m_280509_(x, y, x + w, y + h, PANEL);
        // The inner fill sits 2 px in from each edge over PANEL; both colors have alpha below FF.
        g.m_280509_(x + 2, y + 2, x + w - 2, y + h - 2, PANEL_INNER);
        g.m_280637_(x, y, w, h, BORDER);
        g.m_280637_(x + 2, y + 2, w - 4, h - 4, 0x523E4858);
        g.m_280509_(x + 3, y + 3, x + w - 3, y + 5, 0x183F4B5C);
    }

    public static void section(GuiGraphics g, int x, int y, int w, int h, int accent) {
        panel(g, x, y, w, h);
        // The 3 px accent strip is drawn after panel so it covers the left border.
        g.m_280509_(x, y, x + 3, y + h, accent);
    }

    public static ButtonBuilder builder(Component text, Button.OnPress onPress) { return new ButtonBuilder(text, onPress); }

    public static final class ButtonBuilder {
        private final Component text;
        private final Button.OnPress onPress;
        private int x;
        private int y;
        /**
         * Without a bounds call a button is built at 0,0 with these 150 × 20 defaults.
         */
        private int w = 150;
        private int h = 20;

        private ButtonBuilder(Component text, Button.OnPress onPress) { this.text = text; this.onPress = onPress; }
        public ButtonBuilder bounds(int x, int y, int w, int h) { this.x = x; this.y = y; this.w = w; this.h = h; return this; }
        public ThemedButton build() { return new ThemedButton(x, y, w, h, text, onPress); }
    }

    public static final class ThemedButton extends Button {
        public ThemedButton(int x, int y, int w, int h, Component text, OnPress onPress) { super(x, y, w, h, text, onPress, Button.f_252438_); }
        @Override
        protected void m_87963_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
            boolean hover = m_198029_();
            boolean enabled = this.f_93623_;
            int outer = hover ? 0xFF7C899B : 0xFF3C4655;
            int fill = hover ? 0xFF394655 : 0xFF252E3A;
            int inner = hover ? 0xFF465365 : 0xFF2D3744;
            // This rectangle reaches 1 px beyond the widget bounds on every side, so hovering
            // shows as a lighter outer ring.
            g.m_280509_(m_252754_() - 1, m_252907_() - 1, m_252754_() + m_5711_() + 1, m_252907_() + m_93694_() + 1, outer);
            g.m_280509_(m_252754_(), m_252907_(), m_252754_() + m_5711_(), m_252907_() + m_93694_(), fill);
            g.m_280509_(m_252754_() + 2, m_252907_() + 2, m_252754_() + m_5711_() - 2, m_252907_() + m_93694_() - 2, inner);
            g.m_280509_(m_252754_() + 2, m_252907_() + 2, m_252754_() + m_5711_() - 2, m_252907_() + 4, hover ? 0xFF5D6A7C : 0xFF394553);
            g.m_280509_(m_252754_() + 2, m_252907_() + m_93694_() - 3, m_252754_() + m_5711_() - 2, m_252907_() + m_93694_() - 2, 0xFF151B23);
            int color = !enabled ? 0xFF737B87 : hover ? 0xFFFFE08A : TEXT;
            // The vertical offset (h − 8) / 2 centers an 8 px line of text, giving 6 for h = 20;
            // disabled buttons stay grey whatever the hover state.
            g.m_280653_(Minecraft.m_91087_().f_91062_, m_6035_(), m_252754_() + m_5711_() / 2, m_252907_() + (m_93694_() - 8) / 2, color);
        }
    }
}
