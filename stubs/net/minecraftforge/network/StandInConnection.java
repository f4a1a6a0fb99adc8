// Stand-in only (no Forge counterpart): links the server side and the in-JVM client; the host sets these hooks.
package net.minecraftforge.network;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;

import java.util.function.BiConsumer;
import java.util.function.Predicate;
import java.util.function.Supplier;

public final class StandInConnection {
    // The server player whose client runs in this JVM (sender of every C2S packet).
    public static Supplier<ServerPlayer> clientServerPlayer = () -> null;
    // Which server players have that client (S2C packets to others are dropped).
    public static Predicate<ServerPlayer> hasClient = p -> p != null && p == clientServerPlayer.get();
    // Opens the client menu's screen (set by the host to MenuScreens); called after the client menu is made.
    public static BiConsumer<AbstractContainerMenu, Component> screenOpener = (menu, title) -> { };
    public static int packetsToClient;
    public static int packetsToServer;

    private StandInConnection() {
    }
}
