// Stand-in for Minecraft's net.minecraft.core.MappedRegistry (1.20.1): a view over the Forge registry store of the stand-in.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;

import java.util.Iterator;

public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) { this.key = key; }

    /**
     * Holds no entries itself, unlike Minecraft's mapped registry; every lookup goes to the store
     * that ForgeRegistries.registry returns for this key.
     */
    public ForgeRegistry<T> store() { return ForgeRegistries.registry(key); }

    @Override public ResourceKey<? extends Registry<T>> key() { return key; }
    @Override public T get(ResourceLocation id) { return store().getValue(id); }
    @Override public ResourceLocation getKey(T value) { return store().getKey(value); }
    @Override public boolean containsKey(ResourceLocation id) { return store().containsKey(id); }
    @Override public Iterator<T> iterator() { return store().getValues().iterator(); }
    @Override public String toString() { return "Registry[" + key.location() + "]"; }
}
