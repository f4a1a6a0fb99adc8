/*
 * Sends a single reeling flag from the client to the server, decoded in the same order toBytes
 * writes it. handle stores the flag in ServerTacticalTracker under the sender's m_20148_ value, on
 * the thread that enqueueWork runs.
 */
package net.selrora.bigfishmod.networking.packet;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * 客户端到服务器：同步是否正在收线。
 * While reeling, ServerTacticalTracker blocks the passive stamina recovery on the server.
 */
public class C2SSyncReelingStatePacket {
    private final boolean reeling;

    public C2SSyncReelingStatePacket(boolean reeling) {
        this.reeling = reeling;
    }

    public C2SSyncReelingStatePacket(FriendlyByteBuf buf) {
        this.reeling = buf.readBoolean();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.writeBoolean(reeling);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            // A packet with no sender is dropped, but it is still marked handled below.
            if (player != null) {
                ServerTacticalTracker.setReeling(player.m_20148_(), reeling);
            }
        });
        context.setPacketHandled(true);
    }
}
