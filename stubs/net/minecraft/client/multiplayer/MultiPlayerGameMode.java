// Stand-in for Minecraft's net.minecraft.client.multiplayer.MultiPlayerGameMode (1.20.1); the host sets the bridge to the server.
package net.minecraft.client.multiplayer;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;

public class MultiPlayerGameMode {
    public interface Bridge {
        default void menuButton(int containerId, int buttonId) { }
        default InteractionResult useItem(Player player, InteractionHand hand) { return InteractionResult.PASS; }
        default void slotClick(int containerId, int slotId, int button, boolean quickMove, Player player) { }
        default void closeContainer(int containerId) { }
    }

    /**
     * The default bridge drops every call and useItem gives PASS; the game's client sends each of
     * these actions to the server.
     */
    public Bridge bridge = new Bridge() { };

    public void m_105208_(int containerId, int buttonId) { bridge.menuButton(containerId, buttonId); }

    public InteractionResult m_233721_(Player player, InteractionHand hand) { return bridge.useItem(player, hand); }

    public void handleSlotClick(int containerId, int slotId, int button, boolean quickMove, Player player) {
        bridge.slotClick(containerId, slotId, button, quickMove, player);
    }
}
