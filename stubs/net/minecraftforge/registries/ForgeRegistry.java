// Stand-in for Forge's net.minecraftforge.registries.ForgeRegistry (1.20.1): one id <-> value store per registry.
package net.minecraftforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

import java.util.AbstractMap;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private final ResourceLocation name;
    private final ResourceKey<Registry<V>> key;
    private final Map<ResourceLocation, V> byId = new LinkedHashMap<>();
    private final Map<V, ResourceLocation> byValue = new IdentityHashMap<>();
    private final ResourceLocation defaultKey;
    private final String defaultOwner;

    public ForgeRegistry(ResourceLocation name, ResourceLocation defaultKey, String defaultOwner) {
        this.name = name;
        this.key = ResourceKey.m_135788_(name);
        this.defaultKey = defaultKey;
        this.defaultOwner = defaultOwner;
    }

    @Override
    public ResourceLocation getRegistryName() {
        return name;
    }

    @Override
    public synchronized void register(ResourceLocation id, V value) {
        if (id == null || value == null) throw new IllegalArgumentException("Null id or value registering into " + name);
        // A taken id is replaced here with only a warning, and a value may sit under two ids;
        // Forge throws for a second value under one id unless overrides are allowed, and for one
        // value under a second id.
        V old = byId.put(id, value);
        if (old != null && old != value) {
            byValue.remove(old);
            System.err.println("[registry " + name + "] replaced entry " + id);
        }
        byValue.put(value, id);
    }

    @Override
    public boolean containsKey(ResourceLocation id) {
        return byId.containsKey(id);
    }

    @Override
    public V getValue(ResourceLocation id) {
        V v = id == null ? null : byId.get(id);
        if (v != null || defaultKey == null) return v;
        v = byId.get(defaultKey);
        if (v == null && defaultOwner != null) {
            try {
                Class.forName(defaultOwner, true, ForgeRegistry.class.getClassLoader());
            } catch (ClassNotFoundException ignored) {
            }
            v = byId.get(defaultKey);
        }
        return v;
    }

    @Override
    public ResourceLocation getKey(V value) {
        ResourceLocation id = value == null ? null : byValue.get(value);
        return id != null ? id : defaultKey;
    }

    @Override
    public Set<ResourceLocation> getKeys() {
        return Collections.unmodifiableSet(new LinkedHashSet<>(byId.keySet()));
    }

    @Override
    public Collection<V> getValues() {
        return Collections.unmodifiableCollection(new java.util.ArrayList<>(byId.values()));
    }

    @Override
    public Set<Map.Entry<ResourceKey<V>, V>> getEntries() {
        Set<Map.Entry<ResourceKey<V>, V>> out = new LinkedHashSet<>();
        byId.forEach((id, v) -> out.add(new AbstractMap.SimpleImmutableEntry<>(ResourceKey.m_135785_(key, id), v)));
        return out;
    }

    @Override
    public Iterator<V> iterator() {
        return getValues().iterator();
    }

    @Override
    public String toString() {
        return "ForgeRegistry[" + name + ", " + byId.size() + " entries]";
    }
}
