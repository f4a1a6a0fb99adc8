// Stand-in for Minecraft's net.minecraft.network.protocol.Packet (1.20.1).
package net.minecraft.network.protocol;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.PacketListener;

public interface Packet<T extends PacketListener> {
    void write(FriendlyByteBuf buf);

    void handle(T listener);

    default void m_5779_(FriendlyByteBuf buf) { write(buf); }
    default void m_5797_(T listener) { handle(listener); }
    default boolean isSkippable() { return false; }
}
