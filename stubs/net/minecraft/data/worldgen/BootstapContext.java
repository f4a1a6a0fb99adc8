// Stand-in for Minecraft's net.minecraft.data.worldgen.BootstapContext (1.20.1).
package net.minecraft.data.worldgen;

import java.util.Map;
import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;

public interface BootstapContext<T> {
    Holder.Reference<T> m_255272_(ResourceKey<T> key, T value);

    <S> HolderGetter<S> m_255420_(ResourceKey<? extends Registry<? extends S>> registry);

    // Stand-in: a context that puts each entry into `out` and into `all` (shared between bootstraps), and looks keys up in `all`
    // first, then in the ForgeRegistries store.
    static <T> BootstapContext<T> collecting(Map<ResourceKey<T>, T> out, Map<ResourceKey<?>, Object> all) {
        return new BootstapContext<T>() {
            @Override
            public Holder.Reference<T> m_255272_(ResourceKey<T> key, T value) {
                if (out.containsKey(key)) throw new IllegalStateException("Duplicate key " + key);
                out.put(key, value);
                all.put(key, value);
                return Holder.Reference.of(key, value);
            }

            @Override
            @SuppressWarnings("unchecked")
            public <S> HolderGetter<S> m_255420_(ResourceKey<? extends Registry<? extends S>> registry) {
                HolderGetter<S> fallback = HolderGetter.of(registry);
                return key -> all.containsKey(key) ? Optional.of(Holder.Reference.of(key, (S) all.get(key))) : fallback.get(key);
            }
        };
    }
}
