// Stand-in for Minecraft's net.minecraft.world.level.block.ChestBlock (1.20.1).
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

public class ChestBlock extends HorizontalDirectionalBlock implements EntityBlock {
    public ChestBlock(BlockBehaviour.Properties properties) {
        super(properties);
        this.m_49959_(this.f_49792_.m_61090_().m_61124_(f_54117_, Direction.NORTH).m_61124_(BlockStateProperties.f_61362_, false));
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) { return new ChestBlockEntity(pos, state); }
    @Override
    public BlockState m_5573_(BlockPlaceContext ctx) { return this.m_49966_().m_61124_(f_54117_, ctx.m_8125_().m_122424_()); }
    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moving) {
        if (!state.m_60713_(newState.m_60734_()) && level.m_7702_(pos) instanceof ChestBlockEntity chest) {
            for (int i = 0; i < chest.m_6643_(); i++) Block.m_49840_(level, pos, chest.m_8020_(i));
        }
        super.m_6810_(state, level, pos, newState, moving);
    }
    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) { builder.m_61104_(f_54117_, BlockStateProperties.f_61362_); }
}
