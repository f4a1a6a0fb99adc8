// Stand-in for Minecraft's net.minecraft.network.protocol.Packet (1.20.1).
package net.minecraft.network.protocol;

import net.minecraft.network.PacketListener;

/**
 * Empty here; Minecraft's packets must implement write and handle.
 */
public interface Packet<T extends PacketListener> {
}
