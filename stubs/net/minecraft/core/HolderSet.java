// Stand-in for Minecraft's net.minecraft.core.HolderSet (1.20.1): a direct list of holders or a named tag.
package net.minecraft.core;

import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import net.minecraft.tags.TagKey;

public interface HolderSet<T> {
    // Stand-in: what the holder set codec writes (an id or id list, or "#tag").
    JsonElement toJson();

    @SafeVarargs
    static <T> Direct<T> direct(Holder<T>... holders) {
        return new Direct<>(List.of(holders));
    }

    record Direct<T>(List<Holder<T>> contents) implements HolderSet<T> {
        @Override
        public JsonElement toJson() {
            JsonArray ids = new JsonArray();
            for (Holder<T> h : contents) ids.add(h.unwrapKey().orElseThrow().location().toString());
            return ids.size() == 1 ? ids.get(0) : ids;
        }
    }

    record Named<T>(TagKey<T> key) implements HolderSet<T> {
        @Override
        public JsonElement toJson() {
            return new JsonPrimitive("#" + key.location());
        }
    }
}
