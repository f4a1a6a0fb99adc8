// Stand-in for Minecraft's net.minecraft.core.registries.BuiltInRegistries (1.20.1): views over the ForgeRegistries store.
package net.minecraft.core.registries;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BuiltInRegistries {
    private static final Map<ResourceLocation, Registry<?>> BY_KEY = new ConcurrentHashMap<>();

    public static final Registry<Block> BLOCK = registry(Registries.BLOCK);
    public static final Registry<Block> f_256975_ = BLOCK;

    // Stand-in: the registry view for any registry key (created on first use).
    @SuppressWarnings("unchecked")
    public static <T> Registry<T> registry(ResourceKey<? extends Registry<T>> key) {
        return (Registry<T>) BY_KEY.computeIfAbsent(key.location(), k -> new MappedRegistry<>(key));
    }
}
