// Stand-in for Minecraft 1.20.1 (net.minecraft.client.gui.GuiGraphics): draws nothing, records every string drawn.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
    public final List<String> texts = new ArrayList<>(); // host: strings and tooltip lines, in drawing order
    private final PoseStack pose = new PoseStack();

    public GuiGraphics() { } // host

    private int text(Font font, String s, int x) { texts.add(s); return x + font.m_92895_(s); }

    public PoseStack m_280168_() { return pose; } // pose

    public int m_280488_(Font font, String s, int x, int y, int color) { return text(font, s, x); } // drawString
    public int m_280056_(Font font, String s, int x, int y, int color, boolean shadow) { return text(font, s, x); } // drawString
    public int m_280649_(Font font, FormattedCharSequence s, int x, int y, int color, boolean shadow) { return text(font, s.text(), x); } // drawString
    public void m_280137_(Font font, String s, int x, int y, int color) { texts.add(s); } // drawCenteredString
    public void m_280653_(Font font, Component c, int x, int y, int color) { texts.add(c.getString()); } // drawCenteredString

    public void m_280666_(Font font, List<Component> lines, int x, int y) { for (Component c : lines) texts.add(c.getString()); } // renderComponentTooltip
    /**
     * Records only the item's default name, whereas Minecraft draws the stack's full tooltip, with
     * any custom name and the further lines.
     */
    public void m_280153_(Font font, ItemStack stack, int x, int y) { texts.add(stack.m_41720_().m_41466_().getString()); } // renderTooltip: the item's name
    public void m_280480_(ItemStack stack, int x, int y) { } // renderItem: an icon, nothing drawn
    public void m_280370_(Font font, ItemStack stack, int x, int y) { if (stack.m_41613_() != 1) texts.add(String.valueOf(stack.m_41613_())); } // renderItemDecorations: the count

    public void m_280509_(int x1, int y1, int x2, int y2, int color) { } // fill
    public void m_280637_(int x, int y, int w, int h, int color) { } // renderOutline
    public void m_280411_(ResourceLocation tex, int x, int y, int w, int h, float u, float v, int uw, int vh, int texW, int texH) { } // blit
}
