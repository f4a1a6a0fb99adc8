// Stand-in for Minecraft's net.minecraft.world.level.levelgen.placement.InSquarePlacement (1.20.1).
package net.minecraft.world.level.levelgen.placement;

import com.google.gson.JsonObject;

public class InSquarePlacement extends PlacementModifier {
    private static final InSquarePlacement INSTANCE = new InSquarePlacement();

    public static InSquarePlacement m_191715_() {
        return INSTANCE;
    }

    @Override
    public JsonObject toJson() {
        JsonObject json = new JsonObject();
        json.addProperty("type", "minecraft:in_square");
        return json;
    }
}
