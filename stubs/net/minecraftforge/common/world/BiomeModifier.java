// Stand-in for Forge's net.minecraftforge.common.world.BiomeModifier (1.20.1): the type of the biome modifier registry's entries.
package net.minecraftforge.common.world;

import com.google.gson.JsonObject;

public interface BiomeModifier {
    // Stand-in: what the biome modifier codec writes.
    JsonObject toJson();
}
