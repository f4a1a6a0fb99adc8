// Stand-in for Minecraft's net.minecraft.world.level.levelgen.placement.PlacedFeature (1.20.1).
package net.minecraft.world.level.levelgen.placement;

import java.util.List;
import java.util.stream.Stream;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;

public record PlacedFeature(Holder<ConfiguredFeature<?, ?>> feature, List<PlacementModifier> placement) {
    // Runs the modifiers in order over the origin, then the configured feature at every resulting position.
    public boolean place(WorldGenLevel level, RandomSource random, BlockPos origin) {
        Stream<BlockPos> positions = Stream.of(origin);
        for (PlacementModifier modifier : placement) positions = positions.flatMap(p -> modifier.getPositions(level, random, p));
        ConfiguredFeature<?, ?> configured = feature.m_203334_();
        boolean placed = false;
        for (BlockPos pos : (Iterable<BlockPos>) positions::iterator) placed |= configured.place(level, random, pos);
        return placed;
    }

    public JsonObject toJson() {
        JsonObject json = new JsonObject();
        json.addProperty("feature", feature.unwrapKey().map(k -> k.location().toString()).orElse("minecraft:empty"));
        JsonArray a = new JsonArray();
        for (PlacementModifier m : placement) a.add(m.toJson());
        json.add("placement", a);
        return json;
    }
}
