// Stand-in for DataFixerUpper's com.mojang.serialization.JsonOps (gson elements).
package com.mojang.serialization;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.mojang.datafixers.util.Pair;

import java.util.stream.Stream;

public class JsonOps implements DynamicOps<JsonElement> {
    public static final JsonOps INSTANCE = new JsonOps(false);
    private final boolean compressed;

    protected JsonOps(boolean compressed) { this.compressed = compressed; }

    @Override public JsonElement empty() { return JsonNull.INSTANCE; }
    @Override public JsonElement createNumeric(Number n) { return new JsonPrimitive(n); }
    @Override public JsonElement createString(String s) { return new JsonPrimitive(s); }
    @Override public JsonElement createBoolean(boolean b) { return new JsonPrimitive(b); }

    @Override public JsonElement createList(Stream<JsonElement> values) {
        JsonArray a = new JsonArray();
        values.forEach(a::add);
        return a;
    }

    @Override public JsonElement createMap(Stream<Pair<JsonElement, JsonElement>> entries) {
        JsonObject o = new JsonObject();
        entries.forEach(p -> o.add(p.getFirst().getAsString(), p.getSecond()));
        return o;
    }

    @Override public DataResult<Number> getNumberValue(JsonElement e) {
        if (e != null && e.isJsonPrimitive()) {
            JsonPrimitive p = e.getAsJsonPrimitive();
            if (p.isNumber()) return DataResult.success(p.getAsNumber());
            if (p.isBoolean()) return DataResult.success(p.getAsBoolean() ? 1 : 0);
            if (compressed && p.isString()) {
                try { return DataResult.success(Double.parseDouble(p.getAsString())); } catch (NumberFormatException ignored) { }
            }
        }
        return DataResult.error(() -> "Not a number: " + e);
    }

    @Override public DataResult<String> getStringValue(JsonElement e) {
        // Booleans pass as text here, while DataFixerUpper's JsonOps accepts only strings and
        // numbers.
        if (e != null && e.isJsonPrimitive()) return DataResult.success(e.getAsString());
        return DataResult.error(() -> "Not a string: " + e);
    }

    @Override public DataResult<Boolean> getBooleanValue(JsonElement e) {
        if (e != null && e.isJsonPrimitive()) {
            JsonPrimitive p = e.getAsJsonPrimitive();
            if (p.isBoolean()) return DataResult.success(p.getAsBoolean());
            if (p.isNumber()) return DataResult.success(p.getAsNumber().byteValue() != 0);
            // Strings are accepted here, and any text other than a case-insensitive true, such as
            // "yes", gives false, while DataFixerUpper rejects strings.
            if (p.isString()) return DataResult.success(Boolean.parseBoolean(p.getAsString()));
        }
        return DataResult.error(() -> "Not a boolean: " + e);
    }

    @Override public DataResult<Stream<JsonElement>> getStream(JsonElement e) {
        if (e != null && e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            Stream.Builder<JsonElement> b = Stream.builder();
            a.forEach(x -> b.add(x.isJsonNull() ? null : x));
            return DataResult.success(b.build());
        }
        return DataResult.error(() -> "Not a json array: " + e);
    }

    @Override public DataResult<JsonElement> get(JsonElement input, String key) {
        if (input != null && input.isJsonObject()) {
            JsonElement v = input.getAsJsonObject().get(key);
            if (v != null) return DataResult.success(v);
            return DataResult.error(() -> "No key " + key + " in " + input);
        }
        return DataResult.error(() -> "Not a JSON object: " + input);
    }

    @Override public JsonElement set(JsonElement map, String key, JsonElement value) {
        // The given object is changed in place, where DataFixerUpper's JsonOps copies its entries
        // into a new object.
        JsonObject o = map != null && map.isJsonObject() ? map.getAsJsonObject() : new JsonObject();
        o.add(key, value);
        return o;
    }

    @Override public String toString() { return "JSON"; }
}
