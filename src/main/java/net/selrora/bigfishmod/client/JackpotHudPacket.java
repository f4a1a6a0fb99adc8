/*
 * Server-to-client packet holding one translation key: encode and decode move it through the
 * buffer in matching order, and handle queues the display on the client's main thread.
 */
package net.selrora.bigfishmod.client;

import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * 服务器到客户端：幸运星头奖弹窗。
 * Carries a translation key; the client shows it in gold on the action bar.
 */
public class JackpotHudPacket {
    private final String messageKey;

    public JackpotHudPacket(String messageKey) {
        this.messageKey = messageKey;
    }

    public static void encode(JackpotHudPacket msg, FriendlyByteBuf buf) {
        buf.m_130070_(msg.messageKey);
    }

    public static JackpotHudPacket decode(FriendlyByteBuf buf) {
        return new JackpotHudPacket(buf.m_130277_());
    }

    public static void handle(JackpotHudPacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        // enqueueWork moves the display off the network thread, and DistExecutor keeps the
        // client-only Minecraft code from running on a dedicated server.
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> showOnClient(msg)));
        context.setPacketHandled(true);
    }

    private static void showOnClient(JackpotHudPacket msg) {
        Minecraft mc = Minecraft.m_91087_();
        // With f_91074_ null there is nothing to show the message on, so the packet is dropped
        // without effect.
        if (mc.f_91074_ == null) {
            return;
        }
        Component popup = Component.m_237115_(msg.messageKey).m_130940_(ChatFormatting.GOLD).m_130940_(ChatFormatting.BOLD);
        mc.f_91074_.m_5661_(popup, true);
    }
}
