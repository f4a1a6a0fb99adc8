// Stand-in for Minecraft's net.minecraft.world.level.levelgen.feature.ConfiguredFeature (1.20.1).
package net.minecraft.world.level.levelgen.feature;

import com.google.gson.JsonObject;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;
import net.minecraftforge.registries.ForgeRegistries;

public record ConfiguredFeature<FC extends FeatureConfiguration, F extends Feature<FC>>(F feature, FC config) {
    /**
     * Takes no chunk generator, unlike Minecraft's place, which passes one on to the feature.
     */
    public boolean place(WorldGenLevel level, RandomSource random, BlockPos origin) {
        return feature.place(config, level, random, origin);
    }

    public JsonObject toJson() {
        JsonObject json = new JsonObject();
        ResourceLocation id = feature == Feature.ORE ? new ResourceLocation("minecraft", "ore") : ForgeRegistries.FEATURES.getKey(feature);
        json.addProperty("type", String.valueOf(id));
        json.add("config", feature.encodeConfig(config));
        return json;
    }
}
