// Stand-in for Minecraft's net.minecraft.world.level.material.FluidState (1.20.1).
package net.minecraft.world.level.material;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.state.BlockState;

public final class FluidState {
    private final Fluid fluid;
    private final int amount;
    private final boolean falling;

    public FluidState(Fluid fluid, int amount, boolean falling) {
        this.fluid = fluid;
        this.amount = amount;
        this.falling = falling;
    }

    public Fluid m_76152_() { return fluid; }
    public boolean m_76170_() { return fluid.m_7444_(this); }
    public boolean m_76178_() { return fluid == Fluids.f_76191_; }
    public int m_76186_() { return amount; }
    public boolean m_192917_(Fluid f) { return fluid == f; }
    public boolean m_205070_(TagKey<Fluid> tag) { return fluid.m_205067_(tag); }
    public BlockState m_76188_() { return fluid.m_5804_(this); }

    @Override
    public boolean equals(Object o) { return o instanceof FluidState s && s.fluid == fluid && s.amount == amount && s.falling == falling; }
    @Override
    public int hashCode() { return fluid.hashCode() * 31 + amount * 2 + (falling ? 1 : 0); }
    @Override
    public String toString() { return fluid + "[amount=" + amount + ",falling=" + falling + "]"; }
}
