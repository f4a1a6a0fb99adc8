// Stand-in for Minecraft's net.minecraft.world.level.saveddata.maps.MapDecoration (1.20.1).
package net.minecraft.world.level.saveddata.maps;

import javax.annotation.Nullable;
import net.minecraft.network.chat.Component;

public class MapDecoration {
    private final Type type;
    private final byte x;
    private final byte y;
    private final byte rot;
    @Nullable
    private final Component name;

    public MapDecoration(Type type, byte x, byte y, byte rot, @Nullable Component name) {
        this.type = type; this.x = x; this.y = y; this.rot = rot; this.name = name;
    }

    public Type m_77803_() { return type; }
    public Type getType() { return type; }

    public enum Type {
        PLAYER(0), FRAME(1), RED_MARKER(2), BLUE_MARKER(3), TARGET_X(4), TARGET_POINT(5), PLAYER_OFF_MAP(6),
        PLAYER_OFF_LIMITS(7), MANSION(8), MONUMENT(9), RED_X(26);

        private final byte icon;

        Type(int icon) { this.icon = (byte) icon; }

        public byte m_77803_() { return icon; }
        public byte getIcon() { return icon; }

    }
}
