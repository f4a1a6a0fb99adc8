// Stand-in for Minecraft's net.minecraft.world.entity.ai.util.DefaultRandomPos (1.20.1): random reachable spots near a mob, no pathfinding.
package net.minecraft.world.entity.ai.util;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.Vec3;

public class DefaultRandomPos {
    public static Vec3 m_148403_(PathfinderMob mob, int horiz, int vert) { return find(mob, horiz, vert, null, true); }
    public static Vec3 m_148407_(PathfinderMob mob, int horiz, int vert, Vec3 avoid) { return find(mob, horiz, vert, mob.m_20182_().m_82546_(avoid), false); }

    /**
     * Takes the first of ten random candidates that passes the block check below, rather than
     * keeping the one the mob's walk-target value scores best as Minecraft does.
     */
    private static Vec3 find(PathfinderMob mob, int horiz, int vert, Vec3 dir, boolean any) {
        RandomSource r = mob.m_217043_();
        Level level = mob.m_9236_();
        boolean water = mob.m_20069_();
        Vec3 here = mob.m_20182_();
        Vec3 d = dir == null ? Vec3.f_82478_ : new Vec3(dir.f_82479_, 0.0, dir.f_82481_).m_82541_();
        for (int i = 0; i < 10; i++) {
            double dx = r.m_188503_(2 * horiz + 1) - horiz, dy = r.m_188503_(2 * vert + 1) - vert, dz = r.m_188503_(2 * horiz + 1) - horiz;
            if (!any && d.m_82556_() > 0) {
                double along = horiz * (0.5 + 0.5 * r.m_188500_());
                dx = d.f_82479_ * along + (r.m_188500_() - 0.5) * horiz * 0.5;
                dz = d.f_82481_ * along + (r.m_188500_() - 0.5) * horiz * 0.5;
            }
            Vec3 cand = here.m_82520_(dx, dy, dz);
            if (level == null || ok(level, cand, water)) return cand;
        }
        return null;
    }

    private static boolean ok(Level level, Vec3 v, boolean water) {
        BlockPos p = new BlockPos((int) Math.floor(v.f_82479_), (int) Math.floor(v.f_82480_), (int) Math.floor(v.f_82481_));
        try {
            if (!level.m_8055_(p).m_60812_(level, p).m_83281_()) return false;
            if (!water) return true;
            FluidState fs = level.m_6425_(p);
            return fs != null && fs.m_76152_() == Fluids.f_76193_;
        } catch (RuntimeException e) {
            return true;
        }
    }
}
