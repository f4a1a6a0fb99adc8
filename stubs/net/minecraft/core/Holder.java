// Stand-in for Minecraft's net.minecraft.core.Holder (1.20.1): a value with an optional registry key.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

import java.util.Optional;
import java.util.stream.Stream;

public interface Holder<T> {
    T value();

    Optional<ResourceKey<T>> unwrapKey();

    default T get() { return value(); }
    default boolean is(ResourceLocation id) { return unwrapKey().map(k -> k.location().equals(id)).orElse(false); }
    default boolean is(ResourceKey<T> key) { return unwrapKey().map(k -> k == key).orElse(false); }
    /**
     * Minecraft's direct holders answer false for every tag, and its references check the tags
     * bound to them; here the tag's own membership test decides, by value or by key location.
     */
    default boolean is(TagKey<T> tag) {
        if (tag.contains(value())) return true;
        return unwrapKey().map(k -> tag.containsId(k.location())).orElse(false);
    }

    default T m_203334_() { return value(); }
    default boolean m_203565_(ResourceKey<T> key) { return is(key); }
    default boolean m_203656_(TagKey<T> tag) { return is(tag); }

    record Direct<T>(T value) implements Holder<T> {
        @Override public Optional<ResourceKey<T>> unwrapKey() { return Optional.empty(); }
    }

    class Reference<T> implements Holder<T> {
        private final ResourceKey<T> key;
        private T value;

        protected Reference(ResourceKey<T> key, T value) { this.key = key; this.value = value; }

        public static <T> Reference<T> of(ResourceKey<T> key, T value) { return new Reference<>(key, value); }

        public ResourceKey<T> m_205785_() { return key; }
        @Override public T value() {
            if (value == null) throw new IllegalStateException("Trying to access unbound value '" + key + "' from registry");
            return value;
        }
        @Override public Optional<ResourceKey<T>> unwrapKey() { return Optional.of(key); }
        @Override public String toString() { return "Reference{" + key + "=" + value + "}"; }
    }
}
