// Stand-in for Minecraft's net.minecraft.world.level.block.state.properties.BlockStateProperties (1.20.1).
package net.minecraft.world.level.block.state.properties;

import net.minecraft.core.Direction;

public class BlockStateProperties {
    public static final BooleanProperty f_61362_ = BooleanProperty.m_61465_("waterlogged");
    public static final BooleanProperty f_61446_ = BooleanProperty.m_61465_("open");
    public static final DirectionProperty f_61374_ = DirectionProperty.m_61546_("facing", Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST);
    public static final IntegerProperty f_61413_ = IntegerProperty.m_61631_("age", 0, 7);
    public static final IntegerProperty f_61423_ = IntegerProperty.m_61631_("moisture", 0, 7);
    public static final IntegerProperty f_61422_ = IntegerProperty.m_61631_("level", 0, 15);
}
