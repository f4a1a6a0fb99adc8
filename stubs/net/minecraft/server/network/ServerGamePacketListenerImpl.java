// Stand-in for Minecraft's net.minecraft.server.network.ServerGamePacketListenerImpl (1.20.1): records sent packets.
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    public static Consumer<Packet<?>> sendHook;
    public final ServerPlayer f_9743_;
    public final List<Packet<?>> sentPackets = new ArrayList<>();

    public ServerGamePacketListenerImpl(ServerPlayer player) {
        this.f_9743_ = player;
    }

    /**
     * Nothing goes over a network: the packet is only kept in sentPackets and passed to sendHook.
     */
    public void m_9829_(Packet<?> packet) {
        sentPackets.add(packet);
        if (sendHook != null) sendHook.accept(packet);
    }
}
