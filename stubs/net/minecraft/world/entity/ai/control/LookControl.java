// Stand-in for Minecraft's net.minecraft.world.entity.ai.control.LookControl (1.20.1).
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

public class LookControl {
    protected final Mob f_24937_;
    protected double f_24941_, f_24942_, f_24943_;
    protected int f_186068_;

    public LookControl(Mob mob) { this.f_24937_ = mob; }

    public void m_24950_(double x, double y, double z, float yMax, float xMax) {
        f_24941_ = x; f_24942_ = y; f_24943_ = z;
        f_186068_ = 2;
    }
    public void m_24960_(Entity e, float yMax, float xMax) { m_24950_(e.m_20185_(), e.m_20188_(), e.m_20189_(), yMax, xMax); }

    public void m_8128_() { tick(); }
    /**
     * Unlike Minecraft, snaps head yaw straight to the target, ignoring the turn limits, and never
     * sets pitch.
     */
    public void tick() {
        if (f_186068_ > 0) {
            f_186068_--;
            double dx = f_24941_ - f_24937_.m_20185_(), dz = f_24943_ - f_24937_.m_20189_();
            if (dx * dx + dz * dz > 1.0E-6) f_24937_.m_5616_((float) (Math.atan2(dz, dx) * (180.0 / Math.PI)) - 90.0F);
        }
    }
}
