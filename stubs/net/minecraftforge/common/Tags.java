// Stand-in for Forge's net.minecraftforge.common.Tags (1.20.1): the forge: tags the mod names.
package net.minecraftforge.common;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;

public class Tags {
    public static class Blocks {
        public static final TagKey<Block> ORES = BlockTags.create(new ResourceLocation("forge", "ores"));
    }

    public static class Items {
    }
}
