// Stand-in for Minecraft's net.minecraft.network.PacketListener (1.20.1).
package net.minecraft.network;

public interface PacketListener {
}
