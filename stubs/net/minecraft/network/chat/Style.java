// Stand-in for Minecraft's net.minecraft.network.chat.Style (1.20.1): colour and format flags only.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

/**
 * Holds only colour and five flags; Minecraft's Style also carries click and hover events,
 * insertion text and a font, none of which exist here.
 */
public class Style {
    public static final Style EMPTY = new Style(null, null, null, null, null, null);
    private final TextColor color;
    private final Boolean bold, italic, underlined, strikethrough, obfuscated;

    private Style(TextColor color, Boolean bold, Boolean italic, Boolean underlined, Boolean strikethrough, Boolean obfuscated) {
        this.color = color;
        this.bold = bold;
        this.italic = italic;
        this.underlined = underlined;
        this.strikethrough = strikethrough;
        this.obfuscated = obfuscated;
    }

    public TextColor getColor() { return color; }
    public boolean isBold() { return bold == Boolean.TRUE; }
    public boolean isItalic() { return italic == Boolean.TRUE; }
    public boolean isUnderlined() { return underlined == Boolean.TRUE; }
    public boolean isStrikethrough() { return strikethrough == Boolean.TRUE; }
    public boolean isObfuscated() { return obfuscated == Boolean.TRUE; }

    public Style withColor(TextColor c) { return new Style(c, bold, italic, underlined, strikethrough, obfuscated); }
    public Style withColor(ChatFormatting f) { return withColor(TextColor.fromLegacyFormat(f)); }
    public Style withBold(Boolean b) { return new Style(color, b, italic, underlined, strikethrough, obfuscated); }
    public Style withItalic(Boolean b) { return new Style(color, bold, b, underlined, strikethrough, obfuscated); }
    public Style withUnderlined(Boolean b) { return new Style(color, bold, italic, b, strikethrough, obfuscated); }
    public Style withStrikethrough(Boolean b) { return new Style(color, bold, italic, underlined, b, obfuscated); }
    public Style withObfuscated(Boolean b) { return new Style(color, bold, italic, underlined, strikethrough, b); }

    public Style applyFormat(ChatFormatting f) {
        switch (f) {
            case BOLD: return withBold(true);
            case ITALIC: return withItalic(true);
            case UNDERLINE: return withUnderlined(true);
            case STRIKETHROUGH: return withStrikethrough(true);
            case OBFUSCATED: return withObfuscated(true);
            case RESET: return EMPTY;
            default: return withColor(f);
        }
    }

    @Override public boolean equals(Object o) {
        return o instanceof Style s && java.util.Objects.equals(color, s.color) && java.util.Objects.equals(bold, s.bold) && java.util.Objects.equals(italic, s.italic)
                && java.util.Objects.equals(underlined, s.underlined) && java.util.Objects.equals(strikethrough, s.strikethrough) && java.util.Objects.equals(obfuscated, s.obfuscated);
    }

    @Override public int hashCode() { return java.util.Objects.hash(color, bold, italic, underlined, strikethrough, obfuscated); }
    /**
     * Prints only colour, bold and italic; Minecraft's toString also lists the other flags and
     * events.
     */
    @Override public String toString() { return "Style{color=" + color + ", bold=" + bold + ", italic=" + italic + "}"; }
}
