// Stand-in for Minecraft's net.minecraft.util.GsonHelper (1.20.1).
package net.minecraft.util;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

public class GsonHelper {
    public static boolean isValidNode(JsonObject o, String key) { return o != null && o.get(key) != null && !o.get(key).isJsonNull(); }

    private static JsonElement need(JsonObject o, String key, String type) {
        if (!isValidNode(o, key)) throw new JsonSyntaxException("Missing " + key + ", expected to find a " + type);
        return o.get(key);
    }

    public static String convertToString(JsonElement e, String name) {
        if (e != null && e.isJsonPrimitive()) return e.getAsString();
        // The message ends with the element's own JSON text, where the game's helper names its
        // kind instead, such as an array.
        throw new JsonSyntaxException("Expected " + name + " to be a string, was " + e);
    }

    public static int convertToInt(JsonElement e, String name) {
        if (e != null && e.isJsonPrimitive() && e.getAsJsonPrimitive().isNumber()) return e.getAsInt();
        throw new JsonSyntaxException("Expected " + name + " to be a Int, was " + e);
    }

    public static boolean convertToBoolean(JsonElement e, String name) {
        if (e != null && e.isJsonPrimitive()) return e.getAsBoolean();
        throw new JsonSyntaxException("Expected " + name + " to be a Boolean, was " + e);
    }

    public static JsonObject convertToJsonObject(JsonElement e, String name) {
        if (e != null && e.isJsonObject()) return e.getAsJsonObject();
        throw new JsonSyntaxException("Expected " + name + " to be a JsonObject, was " + e);
    }

    public static JsonArray convertToJsonArray(JsonElement e, String name) {
        if (e != null && e.isJsonArray()) return e.getAsJsonArray();
        throw new JsonSyntaxException("Expected " + name + " to be a JsonArray, was " + e);
    }

    public static String getAsString(JsonObject o, String key) { return convertToString(need(o, key, "string"), key); }
    /**
     * A key that is present with a JSON null value counts as absent here and gives the default.
     * The game's helper tests only that the key exists, so a null value there throws.
     */
    public static String getAsString(JsonObject o, String key, String def) { return isValidNode(o, key) ? convertToString(o.get(key), key) : def; }
    public static int getAsInt(JsonObject o, String key) { return convertToInt(need(o, key, "Int"), key); }
    public static int getAsInt(JsonObject o, String key, int def) { return isValidNode(o, key) ? convertToInt(o.get(key), key) : def; }
    public static boolean getAsBoolean(JsonObject o, String key, boolean def) { return isValidNode(o, key) ? convertToBoolean(o.get(key), key) : def; }
    public static JsonArray getAsJsonArray(JsonObject o, String key) { return convertToJsonArray(need(o, key, "JsonArray"), key); }
    public static JsonArray getAsJsonArray(JsonObject o, String key, JsonArray def) { return isValidNode(o, key) ? convertToJsonArray(o.get(key), key) : def; }

    public static JsonObject m_13918_(JsonElement e, String name) { return convertToJsonObject(e, name); }
    public static String m_13906_(JsonObject o, String key) { return getAsString(o, key); }
    public static int m_13927_(JsonObject o, String key) { return getAsInt(o, key); }
    public static int m_13824_(JsonObject o, String key, int def) { return getAsInt(o, key, def); }
    public static JsonArray m_13933_(JsonObject o, String key) { return getAsJsonArray(o, key); }
    public static JsonArray m_13832_(JsonObject o, String key, JsonArray def) { return getAsJsonArray(o, key, def); }
}
