/*
 * Carries a hook entity id from the client to the server when the minigame fails. The buffer
 * constructor reads it with m_130242_, which pairs with m_130130_ in encode, and handle passes the
 * id and sender to ServerTacticalFishingData.markReelFailed through enqueueWork.
 */
package net.selrora.bigfishmod.networking.packet;

import java.util.function.Supplier;

import net.selrora.bigfishmod.event.ServerTacticalFishingData;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * 客户端到服务器：小游戏失败，鱼线断了。
 * Carries the fishing hook's entity id; the server discards that hook without a catch.
 */
public class C2STacticalLineBrokenPacket {
    private final int hookId;

    public C2STacticalLineBrokenPacket(int hookId) {
        this.hookId = hookId;
    }

    public C2STacticalLineBrokenPacket(FriendlyByteBuf buf) {
        this.hookId = buf.m_130242_();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130130_(hookId);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player != null) {
                // The id comes from the client as is; markReelFailed receives the sender together
                // with it.
                ServerTacticalFishingData.markReelFailed(player, hookId);
            }
        });
        context.setPacketHandled(true);
    }
}
