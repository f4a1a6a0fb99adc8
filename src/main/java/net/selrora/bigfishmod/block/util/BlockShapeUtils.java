/*
 * Rotates a voxel shape modelled facing north into the other three horizontal facings by rotating
 * each of its boxes about the block's vertical centre line and combining the results.
 * bakeHorizontalRotations precomputes all four in the order north, east, south, west, and
 * horizontalIndex maps a Direction to the matching slot of that array.
 */
package net.selrora.bigfishmod.block.util;

import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class BlockShapeUtils {
    private BlockShapeUtils() {}

    public static VoxelShape[] bakeHorizontalRotations(final VoxelShape northShape) {
        return new VoxelShape[] {
                northShape.m_83296_(),
                rotateShapeHorizontal(northShape, Direction.EAST),
                rotateShapeHorizontal(northShape, Direction.SOUTH),
                rotateShapeHorizontal(northShape, Direction.WEST)
        };
    }

    /**
     * UP, DOWN and NORTH all map to 0, so vertical directions get the north shape.
     */
    public static int horizontalIndex(final Direction direction) {
        return switch (direction) {
            case EAST -> 1;
            case SOUTH -> 2;
            case WEST -> 3;
            default -> 0;
        };
    }

    public static VoxelShape rotateShapeHorizontal(final VoxelShape shape, final Direction targetFacing) {
        // North is the modelled orientation, so the shape is returned without rotating its boxes.
        if (targetFacing == Direction.NORTH) {
            return shape.m_83296_();
        }

        VoxelShape accumulator = Shapes.m_83040_();
        for (final AABB box : shape.m_83299_()) {
            final AABB rotatedBox = rotateAabb(box, targetFacing);
            accumulator = Shapes.m_83110_(accumulator, Shapes.m_83064_(rotatedBox));
        }
        return accumulator.m_83296_();
    }

    /**
     * Rotates one box in unit block space (0 to 1); e.g. a box with x 0..0.5 and z 0..0.25 becomes
     * x 0.75..1, z 0..0.5 for EAST, moving the north edge to the east edge. SOUTH mirrors both x
     * and z, and WEST maps z to x and mirrored x to z.
     */
    private static AABB rotateAabb(final AABB box, final Direction targetFacing) {
        final double minX = box.f_82288_;
        final double minY = box.f_82289_;
        final double minZ = box.f_82290_;
        final double maxX = box.f_82291_;
        final double maxY = box.f_82292_;
        final double maxZ = box.f_82293_;

        return switch (targetFacing) {
            case EAST -> new AABB(1.0D - maxZ, minY, minX, 1.0D - minZ, maxY, maxX);
            case SOUTH -> new AABB(1.0D - maxX, minY, 1.0D - maxZ, 1.0D - minX, maxY, 1.0D - minZ);
            case WEST -> new AABB(minZ, minY, 1.0D - maxX, maxZ, maxY, 1.0D - minX);
            default -> box;
        };
    }
}
