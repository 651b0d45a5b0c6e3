// Stand-in for Minecraft 1.20.1 (net.minecraft.client.gui.Font): plain metrics, 6 px a character, 9 px a line.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    public final int f_92710_ = 9; // lineHeight

    public Font() { } // host

    public int m_92895_(String text) { return text == null ? 0 : 6 * text.length(); } // width

    public List<FormattedCharSequence> m_92923_(Component text, int maxWidth) { // split: word wrap to maxWidth
        List<FormattedCharSequence> lines = new ArrayList<>();
        for (String paragraph : text.getString().split("\n", -1)) {
            StringBuilder line = new StringBuilder();
            for (String word : paragraph.split(" ")) {
                String candidate = line.length() == 0 ? word : line + " " + word;
                // Wrapping breaks only at spaces, so a word wider than maxWidth stays whole on its
                // own line, whereas Minecraft's splitter breaks such a word.
                if (line.length() > 0 && m_92895_(candidate) > maxWidth) {
                    String done = line.toString();
                    lines.add(() -> done);
                    line.setLength(0);
                    line.append(word);
                } else {
                    line.setLength(0);
                    line.append(candidate);
                }
            }
            String last = line.toString();
            lines.add(() -> last);
        }
        return lines;
    }
}
