// Stand-in for Minecraft's net.minecraft.world.entity.projectile.ThrowableProjectile (1.20.1): flies with gravity and reports the first block or entity hit.
package net.minecraft.world.entity.projectile;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class ThrowableProjectile extends Projectile {
    protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, Level level) {
        super(type, level);
    }

    protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, double x, double y, double z, Level level) {
        this(type, level);
        m_6034_(x, y, z);
    }

    protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, LivingEntity shooter, Level level) {
        this(type, shooter.m_20185_(), shooter.m_20188_() - 0.1, shooter.m_20189_(), level);
        m_5602_(shooter);
    }

    protected float m_7139_() { return 0.03F; }

    @Override
    public void tick() {
        super.tick();
        if (m_213877_()) return;
        Vec3 from = m_20182_();
        Vec3 motion = m_20184_();
        HitResult hit = null;
        if (m_9236_() != null) {
            // Samples the path every quarter block and reports any hit block with face UP, where
            // Minecraft ray-traces block shapes for the real face.
            int steps = Math.max(1, (int) Math.ceil(motion.m_82553_() / 0.25));
            for (int i = 1; i <= steps && hit == null; i++) {
                Vec3 p = from.m_82549_(motion.m_82490_((double) i / steps));
                BlockPos bp = new BlockPos((int) Math.floor(p.f_82479_), (int) Math.floor(p.f_82480_), (int) Math.floor(p.f_82481_));
                boolean solid;
                try {
                    solid = !m_9236_().m_8055_(bp).m_60812_(m_9236_(), bp).m_83281_();
                } catch (RuntimeException e) {
                    solid = false;
                }
                if (solid) hit = new BlockHitResult(p, Direction.UP, bp, false);
            }
            AABB sweep = m_20191_().m_82369_(motion).m_82400_(1.0);
            List<Entity> list = m_9236_().m_6249_(this, sweep, e -> e != this && m_5603_(e));
            Entity best = null;
            double bestD = Double.MAX_VALUE;
            for (Entity e : list) {
                if (!e.m_20191_().m_82400_(0.3).m_82381_(m_20191_().m_82369_(motion))) continue;
                double d = e.m_20238_(from);
                if (d < bestD) { bestD = d; best = e; }
            }
            if (best != null && (hit == null || bestD < hit.m_82450_().m_82557_(from))) hit = new EntityHitResult(best);
        }
        // Forge posts ProjectileImpactEvent and skips the hit if that event is canceled; this stub
        // posts nothing.
        if (hit != null && hit.m_6662_() != HitResult.Type.MISS) m_6532_(hit);
        if (m_213877_()) return;
        m_6034_(from.f_82479_ + motion.f_82479_, from.f_82480_ + motion.f_82480_, from.f_82481_ + motion.f_82481_);
        float drag = m_20069_() ? 0.8F : 0.99F;
        Vec3 v = motion.m_82490_(drag);
        if (!m_20068_()) v = v.m_82520_(0.0, -m_7139_(), 0.0);
        m_20256_(v);
    }
}
