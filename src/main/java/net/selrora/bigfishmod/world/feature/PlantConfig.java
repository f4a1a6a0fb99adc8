/*
 * Holds the per-patch settings for the plant feature: which block to place, its group, how many
 * placement attempts to make, and whether water is needed. CODEC turns each component into a named
 * field and stores the block by its built-in registry ID. Data files must use these exact field
 * names.
 */
package net.selrora.bigfishmod.world.feature;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.selrora.bigfishmod.block.util.PlantGroup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;

public record PlantConfig(Block block, PlantGroup group, int tries, boolean requireWater) implements FeatureConfiguration {
    public static final Codec<PlantConfig> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            BuiltInRegistries.f_256975_.m_194605_().fieldOf("block").forGetter(PlantConfig::block),
            PlantGroup.CODEC.fieldOf("group").forGetter(PlantConfig::group),
            Codec.INT.fieldOf("tries").forGetter(PlantConfig::tries),
            Codec.BOOL.fieldOf("requireWater").forGetter(PlantConfig::requireWater)
    ).apply(instance, PlantConfig::new));
}
