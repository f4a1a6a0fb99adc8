/*
 * Sends a stamina value and a maximum stamina value as two ints from server to client. On the
 * client's game thread, handle puts them into a CompoundTag under "stamina" and "maxStamina" and
 * passes that tag to the local player's stamina capability through loadNBTData. The capability's
 * own load path is reused, so these key names must match the ones loadNBTData reads.
 */
package net.selrora.bigfishmod.networking.packet;

import java.util.function.Supplier;

import net.selrora.bigfishmod.capabilities.PlayerStaminaProvider;
import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class S2CSyncStaminaPacket {
    private final int stamina;
    private final int maxStamina;

    public S2CSyncStaminaPacket(int stamina, int maxStamina) {
        this.stamina = stamina;
        this.maxStamina = maxStamina;
    }

    /**
     * Reads stamina and then maxStamina, the same order toBytes writes them.
     */
    public S2CSyncStaminaPacket(FriendlyByteBuf buf) {
        this.stamina = buf.readInt();
        this.maxStamina = buf.readInt();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.writeInt(stamina);
        buf.writeInt(maxStamina);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            // 客户端：更新本地玩家的体力
            Minecraft mc = Minecraft.m_91087_();
            // If f_91074_ is null, the update is silently dropped; if the capability is absent,
            // ifPresent does nothing either.
            if (mc.f_91074_ != null) {
                mc.f_91074_.getCapability(PlayerStaminaProvider.PLAYER_STAMINA).ifPresent(cap -> {
                    // A fresh tag holds only these two keys, so loadNBTData sees nothing else from
                    // the packet.
                    CompoundTag nbt = new CompoundTag();
                    nbt.m_128405_("stamina", stamina);
                    nbt.m_128405_("maxStamina", maxStamina);
                    cap.loadNBTData(nbt);
                });
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
