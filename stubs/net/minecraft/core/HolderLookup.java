// Stand-in for Minecraft's net.minecraft.core.HolderLookup (1.20.1).
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

import java.util.Optional;

public interface HolderLookup<T> extends HolderGetter<T> {
    interface RegistryLookup<T> extends HolderLookup<T> {
        ResourceKey<? extends Registry<? extends T>> key();
    }

    interface Provider {
        <T> Optional<RegistryLookup<T>> lookup(ResourceKey<? extends Registry<? extends T>> registry);

        // Stand-in: a provider over the ForgeRegistries store.
        static Provider standIn() {
            return new Provider() {
                // Never gives an empty result, for any registry or key, unlike Minecraft, where a
                // registry or element the provider lacks gives an empty result.
                @Override public <T> Optional<RegistryLookup<T>> lookup(ResourceKey<? extends Registry<? extends T>> registry) {
                    HolderGetter<T> g = HolderGetter.of(registry);
                    return Optional.of(new RegistryLookup<T>() {
                        @Override public ResourceKey<? extends Registry<? extends T>> key() { return registry; }
                        @Override public Optional<Holder.Reference<T>> get(ResourceKey<T> key) { return g.get(key); }
                    });
                }
            };
        }
    }
}
