/*
 * Makes a custom fish flee after it is hit, driven by the hit tick and hit position the fish
 * records about itself. m_8036_ gates a start on a cooldown, the fish's m_6084_ and m_20069_
 * checks, a memory window and a once-per-hit rule. m_8056_ then arms the counters, marks the hit
 * as used, shows particles, pushes the fish away from the hit point and picks a first flee target.
 * m_8037_ counts the panic down and re-picks targets through tryRepath, and m_8041_ clears the
 * fish's hit memory and calls m_26573_ on its navigation.
 */
package net.selrora.bigfishmod.api.ai;

import java.util.EnumSet;

import net.selrora.bigfishmod.entity.custom.AbstractCustomFish;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.util.DefaultRandomPos;
import net.minecraft.world.phys.Vec3;

public class HurtPanicGoal extends Goal {

    private final AbstractCustomFish fish;
    private final double speed;
    private final int durationTicks;
    private final int memoryWindowTicks;
    private final int cooldownTicks;
    private final boolean debug;
    private final boolean particles;

    /**
     * Tick counters: panicLeft for the panic still to run, recalcLeft until the next timed
     * re-pick, and cooldownLeft before another start is allowed.
     */
    private int panicLeft = 0;
    private int recalcLeft = 0;
    private int cooldownLeft = 0;

    private Vec3 currentTarget = null;

    // 防止同一次受伤反复触发（同一个 lastHitTick 只触发一次）
    private int lastConsumedHitTick = -999_999;

    // 受伤瞬间的水平冲量
    private static final double IMPULSE = 0.35;
    /**
     * m_8037_ re-picks a target at least this often, even while the current path is still running.
     */
    private static final int REPATH_INTERVAL = 10;

    // 逃跑半径：水平与垂直
    private static final int FLEE_HORIZ = 20;
    private static final int FLEE_VERT = 5;

    public HurtPanicGoal(AbstractCustomFish fish, double speed, int durationTicks, int memoryWindowTicks,
                         int cooldownTicks, boolean debug, boolean particles) {
        this.fish = fish;
        this.speed = speed;
        this.durationTicks = durationTicks;
        this.memoryWindowTicks = memoryWindowTicks;
        this.cooldownTicks = cooldownTicks;
        this.debug = debug;
        this.particles = particles;
        this.m_7021_(EnumSet.of(Flag.MOVE));
    }

    private void dbg(String msg) {
        if (!debug) return;
        System.out.println("[HurtPanicGoal] " + fish.m_20149_() + " " + fish.m_6095_() + " " + msg);
    }

    private void burst() {
        if (!particles) return;
        if (!(fish.m_9236_() instanceof ServerLevel s)) return;
        s.m_8767_(ParticleTypes.f_123795_,
                fish.m_20185_(), fish.m_20186_() + fish.m_20206_() * 0.5, fish.m_20189_(),
                26, 0.32, 0.22, 0.32, 0.02);
        s.m_8767_(ParticleTypes.f_123797_,
                fish.m_20185_(), fish.m_20186_() + fish.m_20206_() * 0.55, fish.m_20189_(),
                10, 0.22, 0.16, 0.22, 0.02);
    }

    @Override
    public boolean m_8036_() {
        // The cooldown only drains while m_8036_ is being called, so with cooldownTicks 40 it
        // takes 40 such calls returning false before a new hit can start a panic.
        if (cooldownLeft > 0) {
            cooldownLeft--;
            return false;
        }
        if (!fish.m_6084_() || !fish.m_20069_()) return false;

        int hitTick = fish.getLastHitTick();
        Vec3 hitPos = fish.getLastHitFromPos();
        if (hitPos == null) return false;

        // With the hit recorded at tick 100, the fish now at tick 130 and a window of 60, dt is 30
        // and passes; a negative dt, where the hit tick is ahead of the fish's counter, is
        // rejected.
        int dt = fish.f_19797_ - hitTick;
        if (dt < 0 || dt > memoryWindowTicks) return false;

        // 同一次 hit 只触发一次
        if (hitTick == lastConsumedHitTick) return false;

        return true;
    }

    @Override
    public boolean m_8045_() {
        return panicLeft > 0 && fish.m_6084_() && fish.m_20069_();
    }

