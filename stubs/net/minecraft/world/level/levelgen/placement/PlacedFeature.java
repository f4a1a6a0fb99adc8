// Stand-in for Minecraft's net.minecraft.world.level.levelgen.placement.PlacedFeature (1.20.1).
package net.minecraft.world.level.levelgen.placement;

import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import net.minecraft.core.Holder;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;

public record PlacedFeature(Holder<ConfiguredFeature<?, ?>> feature, List<PlacementModifier> placement) {
    public JsonObject toJson() {
        JsonObject json = new JsonObject();
        // A holder with no key is written as minecraft:empty, unlike Minecraft's codec, which
        // writes the configured feature inline.
        json.addProperty("feature", feature.unwrapKey().map(k -> k.location().toString()).orElse("minecraft:empty"));
        JsonArray a = new JsonArray();
        for (PlacementModifier m : placement) a.add(m.toJson());
        json.add("placement", a);
        return json;
    }
}
