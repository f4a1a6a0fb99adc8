// Stand-in for Minecraft's net.minecraft.world.level.block.state.properties.BlockStateProperties (1.20.1).
package net.minecraft.world.level.block.state.properties;

import net.minecraft.core.Direction;

public class BlockStateProperties {
    public static final BooleanProperty f_61362_ = BooleanProperty.m_61465_("waterlogged");
    public static final BooleanProperty WATERLOGGED = f_61362_;
    public static final BooleanProperty f_61446_ = BooleanProperty.m_61465_("open");
    public static final BooleanProperty OPEN = f_61446_;
    public static final BooleanProperty f_61448_ = BooleanProperty.m_61465_("powered");
    public static final BooleanProperty POWERED = f_61448_;
    public static final BooleanProperty f_61443_ = BooleanProperty.m_61465_("lit");
    public static final BooleanProperty LIT = f_61443_;
    public static final DirectionProperty f_61374_ = DirectionProperty.m_61546_("facing", Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST);
    public static final DirectionProperty HORIZONTAL_FACING = f_61374_;
    public static final DirectionProperty f_61372_ = DirectionProperty.m_61546_("facing", Direction.values());
    public static final DirectionProperty FACING = f_61372_;
    public static final IntegerProperty f_61413_ = IntegerProperty.m_61631_("age", 0, 7);
    public static final IntegerProperty AGE_7 = f_61413_;
    public static final IntegerProperty f_61423_ = IntegerProperty.m_61631_("moisture", 0, 7);
    public static final IntegerProperty MOISTURE = f_61423_;
    public static final IntegerProperty f_61422_ = IntegerProperty.m_61631_("level", 0, 15);
    public static final IntegerProperty LEVEL = f_61422_;
}
