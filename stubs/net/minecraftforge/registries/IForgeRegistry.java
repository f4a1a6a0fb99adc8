// Stand-in for Forge's net.minecraftforge.registries.IForgeRegistry (1.20.1).
package net.minecraftforge.registries;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

/**
 * Forge's interface also declares getRegistryKey, tags and more, absent here.
 */
public interface IForgeRegistry<V> extends Iterable<V> {
    ResourceLocation getRegistryName();

    void register(ResourceLocation key, V value);

    boolean containsKey(ResourceLocation key);

    V getValue(ResourceLocation key);

    ResourceLocation getKey(V value);

    Set<ResourceLocation> getKeys();

    Collection<V> getValues();

    Set<Map.Entry<ResourceKey<V>, V>> getEntries();
}
