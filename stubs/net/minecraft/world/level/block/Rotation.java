// Stand-in for Minecraft's net.minecraft.world.level.block.Rotation (1.20.1).
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;

public enum Rotation {
    NONE, CLOCKWISE_90, CLOCKWISE_180, COUNTERCLOCKWISE_90;


    public Direction m_55954_(Direction dir) {
        if (dir == Direction.UP || dir == Direction.DOWN) return dir;
        Direction d = dir;
        for (int i = 0; i < ordinal(); i++) d = clockwise(d);
        return d;
    }

    static Direction clockwise(Direction d) {
        return switch (d) {
            case NORTH -> Direction.EAST;
            case EAST -> Direction.SOUTH;
            case SOUTH -> Direction.WEST;
            case WEST -> Direction.NORTH;
            default -> d;
        };
    }
}
