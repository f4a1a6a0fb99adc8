// Stand-in for Forge's net.minecraftforge.common.world.ForgeBiomeModifiers (1.20.1): the forge:add_features biome modifier.
package net.minecraftforge.common.world;

import java.util.Locale;

import com.google.gson.JsonObject;

import net.minecraft.core.HolderSet;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

public final class ForgeBiomeModifiers {
    private ForgeBiomeModifiers() { }

    public record AddFeaturesBiomeModifier(HolderSet<Biome> biomes, HolderSet<PlacedFeature> features, GenerationStep.Decoration step)
            implements BiomeModifier {
        /**
         * Only writes JSON here; Forge's record also adds the features to matching biomes.
         */
        @Override
        public JsonObject toJson() {
            JsonObject json = new JsonObject();
            json.addProperty("type", "forge:add_features");
            json.add("biomes", biomes.toJson());
            json.add("features", features.toJson());
            json.addProperty("step", step.name().toLowerCase(Locale.ROOT));
            return json;
        }
    }
}
