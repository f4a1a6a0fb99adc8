// Stand-in for Minecraft's net.minecraft.client.gui.Font (1.20.1): fixed 6-pixel advance per character.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public class Font {
    public static final int CHAR_WIDTH = 6;

    public int m_92895_(String text) {
        // Every character counts six pixels, formatting codes included; the game measures each
        // glyph.
        return text == null ? 0 : text.length() * CHAR_WIDTH;
    }

    public int m_92852_(Component text) {
        return text == null ? 0 : m_92895_(text.getString());
    }

    public String m_92834_(String text, int maxWidth) {
        int n = Math.max(0, Math.min(text.length(), maxWidth / CHAR_WIDTH));
        return text.substring(0, n);
    }

    public List<String> split(String text, int maxWidth) {
        List<String> lines = new ArrayList<>();
        int per = Math.max(1, maxWidth / CHAR_WIDTH);
        for (String para : text.split("\n", -1)) {
            if (para.isEmpty()) { lines.add(""); continue; }
            for (int i = 0; i < para.length(); i += per) lines.add(para.substring(i, Math.min(para.length(), i + per)));
        }
        return lines;
    }
}
