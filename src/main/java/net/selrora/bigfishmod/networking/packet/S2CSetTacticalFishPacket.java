/*
 * Carries a fish id string and an integer level from server to client. The buffer constructor
 * reads the fields back in the same order that encode writes them. handle queues the work on the
 * game thread and, on the client only, passes the packet itself to
 * ClientPacketHandler.handleSetTacticalFish, which reads the values through getFishId and
 * getLevel.
 */
package net.selrora.bigfishmod.networking.packet;

import java.util.function.Supplier;

import net.selrora.bigfishmod.client.fishing.ClientPacketHandler;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * 服务器到客户端：告诉客户端玩家当前钓上来的鱼和等级
 */
public class S2CSetTacticalFishPacket {

    private final String fishId;
    private final int level;

    public S2CSetTacticalFishPacket(String fishId, int level) {
        this.fishId = fishId;
        this.level = level;
    }

    /**
     * Reads fishId first and level second, mirroring encode; changing the order in one place
     * without the other would misread every packet.
     */
    public S2CSetTacticalFishPacket(FriendlyByteBuf buf) {
        this.fishId = buf.m_130277_();
        this.level = buf.m_130242_();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130070_(fishId);
        buf.m_130130_(level);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        // The DistExecutor guard means ClientPacketHandler is only reached on the client, and only
        // after the queued work runs on the game thread.
        context.enqueueWork(() -> {
            // 在客户端执行
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () ->
                ClientPacketHandler.handleSetTacticalFish(this));
        });
        // Marked handled at once, before the queued work has run.
        context.setPacketHandled(true);
    }

    public String getFishId() {
        return fishId;
    }

    public int getLevel() {
        return level;
    }
}
