// Stand-in for Minecraft's net.minecraft.world.level.block.SimpleWaterloggedBlock (1.20.1, with LiquidBlockContainer's two methods).
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;

public interface SimpleWaterloggedBlock {
    default boolean m_6044_(BlockGetter level, BlockPos pos, BlockState state, Fluid fluid) {
        return !state.m_61143_(BlockStateProperties.f_61362_) && fluid == Fluids.f_76193_;
    }

    default boolean m_7361_(LevelAccessor level, BlockPos pos, BlockState state, FluidState fluidState) {
        if (state.m_61143_(BlockStateProperties.f_61362_) || fluidState.m_76152_() != Fluids.f_76193_) return false;
        // Unlike the game, this stub skips the client-side check and schedules no fluid tick.
        level.m_7731_(pos, state.m_61124_(BlockStateProperties.f_61362_, true), 3);
        return true;
    }
}
