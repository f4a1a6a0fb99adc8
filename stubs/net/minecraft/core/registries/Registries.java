// Stand-in for Minecraft's net.minecraft.core.registries.Registries (1.20.1): the registry keys.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.storage.loot.functions.LootItemFunctionType;

public class Registries {
    public static final ResourceKey<Registry<Block>> BLOCK = key("block");
    public static final ResourceKey<Registry<Item>> ITEM = key("item");
    public static final ResourceKey<Registry<EntityType<?>>> ENTITY_TYPE = key("entity_type");
    public static final ResourceKey<Registry<Fluid>> FLUID = key("fluid");
    public static final ResourceKey<Registry<Feature<?>>> FEATURE = key("worldgen/feature");
    public static final ResourceKey<Registry<CreativeModeTab>> CREATIVE_MODE_TAB = key("creative_mode_tab");
    public static final ResourceKey<Registry<LootItemFunctionType>> LOOT_FUNCTION_TYPE = key("loot_function_type");
    public static final ResourceKey<Registry<Biome>> BIOME = key("worldgen/biome");
    public static final ResourceKey<Registry<Level>> DIMENSION = key("dimension");
    public static final ResourceKey<Registry<ConfiguredFeature<?, ?>>> CONFIGURED_FEATURE = key("worldgen/configured_feature");
    public static final ResourceKey<Registry<PlacedFeature>> PLACED_FEATURE = key("worldgen/placed_feature");
    public static final ResourceKey<Registry<DamageType>> DAMAGE_TYPE = key("damage_type");
    public static final ResourceKey<Registry<Item>> f_256913_ = ITEM;
    public static final ResourceKey<Registry<Feature<?>>> f_256833_ = FEATURE;
    public static final ResourceKey<Registry<CreativeModeTab>> f_279569_ = CREATIVE_MODE_TAB;
    public static final ResourceKey<Registry<LootItemFunctionType>> f_257015_ = LOOT_FUNCTION_TYPE;
    public static final ResourceKey<Registry<Biome>> f_256952_ = BIOME;
    public static final ResourceKey<Registry<Level>> f_256858_ = DIMENSION;
    public static final ResourceKey<Registry<ConfiguredFeature<?, ?>>> f_256911_ = CONFIGURED_FEATURE;
    public static final ResourceKey<Registry<PlacedFeature>> f_256988_ = PLACED_FEATURE;

    private static <T> ResourceKey<Registry<T>> key(String name) { return ResourceKey.createRegistryKey(new ResourceLocation("minecraft", name)); }


    /**
     * Matches on path alone, so a block registry in any namespace gets tags/blocks; Minecraft maps
     * only its own five keys to plural folders.
     */
    public static String tagsDirPath(ResourceKey<? extends Registry<?>> key) {
        String p = key.location().getPath();
        switch (p) {
            case "block": case "item": case "fluid": case "entity_type": case "game_event": return "tags/" + p + "s";
            default: return "tags/" + p;
        }
    }
}
