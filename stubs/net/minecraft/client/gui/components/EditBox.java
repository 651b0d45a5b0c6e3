// Stand-in for Minecraft 1.20.1 (net.minecraft.client.gui.components.EditBox): a one-line text field with filter and max length.
package net.minecraft.client.gui.components;

import java.util.Objects;
import java.util.function.Predicate;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private int cursor;
    private boolean editable = true;
    private Predicate<String> filter = Objects::nonNull;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public void m_94144_(String text) { // setValue
        if (!filter.test(text)) return;
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        cursor = value.length();
    }

    public String m_94155_() { return value; } // getValue

    public void m_94199_(int length) { // setMaxLength
        maxLength = length;
        if (value.length() > length) value = value.substring(0, length);
        cursor = Math.min(cursor, value.length());
    }

    public void m_94153_(Predicate<String> filter) { this.filter = filter; } // setFilter
    public void m_94186_(boolean editable) { this.editable = editable; } // setEditable

    private boolean canConsumeInput() { return f_93624_ && isFocused() && editable; }

    private void insert(String text) {
        String s = text.substring(0, Math.min(text.length(), Math.max(0, maxLength - value.length())));
        String next = value.substring(0, cursor) + s + value.substring(cursor);
        if (filter.test(next)) { value = next; cursor += s.length(); }
    }

    private void delete(int from, int to) {
        if (from < 0 || to > value.length() || from >= to) return;
        String next = value.substring(0, from) + value.substring(to);
        if (filter.test(next)) { value = next; cursor = from; }
    }

    @Override
    public boolean charTyped(char c) { // host: as typed on the keyboard
        if (!canConsumeInput() || c < ' ' || c == 127 || c == '\u00a7') return false;
        insert(String.valueOf(c));
        return true;
    }

    @Override
    public boolean keyPressed(int key) { // host: backspace 259, delete 261, right 262, left 263, home 268, end 269
        if (!canConsumeInput()) return false;
        // Only these six keys act; selection, clipboard shortcuts and Ctrl word jumps, which
        // Minecraft's text field handles, are ignored.
        switch (key) {
            case 259 -> delete(cursor - 1, cursor);
            case 261 -> delete(cursor, cursor + 1);
            case 262 -> cursor = Math.min(value.length(), cursor + 1);
            case 263 -> cursor = Math.max(0, cursor - 1);
            case 268 -> cursor = 0;
            case 269 -> cursor = value.length();
            default -> { return false; }
        }
        return true;
    }

    /**
     * A click always moves the cursor to the end, while Minecraft places it at the character under
     * the mouse.
     */
    @Override protected void onClick(double x, double y) { cursor = value.length(); }

    @Override
    protected void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) { // renderWidget: the text
        graphics.m_280488_(font, value, m_252754_() + 4, m_252907_() + (m_93694_() - 8) / 2, editable ? 0xFFE0E0E0 : 0xFF707070);
    }
}
