/*
 * Tells the client to open the tactical fishing mini-game UI. The packet has no payload, so its
 * arrival is the whole signal. handle queues a call to
 * ClientPacketHandler.handleStartTacticalMiniGame on the game thread.
 */
package net.selrora.bigfishmod.networking.packet;

import java.util.function.Supplier;

import net.selrora.bigfishmod.client.fishing.ClientPacketHandler;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/**
 * 服务器→客户端数据包：启动战术钓鱼小游戏UI
 */
public class S2CStartTacticalMiniGamePacket {

    public S2CStartTacticalMiniGamePacket() {
        // 无参数包
    }

    /**
     * Writes nothing, so decode reads nothing; adding a field would mean changing both together.
     */
    public static void encode(S2CStartTacticalMiniGamePacket msg, FriendlyByteBuf buf) {
        // 无需传输数据
    }

    public static S2CStartTacticalMiniGamePacket decode(FriendlyByteBuf buf) {
        return new S2CStartTacticalMiniGamePacket();
    }

    public static void handle(S2CStartTacticalMiniGamePacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            // 客户端处理
            ClientPacketHandler.handleStartTacticalMiniGame(msg);
        });
        // Set right away; the queued UI call runs later.
        ctx.get().setPacketHandled(true);
    }
}
