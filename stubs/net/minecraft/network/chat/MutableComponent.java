// Stand-in for Minecraft's net.minecraft.network.chat.MutableComponent (1.20.1).
package net.minecraft.network.chat;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.minecraft.ChatFormatting;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

public class MutableComponent implements Component {
    private static final Map<String, Map<String, String>> LANG = new ConcurrentHashMap<>();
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
        String pattern = translate(key);
        if (pattern == null) {
            if (args.length == 0) return key;
            StringBuilder b = new StringBuilder(key).append(" [");
            for (int i = 0; i < args.length; i++) b.append(i == 0 ? "" : ", ").append(argString(args[i]));
            return b.append(']').toString();
        }
        return format(pattern);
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
            if (j < pattern.length() && (pattern.charAt(j) == 's' || pattern.charAt(j) == 'd')) {
                int use = idx >= 0 ? idx : next++;
                b.append(use < args.length ? argString(args[use]) : "");
                i = j;
            } else {
                b.append(ch);
            }
        }
        return b.toString();
    }

    private static String translate(String key) {
        for (String part : key.split("\\.")) {
            if (part.isEmpty()) continue;
            String v = LANG.computeIfAbsent(part, MutableComponent::loadLang).get(key);
            if (v != null) return v;
        }
        return null;
    }

    private static Map<String, String> loadLang(String ns) {
        Map<String, String> m = new ConcurrentHashMap<>();
        if (!ns.matches("[a-z0-9_.-]+")) return m;
        try (InputStream in = MutableComponent.class.getClassLoader().getResourceAsStream("assets/" + ns + "/lang/en_us.json")) {
            if (in != null) {
                JsonElement e = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8));
                if (e.isJsonObject()) for (Map.Entry<String, JsonElement> en : ((JsonObject) e).entrySet()) {
                    if (en.getValue().isJsonPrimitive()) m.put(en.getKey(), en.getValue().getAsString());
                }
            }
        } catch (Exception ignored) { }
        return m;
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
    @Override public String toString() { return getString(); }
}
