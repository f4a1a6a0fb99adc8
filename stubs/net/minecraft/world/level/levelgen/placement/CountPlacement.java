// Stand-in for Minecraft's net.minecraft.world.level.levelgen.placement.CountPlacement (1.20.1, constant counts).
package net.minecraft.world.level.levelgen.placement;

import com.google.gson.JsonObject;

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

    @Override
    public JsonObject toJson() {
        JsonObject json = new JsonObject();
        json.addProperty("type", "minecraft:count");
        json.addProperty("count", count);
        return json;
    }
}
