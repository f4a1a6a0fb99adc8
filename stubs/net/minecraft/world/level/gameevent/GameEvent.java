// Stand-in for Minecraft's net.minecraft.world.level.gameevent.GameEvent (1.20.1): events are recorded by name only.
package net.minecraft.world.level.gameevent;

/**
 * These events are unregistered and offer no accessor for name or radius, unlike Minecraft's.
 */
public class GameEvent {
    public static final GameEvent f_157769_ = new GameEvent("fluid_place", 16);
    public static final GameEvent f_157816_ = new GameEvent("fluid_pickup", 16);
    public static final GameEvent f_223708_ = new GameEvent("entity_interact", 16);

    private final String name;
    private final int notificationRadius;

    public GameEvent(String name, int notificationRadius) {
        this.name = name;
        this.notificationRadius = notificationRadius;
    }

    @Override
    public String toString() { return "GameEvent{" + name + "}"; }
}