    @Override
    public void m_8056_() {
        panicLeft = durationTicks;
        recalcLeft = 0;
        cooldownLeft = cooldownTicks;

        // Recording the hit here is what makes m_8036_ refuse the same hit again once this panic
        // ends.
        lastConsumedHitTick = fish.getLastHitTick();

        burst();

        // 立刻推一下，让它先“动一点”
        Vec3 hitPos = fish.getLastHitFromPos();
        if (hitPos != null) {
            Vec3 away = fish.m_20182_().m_82546_(hitPos);
            away = new Vec3(away.f_82479_, 0.0, away.f_82481_);
            // When the fish and the hit point share x and z, the flattened direction has no
            // length, so a fixed +x direction stands in to keep the normalisation valid.
            if (away.m_82556_() < 1.0e-6) away = new Vec3(1.0, 0.0, 0.0);
            away = away.m_82541_();

            Vec3 v = fish.m_20184_();
            // Adds 0.35 times the unit flee direction to x and z, and keeps y at no less than 0.02
            // so the push never drives the fish downward.
            fish.m_20334_(
                    v.f_82479_ + away.f_82479_ * IMPULSE,
                    Math.max(v.f_82480_, 0.02),
                    v.f_82481_ + away.f_82481_ * IMPULSE
            );
        }

        dbg("START panic, hitTick=" + lastConsumedHitTick + ", hitPos=" + fish.getLastHitFromPos());
        tryRepath(true);
    }

    @Override
    public void m_8041_() {
        dbg("STOP panic");
        panicLeft = 0;
        currentTarget = null;

        // 清理受伤记忆
        fish.clearLastHitMemory();

        fish.m_21573_().m_26573_();
    }

    @Override
    public void m_8037_() {
        if (panicLeft > 0) panicLeft--;

        // 到达就重选
        if (fish.m_21573_().m_26571_()) {
            tryRepath(false);
            return;
        }

        // 离目标太近直接重选
        if (currentTarget != null && fish.m_20182_().m_82557_(currentTarget) < 3.24) {
            tryRepath(false);
            return;
        }

        // recalcLeft starts at 0, so unless one of the branches above fires, the first tick after
        // m_8056_ picks again and then waits REPATH_INTERVAL ticks.
        if (--recalcLeft <= 0) {
            recalcLeft = REPATH_INTERVAL;
            tryRepath(false);
        }
    }

    private void tryRepath(boolean first) {
        LivingEntity attacker = fish.m_21188_();
        Vec3 hitPos = fish.getLastHitFromPos();

        Vec3 awayFrom = null;
        // The attacker's position wins over the stored hit position; if both are null, or the
        // directed search finds nothing, the undirected m_148403_ search is used.
        if (attacker != null) {
            awayFrom = attacker.m_20182_();
        } else if (hitPos != null) {
            awayFrom = hitPos;
        }

        Vec3 target = null;
        if (awayFrom != null) {
            target = DefaultRandomPos.m_148407_(fish, FLEE_HORIZ, FLEE_VERT, awayFrom);
        }
        if (target == null) {
            target = DefaultRandomPos.m_148403_(fish, FLEE_HORIZ, FLEE_VERT);
        }

        if (target == null) {
            // 找不到就停止导航
            fish.m_21573_().m_26573_();
            currentTarget = null;
            dbg("repath failed -> stop navigation");
            return;
        }

        // 把目标往当前 Y 靠一点
        double ty = Mth.m_14139_(0.35, target.f_82480_, fish.m_20186_());
        currentTarget = new Vec3(target.f_82479_, ty, target.f_82481_);

        fish.m_21573_().m_26519_(currentTarget.f_82479_, currentTarget.f_82480_, currentTarget.f_82481_, speed);
        // The target is logged only on the first pick, so the timed re-picks add no log output.
        if (debug && first) {
            dbg("target=" + (int)currentTarget.f_82479_ + "," + (int)currentTarget.f_82480_ + "," + (int)currentTarget.f_82481_
                    + " awayFrom=" + (awayFrom == null ? "null" : (int)awayFrom.f_82479_ + "," + (int)awayFrom.f_82480_ + "," + (int)awayFrom.f_82481_));
        }
    }
}
