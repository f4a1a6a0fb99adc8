// Stand-in for Minecraft's net.minecraft.world.level.levelgen.placement.PlacementModifier (1.20.1, without PlacementContext).
package net.minecraft.world.level.levelgen.placement;

import com.google.gson.JsonObject;

public abstract class PlacementModifier {
    public abstract JsonObject toJson();
}
