// Stand-in for Minecraft's net.minecraft.world.level.block.Mirror (1.20.1).
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;

public enum Mirror {
    NONE, LEFT_RIGHT, FRONT_BACK;

    public Rotation m_54846_(Direction dir) {
        boolean xAxis = dir == Direction.EAST || dir == Direction.WEST;
        boolean zAxis = dir == Direction.NORTH || dir == Direction.SOUTH;
        return (this == LEFT_RIGHT && zAxis) || (this == FRONT_BACK && xAxis) ? Rotation.CLOCKWISE_180 : Rotation.NONE;
    }
}
