// Stand-in for Minecraft's net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket (1.20.1).
package net.minecraft.network.protocol.game;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;

/**
 * Lacks write and handle, unlike Minecraft's packet.
 */
public class ClientboundSetTitleTextPacket implements Packet<ClientGamePacketListener> {
    private final Component text;

    public ClientboundSetTitleTextPacket(Component text) { this.text = text; }
}
