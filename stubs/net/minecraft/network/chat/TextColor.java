// Stand-in for Minecraft's net.minecraft.network.chat.TextColor (1.20.1).
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public final class TextColor {
    private final int value;
    private final String name;

    private TextColor(int value, String name) { this.value = value; this.name = name; }

    public static TextColor fromLegacyFormat(ChatFormatting f) { return f != null && f.isColor() ? new TextColor(f.getColor(), f.getName()) : null; }
    public static TextColor fromRgb(int rgb) { return new TextColor(rgb & 0xFFFFFF, null); }

    public static TextColor parseColor(String s) {
        // Bad hex throws NumberFormatException here; Minecraft's parseColor returns null instead.
        if (s.startsWith("#")) return fromRgb(Integer.parseInt(s.substring(1), 16));
        return fromLegacyFormat(ChatFormatting.getByName(s));
    }

    public String serialize() { return name != null ? name : String.format("#%06X", value); }
    @Override public boolean equals(Object o) { return o instanceof TextColor t && t.value == value; }
    @Override public int hashCode() { return value; }
    @Override public String toString() { return serialize(); }
}
