// Stand-in for Minecraft's net.minecraft.network.protocol.game.ClientGamePacketListener (1.20.1): the client handlers the stand-in packets call.
package net.minecraft.network.protocol.game;

import net.minecraft.network.PacketListener;

/**
 * No handler methods here, unlike Minecraft's listener.
 */
public interface ClientGamePacketListener extends PacketListener {
}
