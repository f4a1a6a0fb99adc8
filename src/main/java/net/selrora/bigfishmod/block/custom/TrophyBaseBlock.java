package net.selrora.bigfishmod.block.custom;

import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A low pedestal that trophy fish are shown on; facing and shapes come from HorizontalModelBlock.
 * CustomFishTrophyItem recognises it by class when used on a block.
 */
public class TrophyBaseBlock extends HorizontalModelBlock {
    /**
     * The given shape is the north-facing one.
     */
    public TrophyBaseBlock(Properties properties, VoxelShape northShape) {
        super(properties, northShape);
    }
}
