// Stand-in for Minecraft's net.minecraft.world.level.levelgen.placement.CountPlacement (1.20.1, constant counts).
package net.minecraft.world.level.levelgen.placement;

import java.util.stream.IntStream;
import java.util.stream.Stream;

import com.google.gson.JsonObject;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;

public class CountPlacement extends PlacementModifier {
    private final int count;

    private CountPlacement(int count) {
        this.count = count;
    }

    public static CountPlacement of(int count) {
        return new CountPlacement(count);
    }

    public static CountPlacement m_191628_(int count) {
        return of(count);
    }

    public int getCount() {
        return count;
    }

    @Override
    public JsonObject toJson() {
        JsonObject json = new JsonObject();
        json.addProperty("type", "minecraft:count");
        json.addProperty("count", count);
        return json;
    }

    @Override
    public Stream<BlockPos> getPositions(WorldGenLevel level, RandomSource random, BlockPos pos) {
        return IntStream.range(0, Math.max(0, count)).mapToObj(i -> pos);
    }
}
