/*
 * A base for blocks that face a horizontal direction and need their shape turned to match. The
 * collision and outline shapes are given for NORTH and rotated once in the constructor by
 * BlockShapeUtils.bakeHorizontalRotations. Each shape query then just indexes the baked arrays
 * with BlockShapeUtils.horizontalIndex of FACING, so nothing is rebuilt per query. Placement,
 * rotation and mirroring only change FACING.
 */
package net.selrora.bigfishmod.block.custom;

import net.selrora.bigfishmod.block.util.BlockShapeUtils;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class HorizontalModelBlock extends HorizontalDirectionalBlock {
    public static final DirectionProperty FACING = BlockStateProperties.f_61374_;

    /**
     * Both arrays are indexed by BlockShapeUtils.horizontalIndex, so their order must match what
     * bakeHorizontalRotations produces.
     */
    private final VoxelShape[] collisionShapes;
    private final VoxelShape[] outlineShapes;

    public HorizontalModelBlock(BlockBehaviour.Properties properties, VoxelShape northShape) {
        // The same NORTH shape serves as both collision and outline.
        this(properties, northShape, northShape);
    }

    public HorizontalModelBlock(BlockBehaviour.Properties properties, VoxelShape northCollisionShape, VoxelShape northOutlineShape) {
        super(properties);
        // The default is NORTH because the shapes are supplied in their NORTH form.
        m_49959_(this.f_49792_.m_61090_().m_61124_(FACING, Direction.NORTH));
        this.collisionShapes = BlockShapeUtils.bakeHorizontalRotations(northCollisionShape);
        this.outlineShapes = BlockShapeUtils.bakeHorizontalRotations(northOutlineShape);
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        Direction facing = context.m_8125_();
        // When the direction's axis passes m_122478_, NORTH is used instead, so the state always
        // faces a horizontal direction that has a baked shape.
        if (facing.m_122434_().m_122478_()) facing = Direction.NORTH;
        return this.m_49966_().m_61124_(FACING, facing.m_122424_());
    }

    @Override
    public BlockState m_6843_(BlockState state, Rotation rotation) {
        // Rotation is applied to FACING alone, and the shape arrays then follow from the new
        // state.
        return state.m_61124_(FACING, rotation.m_55954_(state.m_61143_(FACING)));
    }

    @Override
    public BlockState m_6943_(BlockState state, Mirror mirror) {
        // The mirror becomes a rotation from mirror.m_54846_ of the current FACING, applied
        // through m_60717_.
        return state.m_60717_(mirror.m_54846_(state.m_61143_(FACING)));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(FACING);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // m_5940_ reads the outline array, while m_5939_ below reads the collision array, so the
        // two can differ when the three-argument constructor is used.
        return this.outlineShapes[BlockShapeUtils.horizontalIndex(state.m_61143_(FACING))];
    }

    @Override
    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return this.collisionShapes[BlockShapeUtils.horizontalIndex(state.m_61143_(FACING))];
    }
}
