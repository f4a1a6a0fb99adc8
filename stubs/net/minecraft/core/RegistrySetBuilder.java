// Stand-in for Minecraft's net.minecraft.core.RegistrySetBuilder (1.20.1): runs worldgen bootstraps into plain maps.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.data.worldgen.BootstapContext;
import net.minecraft.resources.ResourceKey;

public class RegistrySetBuilder {
    private final List<Entry<?>> entries = new ArrayList<>();

    public <T> RegistrySetBuilder add(ResourceKey<? extends Registry<T>> key, RegistryBootstrap<T> bootstrap) {
        entries.add(new Entry<>(key, bootstrap));
        return this;
    }

    public <T> RegistrySetBuilder m_254916_(ResourceKey<? extends Registry<T>> key, RegistryBootstrap<T> bootstrap) {
        return add(key, bootstrap);
    }

    // Stand-in: every bootstrap run in order; registry key -> (entry key -> value). Later bootstraps see earlier entries.
    public Map<ResourceKey<? extends Registry<?>>, Map<ResourceKey<?>, Object>> build() {
        Map<ResourceKey<? extends Registry<?>>, Map<ResourceKey<?>, Object>> out = new LinkedHashMap<>();
        Map<ResourceKey<?>, Object> all = new LinkedHashMap<>();
        for (Entry<?> e : entries) e.run(out, all);
        return out;
    }

    @FunctionalInterface
    public interface RegistryBootstrap<T> {
        void run(BootstapContext<T> context);
    }

    private record Entry<T>(ResourceKey<? extends Registry<T>> key, RegistryBootstrap<T> bootstrap) {
        @SuppressWarnings({"unchecked", "rawtypes"})
        void run(Map<ResourceKey<? extends Registry<?>>, Map<ResourceKey<?>, Object>> out, Map<ResourceKey<?>, Object> all) {
            Map<ResourceKey<T>, T> values = (Map) out.computeIfAbsent(key, k -> new LinkedHashMap<>());
            bootstrap.run(BootstapContext.collecting(values, all));
        }
    }
}
