// Stand-in for Minecraft's net.minecraft.world.entity.PathfinderMob (1.20.1).
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public abstract class PathfinderMob extends Mob {
    protected PathfinderMob(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
    }

    public float m_21692_(BlockPos pos) { return 0.0F; }
    public float getWalkTargetValue(BlockPos pos) { return m_21692_(pos); }
    public boolean m_21691_() { return !m_21573_().m_26571_(); }
    public boolean isPathFinding() { return m_21691_(); }
}
