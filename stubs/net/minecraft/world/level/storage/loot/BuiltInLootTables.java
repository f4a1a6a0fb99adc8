// Stand-in for Minecraft's net.minecraft.world.level.storage.loot.BuiltInLootTables (1.20.1).
package net.minecraft.world.level.storage.loot;

import net.minecraft.resources.ResourceLocation;

/**
 * Names only the fishing table, unlike Minecraft's full list.
 */
public class BuiltInLootTables {
    public static final ResourceLocation FISHING = new ResourceLocation("minecraft", "gameplay/fishing");
}
