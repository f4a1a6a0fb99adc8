// Stand-in for Minecraft's net.minecraft.world.level.gameevent.GameEvent (1.20.1): events are recorded by name only.
package net.minecraft.world.level.gameevent;

public class GameEvent {
    public static final GameEvent f_157769_ = new GameEvent("fluid_place", 16);
    public static final GameEvent FLUID_PLACE = f_157769_;
    public static final GameEvent f_157816_ = new GameEvent("fluid_pickup", 16);
    public static final GameEvent FLUID_PICKUP = f_157816_;
    public static final GameEvent f_223708_ = new GameEvent("entity_interact", 16);
    public static final GameEvent ENTITY_INTERACT = f_223708_;
    public static final GameEvent f_157797_ = new GameEvent("block_place", 16);
    public static final GameEvent BLOCK_PLACE = f_157797_;
    public static final GameEvent f_157794_ = new GameEvent("block_destroy", 16);
    public static final GameEvent BLOCK_DESTROY = f_157794_;

    private final String name;
    private final int notificationRadius;

    public GameEvent(String name, int notificationRadius) {
        this.name = name;
        this.notificationRadius = notificationRadius;
    }

    public String getName() { return name; }

    @Override
    public String toString() { return "GameEvent{" + name + "}"; }
}
