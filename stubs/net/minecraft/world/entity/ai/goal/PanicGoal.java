// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.PanicGoal (1.20.1).
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.util.DefaultRandomPos;
import net.minecraft.world.phys.Vec3;

public class PanicGoal extends Goal {
    protected final PathfinderMob f_25684_;
    protected final double f_25685_;
    protected double f_25686_, f_25687_, f_25688_;
    protected boolean f_25689_;

    public PanicGoal(PathfinderMob mob, double speedModifier) {
        this.f_25684_ = mob;
        this.f_25685_ = speedModifier;
        m_7021_(EnumSet.of(Goal.Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        // Unlike Minecraft, a burning mob does not look for nearby water before picking a random
        // spot.
        if (!m_202729_()) return false;
        return m_25702_();
    }

    protected boolean m_202729_() { return f_25684_.m_21188_() != null && f_25684_.f_19797_ - f_25684_.m_21213_() < 100 || f_25684_.m_6060_(); }

    protected boolean m_25702_() {
        Vec3 v = DefaultRandomPos.m_148403_(f_25684_, 5, 4);
        if (v == null) return false;
        f_25686_ = v.f_82479_; f_25687_ = v.f_82480_; f_25688_ = v.f_82481_;
        return true;
    }

    @Override
    public void start() {
        f_25684_.m_21573_().m_26519_(f_25686_, f_25687_, f_25688_, f_25685_);
        f_25689_ = true;
    }

    @Override
    public void stop() { f_25689_ = false; }

    @Override
    public boolean canContinueToUse() { return !f_25684_.m_21573_().m_26571_(); }
}
