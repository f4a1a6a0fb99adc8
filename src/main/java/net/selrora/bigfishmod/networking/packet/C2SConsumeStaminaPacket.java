/*
 * Carries one int from the client to the server. The buffer constructor reads it in the same order
 * toBytes writes it. handle defers the work with enqueueWork, changes the sender's stamina
 * capability there and replies with a sync packet.
 */
package net.selrora.bigfishmod.networking.packet;

import java.util.function.Supplier;

import net.selrora.bigfishmod.capabilities.PlayerStaminaProvider;
import net.selrora.bigfishmod.networking.BigFishNetwork;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * 客户端到服务器：钓鱼小游戏中消耗体力。
 * The server spends the amount (never below 0) and sends the new value back, so the client's
 * early local deduction is corrected by the server's copy.
 */
public class C2SConsumeStaminaPacket {
    private final int amount;

    public C2SConsumeStaminaPacket(int amount) {
        this.amount = amount;
    }

    public C2SConsumeStaminaPacket(FriendlyByteBuf buf) {
        this.amount = buf.readInt();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.writeInt(amount);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null) {
                return;
            }
            player.getCapability(PlayerStaminaProvider.PLAYER_STAMINA).ifPresent(stamina -> {
                // addStamina takes a signed change, so the amount is negated here.
                stamina.addStamina(-amount);
                // The reply is sent only when the player has the stamina capability; without it,
                // nothing changes and nothing is sent.
                BigFishNetwork.sendToPlayer(new S2CSyncStaminaPacket(stamina.getStamina(), stamina.getMaxStamina()), player);
            });
        });
        context.setPacketHandled(true);
    }
}
