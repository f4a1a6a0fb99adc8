/*
 * Accumulates boxes into one shape: each box call combines a new Block.m_49796_ box into the
 * running field with Shapes.m_83110_, and build applies m_83296_ to the result.
 */
package net.selrora.bigfishmod.block.util;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Builds compound voxel shapes from absolute 16-pixel coordinates without
 * manually combining intermediate Shapes.
 */
public final class CompositeShapeBuilder {
    private VoxelShape shape = Shapes.m_83040_();

    private CompositeShapeBuilder() {
    }

    public static CompositeShapeBuilder create() {
        return new CompositeShapeBuilder();
    }

    public CompositeShapeBuilder box(
            final double minX,
            final double minY,
            final double minZ,
            final double maxX,
            final double maxY,
            final double maxZ
    ) {
        this.shape = Shapes.m_83110_(
                this.shape,
                Block.m_49796_(minX, minY, minZ, maxX, maxY, maxZ)
        );
        return this;
    }

    /**
     * build does not reset the field, so further box calls keep extending the same shape.
     */
    public VoxelShape build() {
        return this.shape.m_83296_();
    }
}
