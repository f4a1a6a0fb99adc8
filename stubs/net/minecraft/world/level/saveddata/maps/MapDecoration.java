// Stand-in for Minecraft's net.minecraft.world.level.saveddata.maps.MapDecoration (1.20.1).
package net.minecraft.world.level.saveddata.maps;

/**
 * Holds only some of Minecraft's types, with their icon ids set by hand.
 */
public class MapDecoration {
    public enum Type {
        PLAYER(0), FRAME(1), RED_MARKER(2), BLUE_MARKER(3), TARGET_X(4), TARGET_POINT(5), PLAYER_OFF_MAP(6),
        PLAYER_OFF_LIMITS(7), MANSION(8), MONUMENT(9), RED_X(26);

        private final byte icon;

        Type(int icon) { this.icon = (byte) icon; }

        public byte getIcon() { return icon; }

    }
}
