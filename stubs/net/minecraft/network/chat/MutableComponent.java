// Stand-in for Minecraft's net.minecraft.network.chat.MutableComponent (1.20.1).
package net.minecraft.network.chat;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import net.minecraft.ChatFormatting;
import net.minecraft.server.packs.resources.ResourceManager;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class MutableComponent implements Component {
    private static Map<String, String> lang;
    private final String text;
    private final String key;
    private final Object[] args;
    private Style style = Style.EMPTY;
    private final List<Component> siblings = new ArrayList<>();

    MutableComponent(String text, String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args == null ? new Object[0] : args;
    }

    public String getKey() { return key; }
    public Object[] getArgs() { return args; }
    @Override public Style getStyle() { return style; }
    @Override public List<Component> getSiblings() { return siblings; }

    public MutableComponent setStyle(Style s) { this.style = s == null ? Style.EMPTY : s; return this; }
    public MutableComponent append(Component c) { siblings.add(c); return this; }
    public MutableComponent append(String s) { return append(Component.literal(s)); }
    public MutableComponent withStyle(ChatFormatting f) { return setStyle(style.applyFormat(f)); }

    public MutableComponent m_7220_(Component c) { return append(c); }
    public MutableComponent m_130946_(String s) { return append(s); }
    public MutableComponent m_130940_(ChatFormatting f) { return withStyle(f); }

    @Override public String getContentsString() {
        if (key == null) return text;
        // Looks keys up only in the merged en_us tables; Minecraft uses the currently selected
        // language.
        String pattern = lang().get(key);
        return pattern == null ? key : format(pattern);
    }

    private static String argString(Object a) { return a instanceof Component c ? c.getString() : String.valueOf(a); }

    private String format(String pattern) {
        StringBuilder b = new StringBuilder();
        int next = 0;
        for (int i = 0; i < pattern.length(); i++) {
            char ch = pattern.charAt(i);
            if (ch != '%' || i + 1 >= pattern.length()) { b.append(ch); continue; }
            char n = pattern.charAt(i + 1);
            if (n == '%') { b.append('%'); i++; continue; }
            int j = i + 1;
            int idx = -1;
            while (j < pattern.length() && Character.isDigit(pattern.charAt(j))) j++;
            if (j > i + 1 && j < pattern.length() && pattern.charAt(j) == '$') { idx = Integer.parseInt(pattern.substring(i + 1, j)) - 1; j++; }
            // Accepts %d as well as %s; Minecraft's translatable format accepts only %s and %% and
            // treats other specifiers as a format error.
            if (j < pattern.length() && (pattern.charAt(j) == 's' || pattern.charAt(j) == 'd')) {
                int use = idx >= 0 ? idx : next++;
                // A missing argument prints nothing here, whereas Minecraft treats it as a format
                // error.
                b.append(use < args.length ? argString(args[use]) : "");
                i = j;
            } else {
                b.append(ch);
            }
        }
        return b.toString();
    }

    // The en_us.json of every assets/<namespace>/lang/ on the classpath, merged, as the client's language loads them.
    private static synchronized Map<String, String> lang() {
        if (lang == null) {
            Map<String, String> m = new HashMap<>();
            try {
                for (String ns : ResourceManager.classpath("assets").getNamespaces()) {
                    for (Enumeration<URL> urls = MutableComponent.class.getClassLoader().getResources("assets/" + ns + "/lang/en_us.json"); urls.hasMoreElements(); ) {
                        try (Reader in = new InputStreamReader(urls.nextElement().openStream(), StandardCharsets.UTF_8)) {
                            for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(in).getAsJsonObject().entrySet()) m.put(e.getKey(), e.getValue().getAsString());
                        }
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            lang = m;
        }
        return lang;
    }

    @Override public String getString() {
        StringBuilder b = new StringBuilder(getContentsString());
        for (Component s : siblings) b.append(s.getString());
        return b.toString();
    }

    @Override public boolean equals(Object o) {
        return this == o || (o instanceof MutableComponent m && Objects.equals(text, m.text) && Objects.equals(key, m.key)
                && Arrays.equals(args, m.args) && style.equals(m.style) && siblings.equals(m.siblings));
    }

    @Override public int hashCode() { return Objects.hash(text, key, Arrays.hashCode(args), style, siblings); }
    /**
     * Returns the plain text; Minecraft's toString shows the structure, such as contents, style
     * and siblings.
     */
    @Override public String toString() { return getString(); }
}
