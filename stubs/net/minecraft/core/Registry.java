// Stand-in for Minecraft's net.minecraft.core.Registry (1.20.1): read access to one registry of the store.
package net.minecraft.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface Registry<T> extends Iterable<T> {
    ResourceKey<? extends Registry<T>> key();

    T get(ResourceLocation id);

    ResourceLocation getKey(T value);

    boolean containsKey(ResourceLocation id);

    default Codec<T> byNameCodec() {
        return ResourceLocation.CODEC.flatXmap(
                id -> containsKey(id) ? DataResult.success(get(id)) : DataResult.error(() -> "Unknown registry key in " + key() + ": " + id),
                v -> { ResourceLocation id = getKey(v); return id != null ? DataResult.success(id) : DataResult.error(() -> "Unknown registry element in " + key() + ": " + v); });
    }

    default Codec<T> m_194605_() { return byNameCodec(); }
}
