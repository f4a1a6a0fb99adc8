/*
 * Defines a configurable decorative plant with one fixed shape, up to 16 variants and optional
 * waterlogging. The constructor fixes the variant count and two flags, and placement, fluid
 * handling and the m_7898_ check all read them. Placement into a source of Fluids.f_76193_ is
 * refused unless waterlogging is allowed, in which case WATERLOGGED is set. A random variant is
 * picked only when that is enabled and there is more than one. The plant needs a block below for
 * which m_60783_ holds on Direction.UP.
 */
package net.selrora.bigfishmod.block.custom;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.BushBlock;
import net.minecraft.world.level.block.SimpleWaterloggedBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class DecorativePlantBlock extends BushBlock implements SimpleWaterloggedBlock {
    /**
     * VARIANT always spans 0 to 15 whatever variantCount is, which is why the constructor limits
     * the count to 1 to 16. Placement only draws values bounded by variantCount.
     */
    public static final IntegerProperty VARIANT = IntegerProperty.m_61631_("variant", 0, 15);
    public static final BooleanProperty WATERLOGGED = BlockStateProperties.f_61362_;

    private final VoxelShape shape;
    private final int variantCount;
    private final boolean randomPlaceVariant;
    private final boolean canBeWaterlogged;

    public DecorativePlantBlock(Properties properties, VoxelShape shape) {
        // The short form gives a single variant that never randomises and cannot be waterlogged.
        this(properties, shape, 1, false, false);
    }

    public DecorativePlantBlock(
            Properties properties,
            VoxelShape shape,
            int variantCount,
            boolean randomPlaceVariant,
            boolean canBeWaterlogged
    ) {
        super(properties);

        if (variantCount < 1 || variantCount > 16) {
            throw new IllegalArgumentException("variantCount must be between 1 and 16");
        }

        this.shape = shape;
        this.variantCount = variantCount;
        this.randomPlaceVariant = randomPlaceVariant;
        this.canBeWaterlogged = canBeWaterlogged;

        this.m_49959_(this.f_49792_.m_61090_()
                .m_61124_(VARIANT, 0)
                .m_61124_(WATERLOGGED, false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        super.m_7926_(builder);
        builder.m_61104_(VARIANT, WATERLOGGED);
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext ctx) {
        FluidState fluidState = ctx.m_43725_().m_6425_(ctx.m_8083_());
        // Only a fluid whose type is exactly Fluids.f_76193_ counts here. Any other fluid neither
        // blocks placement nor sets WATERLOGGED, and returning null refuses the placement.
        boolean isSource = fluidState.m_76152_() == Fluids.f_76193_;

        if (isSource && !canBeWaterlogged) {
            return null;
        }

        BlockState state = this.m_49966_().m_61124_(
                WATERLOGGED,
                canBeWaterlogged && isSource
        );

        // Draws the variant from the level's random source bounded by variantCount. Without random
        // placement, or with one variant, the state keeps variant 0.
        if (variantCount > 1 && randomPlaceVariant) {
            int variant = ctx.m_43725_().m_213780_().m_188503_(variantCount);
            state = state.m_61124_(VARIANT, variant);
        }

        return state;
    }

    @Override
    public FluidState m_5888_(BlockState state) {
        // The flag and the state must both be true. A WATERLOGGED state on a plant that cannot
        // hold water still reports the parent's fluid state.
        return canBeWaterlogged && state.m_61143_(WATERLOGGED)
                ? Fluids.f_76193_.m_76068_(false)
                : super.m_5888_(state);
    }

    @Override
    public boolean m_6044_(BlockGetter level, BlockPos pos, BlockState state, Fluid fluid) {
        // A plant that cannot hold water takes none from a bucket, so the water is not lost.
        return canBeWaterlogged && SimpleWaterloggedBlock.super.m_6044_(level, pos, state, fluid);
    }

    @Override
    public BlockState m_7417_(
            BlockState state,
            Direction direction,
            BlockState neighborState,
            LevelAccessor level,
            BlockPos pos,
            BlockPos neighborPos
    ) {
        if (canBeWaterlogged && state.m_61143_(WATERLOGGED)) {
            // Only a waterlogged plant passes Fluids.f_76193_ and its m_6718_ value to
            // level.m_186469_ on each neighbour update. A dry plant skips this.
            level.m_186469_(pos, Fluids.f_76193_, Fluids.f_76193_.m_6718_(level));
        }

        return super.m_7417_(state, direction, neighborState, level, pos, neighborPos);
    }

    @Override
    public VoxelShape m_5940_(
            BlockState state,
            BlockGetter level,
            BlockPos pos,
            CollisionContext context
    ) {
        // The same shape is returned for every state, so neither the variant nor waterlogging
        // changes it.
        return shape;
    }

    @Override
    protected boolean m_6266_(BlockState state, BlockGetter level, BlockPos pos) {
        // The plant accepts any block below whose face satisfies m_60783_ on Direction.UP.
        return state.m_60783_(level, pos, Direction.UP);
    }

    @Override
    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) {
        BlockPos belowPos = pos.m_7495_();
        BlockState belowState = level.m_8055_(belowPos);

        // Checks the block below with m_6266_ first. It then rejects a source of Fluids.f_76193_
        // at the plant's own position unless waterlogging is allowed, matching the check in
        // m_5573_.
        if (!m_6266_(belowState, level, belowPos)) {
            return false;
        }

        FluidState fluidState = level.m_6425_(pos);
        boolean isSource = fluidState.m_76152_() == Fluids.f_76193_;

        if (isSource && !canBeWaterlogged) {
            return false;
        }

        return true;
    }

    public int getVariantCount() {
        return variantCount;
    }

    public boolean hasVariants() {
        return variantCount > 1;
    }

    public boolean canBeWaterlogged() {
        return canBeWaterlogged;
    }
}
