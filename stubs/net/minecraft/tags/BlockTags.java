// Stand-in for Minecraft's net.minecraft.tags.BlockTags (1.20.1), with Forge's create(); vanilla members filled by id.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public final class BlockTags {
    /**
     * No ids are added for these three tags, so they match only what add() or tag JSON supplies;
     * the game's tags list many blocks.
     */
    public static final TagKey<Block> MINEABLE_WITH_PICKAXE = bind("mineable/pickaxe");
    public static final TagKey<Block> MINEABLE_WITH_AXE = bind("mineable/axe");
    public static final TagKey<Block> NEEDS_IRON_TOOL = bind("needs_iron_tool");
    public static final TagKey<Block> STONE_ORE_REPLACEABLES = bind("stone_ore_replaceables").addIds("minecraft:stone", "minecraft:granite", "minecraft:diorite", "minecraft:andesite");
    public static final TagKey<Block> DEEPSLATE_ORE_REPLACEABLES = bind("deepslate_ore_replaceables").addIds("minecraft:deepslate", "minecraft:tuff");
    /**
     * Only the eight plain logs are listed; the game's tag also holds wood, stripped variants and
     * nether stems.
     */
    public static final TagKey<Block> LOGS = bind("logs").addIds("minecraft:oak_log", "minecraft:spruce_log", "minecraft:birch_log", "minecraft:jungle_log", "minecraft:acacia_log", "minecraft:dark_oak_log", "minecraft:mangrove_log", "minecraft:cherry_log");
    public static final TagKey<Block> f_144282_ = MINEABLE_WITH_PICKAXE;
    public static final TagKey<Block> f_144280_ = MINEABLE_WITH_AXE;
    public static final TagKey<Block> f_144285_ = NEEDS_IRON_TOOL;
    public static final TagKey<Block> f_144266_ = STONE_ORE_REPLACEABLES;
    public static final TagKey<Block> f_144267_ = DEEPSLATE_ORE_REPLACEABLES;

    private BlockTags() { }

    private static TagKey<Block> bind(String name) { return TagKey.create(Registries.BLOCK, new ResourceLocation("minecraft", name)); }

    public static TagKey<Block> create(ResourceLocation name) { return TagKey.create(Registries.BLOCK, name); }
}
