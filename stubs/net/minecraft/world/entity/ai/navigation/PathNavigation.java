// Stand-in for Minecraft's net.minecraft.world.entity.ai.navigation.PathNavigation (1.20.1): no pathfinder, steps straight toward the target.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class PathNavigation {
    protected final Mob f_26494_;
    protected final Level f_26495_;
    protected double f_26497_;
    private Vec3 target;
    private Entity targetEntity;
    private int ticksOnPath;
    private double bestDistSqr;
    private int ticksWithoutProgress, blockedTicks;

    public PathNavigation(Mob mob, Level level) {
        this.f_26494_ = mob;
        this.f_26495_ = level;
    }

    /**
     * Always returns true and keeps the point as a straight-line target, whereas Minecraft returns
     * false when no path can be built.
     */
    public boolean m_26519_(double x, double y, double z, double speed) {
        target = new Vec3(x, y, z);
        targetEntity = null;
        f_26497_ = speed;
        ticksOnPath = 0;
        ticksWithoutProgress = 0;
        bestDistSqr = Double.MAX_VALUE;
        return true;
    }
    public boolean m_5624_(Entity e, double speed) {
        m_26519_(e.m_20185_(), e.m_20186_(), e.m_20189_(), speed);
        targetEntity = e;
        return true;
    }

    public void m_26517_(double speed) { f_26497_ = speed; }
    public boolean m_26571_() { return target == null; }
    public void m_26573_() { target = null; targetEntity = null; }

    // Water mobs keep to water, as a water-bound navigation would.
    private boolean isWaterAt(Vec3 v) {
        try {
            net.minecraft.world.level.material.FluidState fs = f_26495_.m_6425_(new BlockPos((int) Math.floor(v.f_82479_), (int) Math.floor(v.f_82480_), (int) Math.floor(v.f_82481_)));
            return fs != null && fs.m_76152_() == net.minecraft.world.level.material.Fluids.f_76193_;
        } catch (RuntimeException e) {
            return true;
        }
    }

    public void m_7638_() { tick(); }
    /**
     * Pushes the mob's velocity straight at the target each tick and turns body and head at once,
     * where Minecraft follows a built path through the mob's move control.
     */
    public void tick() {
        if (target == null) return;
        if (targetEntity != null) {
            if (!targetEntity.m_6084_()) { m_26573_(); return; }
            target = targetEntity.m_20182_();
        }
        ticksOnPath++;
        Mob mob = f_26494_;
        boolean free = mob.m_20069_() || mob.m_20068_();
        Vec3 d = target.m_82546_(mob.m_20182_());
        if (!free) d = new Vec3(d.f_82479_, 0.0, d.f_82481_);
        double distSqr = d.m_82556_();
        double reach = Math.max(0.5, mob.m_20205_() * 0.75);
        if (distSqr < reach * reach && targetEntity == null) { m_26573_(); return; }
        if (distSqr < bestDistSqr - 0.01) { bestDistSqr = distSqr; ticksWithoutProgress = 0; }
        else if (++ticksWithoutProgress > 100 && targetEntity == null) { m_26573_(); return; }
        double attr = mob.m_21051_(Attributes.f_22279_) != null ? mob.m_21133_(Attributes.f_22279_) : 0.25;
        double accel = f_26497_ * attr * 0.1;
        Vec3 step = d.m_82541_().m_82490_(Math.min(accel, Math.sqrt(distSqr)));
        if (mob.m_6040_() && mob.m_20069_() && !isWaterAt(mob.m_20182_().m_82549_(d.m_82541_().m_82490_(Math.min(mob.m_20205_() * 0.5 + 0.4, Math.sqrt(distSqr)))))) {
            if (++blockedTicks > 20) m_26573_();
            return;
        }
        blockedTicks = 0;
        mob.m_20256_(mob.m_20184_().m_82549_(step));
        if (Math.abs(d.f_82479_) > 1.0E-4 || Math.abs(d.f_82481_) > 1.0E-4) {
            float yaw = (float) (Math.atan2(d.f_82481_, d.f_82479_) * (180.0 / Math.PI)) - 90.0F;
            mob.m_146922_(yaw);
            mob.m_5616_(yaw);
        }
    }
}
