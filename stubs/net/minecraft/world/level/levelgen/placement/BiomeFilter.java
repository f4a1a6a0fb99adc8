// Stand-in for Minecraft's net.minecraft.world.level.levelgen.placement.BiomeFilter (1.20.1): there are no biome feature lists, so every position passes.
package net.minecraft.world.level.levelgen.placement;

import com.google.gson.JsonObject;

public class BiomeFilter extends PlacementModifier {
    private static final BiomeFilter INSTANCE = new BiomeFilter();

    public static BiomeFilter m_191561_() {
        return INSTANCE;
    }

    @Override
    public JsonObject toJson() {
        JsonObject json = new JsonObject();
        json.addProperty("type", "minecraft:biome");
        return json;
    }
}
