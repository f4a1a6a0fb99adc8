// Stand-in for Minecraft's net.minecraft.core.Registry (1.20.1): read access to one registry of the store.
package net.minecraft.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

public interface Registry<T> extends Iterable<T> {
    ResourceKey<? extends Registry<T>> key();

    T get(ResourceLocation id);

    ResourceLocation getKey(T value);

    boolean containsKey(ResourceLocation id);

    Set<ResourceLocation> keySet();

    default T get(ResourceKey<T> key) { return key == null ? null : get(key.location()); }
    default Optional<T> getOptional(ResourceLocation id) { return containsKey(id) ? Optional.ofNullable(get(id)) : Optional.empty(); }
    default Optional<ResourceKey<T>> getResourceKey(T value) {
        ResourceLocation id = getKey(value);
        return id == null ? Optional.empty() : Optional.of(ResourceKey.create(key(), id));
    }
    default Stream<T> stream() { return StreamSupport.stream(spliterator(), false); }
    default boolean containsKey(ResourceKey<T> key) { return containsKey(key.location()); }

    default Optional<Holder.Reference<T>> getHolder(ResourceKey<T> key) {
        return containsKey(key.location()) ? Optional.of(Holder.Reference.of(key, get(key.location()))) : Optional.empty();
    }

    default Holder.Reference<T> getHolderOrThrow(ResourceKey<T> key) {
        return getHolder(key).orElseThrow(() -> new IllegalStateException("Missing key in " + key() + ": " + key));
    }

    default Holder<T> wrapAsHolder(T value) {
        ResourceLocation id = getKey(value);
        return id == null ? Holder.direct(value) : Holder.Reference.of(ResourceKey.create(key(), id), value);
    }

    default boolean isIn(TagKey<T> tag, T value) { return tag.contains(value); }

    default Codec<T> byNameCodec() {
        return ResourceLocation.CODEC.flatXmap(
                id -> containsKey(id) ? DataResult.success(get(id)) : DataResult.error(() -> "Unknown registry key in " + key() + ": " + id),
                v -> { ResourceLocation id = getKey(v); return id != null ? DataResult.success(id) : DataResult.error(() -> "Unknown registry element in " + key() + ": " + v); });
    }

    default T m_7745_(ResourceLocation id) { return get(id); }
    default T m_6246_(ResourceKey<T> key) { return get(key); }
    default ResourceLocation m_7981_(T value) { return getKey(value); }
    default Optional<ResourceKey<T>> m_7854_(T value) { return getResourceKey(value); }
    default boolean m_7804_(ResourceLocation id) { return containsKey(id); }
    default Set<ResourceLocation> m_6566_() { return keySet(); }
    default Optional<T> m_6612_(ResourceLocation id) { return getOptional(id); }
    default Stream<T> m_123024_() { return stream(); }
    default Codec<T> m_194605_() { return byNameCodec(); }
    default ResourceKey<? extends Registry<T>> m_123023_() { return key(); }
    default Holder<T> m_263177_(T value) { return wrapAsHolder(value); }
    default Optional<Holder.Reference<T>> m_203636_(ResourceKey<T> key) { return getHolder(key); }

    static <V, T extends V> T register(Registry<V> registry, ResourceLocation id, T value) {
        ((MappedRegistry<V>) registry).register(id, value);
        return value;
    }

    static <V, T extends V> T register(Registry<V> registry, String id, T value) { return register(registry, new ResourceLocation(id), value); }
    static <V, T extends V> T register(Registry<V> registry, ResourceKey<V> key, T value) { return register(registry, key.location(), value); }
    static <V, T extends V> T m_122965_(Registry<V> registry, ResourceLocation id, T value) { return register(registry, id, value); }
    static <V, T extends V> T m_122961_(Registry<V> registry, String id, T value) { return register(registry, id, value); }
}
