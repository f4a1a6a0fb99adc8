// Stand-in for Minecraft's net.minecraft.core.HolderGetter (1.20.1).
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

import java.util.Optional;

public interface HolderGetter<T> {
    Optional<Holder.Reference<T>> get(ResourceKey<T> key);

    default Holder.Reference<T> getOrThrow(ResourceKey<T> key) {
        return get(key).orElseThrow(() -> new IllegalStateException("Missing element " + key));
    }

    default Holder.Reference<T> m_255043_(ResourceKey<T> key) { return getOrThrow(key); }
    // Stand-in: the named set of a tag (its members are not resolved here).
    default HolderSet.Named<T> getOrThrow(TagKey<T> tag) { return new HolderSet.Named<>(tag); }

    // Stand-in: a getter that hands out a reference for any key, bound to the registry value when there is one.
    static <T> HolderGetter<T> of(ResourceKey<? extends Registry<? extends T>> registry) {
        // Never empty, unlike Minecraft's getters, so getOrThrow never throws for this getter.
        return key -> {
            Object v = net.minecraftforge.registries.ForgeRegistries.registry(registry.location()).getValue(key.location());
            @SuppressWarnings("unchecked") T t = (T) v;
            return Optional.of(Holder.Reference.of(key, t));
        };
    }
}
