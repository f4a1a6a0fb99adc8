// Stand-in for Minecraft's net.minecraft.world.level.storage.loot.BuiltInLootTables (1.20.1).
package net.minecraft.world.level.storage.loot;

import net.minecraft.resources.ResourceLocation;

public class BuiltInLootTables {
    public static final ResourceLocation EMPTY = new ResourceLocation("minecraft", "empty");
    public static final ResourceLocation FISHING = new ResourceLocation("minecraft", "gameplay/fishing");
    public static final ResourceLocation FISHING_FISH = new ResourceLocation("minecraft", "gameplay/fishing/fish");
    public static final ResourceLocation SHIPWRECK_TREASURE = new ResourceLocation("minecraft", "chests/shipwreck_treasure");
    public static final ResourceLocation SHIPWRECK_SUPPLY = new ResourceLocation("minecraft", "chests/shipwreck_supply");
    public static final ResourceLocation UNDERWATER_RUIN_BIG = new ResourceLocation("minecraft", "chests/underwater_ruin_big");
    public static final ResourceLocation UNDERWATER_RUIN_SMALL = new ResourceLocation("minecraft", "chests/underwater_ruin_small");
}
