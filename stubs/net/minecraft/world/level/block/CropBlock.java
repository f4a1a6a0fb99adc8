// Stand-in for Minecraft's net.minecraft.world.level.block.CropBlock (1.20.1).
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class CropBlock extends BushBlock implements BonemealableBlock {
    public static final IntegerProperty f_52244_ = BlockStateProperties.f_61413_;

    public CropBlock(BlockBehaviour.Properties properties) {
        super(properties);
        this.m_49959_(this.f_49792_.m_61090_().m_61124_(this.m_7959_(), 0));
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return Block.m_49796_(0, 0, 0, 16, 2 + 2 * Math.min(7, this.m_52305_(state)), 16);
    }

    @Override
    protected boolean m_6266_(BlockState state, BlockGetter level, BlockPos pos) { return state.m_60713_(Blocks.f_50093_); }

    public IntegerProperty m_7959_() { return f_52244_; }
    public int m_7419_() { return 7; }
    public int m_52305_(BlockState state) { return state.m_61143_(this.m_7959_()); }
    public BlockState m_52289_(int age) { return this.m_49966_().m_61124_(this.m_7959_(), age); }
    public final boolean m_52307_(BlockState state) { return this.m_52305_(state) >= this.m_7419_(); }

    @Override
    public boolean m_6724_(BlockState state) { return !this.m_52307_(state); }

    @Override
    public void m_213898_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        if (level.m_45524_(pos, 0) >= 9) {
            int age = this.m_52305_(state);
            if (age < this.m_7419_()) {
                float f = m_52272_(this, level, pos);
                if (random.m_188503_((int) (25.0F / f) + 1) == 0) level.m_7731_(pos, this.m_52289_(age + 1), 2);
            }
        }
    }

    public void m_52263_(Level level, BlockPos pos, BlockState state) {
        level.m_7731_(pos, this.m_52289_(Math.min(this.m_52305_(state) + this.m_7125_(level), this.m_7419_())), 2);
    }

    protected int m_7125_(Level level) { return 2 + level.f_46441_.m_188503_(4); }

    /**
     * Omits Minecraft's halving when the same crop grows in neighbouring rows or diagonals.
     * Example: moist farmland under and all around gives 1 + 3 + 8 × 0.75 = 10, so randomTick
     * rolls nextInt(25 / 10 + 1) = nextInt(3), a one-in-three chance to grow.
     */
    protected static float m_52272_(Block block, BlockGetter level, BlockPos pos) {
        float f = 1.0F;
        BlockPos below = pos.m_7495_();
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                BlockState s = level.m_8055_(new BlockPos(below.m_123341_() + dx, below.m_123342_(), below.m_123343_() + dz));
                float g = 0.0F;
                if (s.m_60713_(Blocks.f_50093_)) g = s.m_61143_(FarmBlock.f_53243_) > 0 ? 3.0F : 1.0F;
                if (dx != 0 || dz != 0) g /= 4.0F;
                f += g;
            }
        }
        return f;
    }

    @Override
    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) {
        return (level.m_45524_(pos, 0) >= 8 || level.m_46861_(pos)) && super.m_7898_(state, level, pos);
    }

    protected ItemLike m_6404_() { return Items.f_41852_; }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) { builder.m_61104_(f_52244_); }

    @Override
    public boolean m_7370_(LevelReader level, BlockPos pos, BlockState state, boolean clientSide) { return !this.m_52307_(state); }
    @Override
    public boolean m_214167_(Level level, RandomSource random, BlockPos pos, BlockState state) { return true; }
    @Override
    public void m_214148_(ServerLevel level, RandomSource random, BlockPos pos, BlockState state) { this.m_52263_(level, pos, state); }
}
