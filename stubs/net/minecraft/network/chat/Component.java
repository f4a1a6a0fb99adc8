// Stand-in for Minecraft's net.minecraft.network.chat.Component (1.20.1): literal / translatable text with style and siblings.
package net.minecraft.network.chat;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.List;

public interface Component {
    String getString();

    Style getStyle();

    List<Component> getSiblings();

    String getContentsString();

    default Style m_7383_() { return getStyle(); }

    static MutableComponent literal(String text) { return new MutableComponent(text, null, null); }
    static MutableComponent translatable(String key) { return new MutableComponent(null, key, new Object[0]); }
    static MutableComponent translatable(String key, Object... args) { return new MutableComponent(null, key, args); }
    static MutableComponent empty() { return new MutableComponent("", null, null); }
    static MutableComponent m_237113_(String text) { return literal(text); }
    static MutableComponent m_237115_(String key) { return translatable(key); }
    static MutableComponent m_237110_(String key, Object... args) { return translatable(key, args); }
    static MutableComponent m_237119_() { return empty(); }

    class Serializer {
        public static String toJson(Component c) { return toJsonTree(c).toString(); }

        public static JsonElement toJsonTree(Component c) {
            JsonObject o = new JsonObject();
            if (c instanceof MutableComponent m && m.getKey() != null) {
                o.addProperty("translate", m.getKey());
                if (m.getArgs().length > 0) {
                    JsonArray with = new JsonArray();
                    for (Object a : m.getArgs()) with.add(a instanceof Component ac ? toJsonTree(ac) : new JsonPrimitive(String.valueOf(a)));
                    o.add("with", with);
                }
            } else {
                o.addProperty("text", c.getContentsString());
            }
            Style s = c.getStyle();
            if (s.getColor() != null) o.addProperty("color", s.getColor().serialize());
            if (s.isBold()) o.addProperty("bold", true);
            if (s.isItalic()) o.addProperty("italic", true);
            if (s.isUnderlined()) o.addProperty("underlined", true);
            if (s.isStrikethrough()) o.addProperty("strikethrough", true);
            if (s.isObfuscated()) o.addProperty("obfuscated", true);
            if (!c.getSiblings().isEmpty()) {
                JsonArray extra = new JsonArray();
                for (Component sib : c.getSiblings()) extra.add(toJsonTree(sib));
                o.add("extra", extra);
            }
            return o;
        }

        public static MutableComponent fromJson(String json) { return json == null ? null : fromJson(JsonParser.parseString(json)); }

        public static MutableComponent fromJson(JsonElement e) {
            if (e == null || e.isJsonNull()) return null;
            if (e.isJsonPrimitive()) return Component.literal(e.getAsString());
            if (e.isJsonArray()) {
                MutableComponent out = null;
                for (JsonElement x : e.getAsJsonArray()) {
                    MutableComponent c = fromJson(x);
                    if (out == null) out = c; else out.append(c);
                }
                // An empty array gives an empty component here; Minecraft's deserializer throws a
                // JsonParseException for it.
                return out == null ? Component.empty() : out;
            }
            JsonObject o = e.getAsJsonObject();
            MutableComponent c;
            if (o.has("translate")) {
                Object[] args = new Object[0];
                if (o.has("with")) {
                    JsonArray w = o.getAsJsonArray("with");
                    args = new Object[w.size()];
                    for (int i = 0; i < w.size(); i++) args[i] = w.get(i).isJsonPrimitive() ? w.get(i).getAsString() : fromJson(w.get(i));
                }
                c = Component.translatable(o.get("translate").getAsString(), args);
            } else {
                // An object with neither translate nor text becomes an empty literal; Minecraft
                // also reads score, selector, keybind and nbt objects and throws on anything else.
                c = Component.literal(o.has("text") ? o.get("text").getAsString() : "");
            }
            Style s = Style.EMPTY;
            if (o.has("color")) s = s.withColor(TextColor.parseColor(o.get("color").getAsString()));
            if (o.has("bold")) s = s.withBold(o.get("bold").getAsBoolean());
            if (o.has("italic")) s = s.withItalic(o.get("italic").getAsBoolean());
            if (o.has("underlined")) s = s.withUnderlined(o.get("underlined").getAsBoolean());
            c.setStyle(s);
            if (o.has("extra")) for (JsonElement x : o.getAsJsonArray("extra")) c.append(fromJson(x));
            return c;
        }
    }
}
