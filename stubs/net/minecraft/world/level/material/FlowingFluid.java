// Stand-in for Minecraft's net.minecraft.world.level.material.FlowingFluid (1.20.1): one class serves the source and the flowing fluid.
package net.minecraft.world.level.material;

import java.util.function.Supplier;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockState;

public class FlowingFluid extends Fluid {
    private final boolean source;
    private final int tickDelay;
    private final Supplier<Block> block;
    FlowingFluid other;

    public FlowingFluid(boolean source, int tickDelay, Supplier<Block> block) {
        this.source = source;
        this.tickDelay = tickDelay;
        this.block = block;
    }

    public FlowingFluid m_5613_() { return source ? other : this; }
    public FlowingFluid m_5615_() { return source ? this : other; }
    public FluidState m_76068_(boolean falling) { return new FluidState(m_5615_(), 8, falling); }
    public FluidState m_75953_(int amount, boolean falling) { return new FluidState(m_5613_(), amount, falling); }
    @Override
    public FluidState m_76145_() { return source ? m_76068_(false) : new FluidState(this, 7, false); }
    @Override
    public int m_6718_(LevelReader level) { return tickDelay; }
    @Override
    public boolean m_7444_(FluidState state) { return source && state.m_76186_() >= 8; }
    @Override
    protected BlockState m_5804_(FluidState state) {
        Block b = block.get();
        // Ignores the falling flag, unlike Minecraft, which adds 8 to the block level for falling
        // fluid; a flowing amount of 8 gives level 1 here but 0 in Minecraft.
        int lvl = state.m_76170_() ? 0 : Math.max(1, 8 - state.m_76186_());
        return b instanceof LiquidBlock ? b.m_49966_().m_61124_(LiquidBlock.f_54688_, Math.min(15, lvl)) : b.m_49966_();
    }
}
