// Stand-in for Minecraft's net.minecraft.world.level.border.WorldBorder (1.20.1).
package net.minecraft.world.level.border;

import net.minecraft.core.BlockPos;

public class WorldBorder {
    private double centerX;
    private double centerZ;
    private double size = 5.9999968E7;

    public boolean m_61937_(BlockPos pos) {
        double half = size / 2;
        return pos.m_123341_() + 1 > centerX - half && pos.m_123341_() < centerX + half
                && pos.m_123343_() + 1 > centerZ - half && pos.m_123343_() < centerZ + half;
    }
}
