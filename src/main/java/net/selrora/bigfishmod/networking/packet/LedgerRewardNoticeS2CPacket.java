/*
 * Delivers a reward message to the client. It is shown inside the ledger screen if that screen is
 * up. Otherwise it goes to the local player with true as the second argument, and it is dropped if
 * there is no player.
 */
package net.selrora.bigfishmod.networking.packet;

import java.util.function.Supplier;

import net.selrora.bigfishmod.client.gui.FishLedgerScreen;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraftforge.network.NetworkEvent;

public class LedgerRewardNoticeS2CPacket {
    private final Component text;

    public LedgerRewardNoticeS2CPacket(Component text) {
        this.text = text;
    }

    public LedgerRewardNoticeS2CPacket(FriendlyByteBuf buf) {
        this.text = buf.m_130238_();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.m_130083_(this.text);
    }

    public static void handle(LedgerRewardNoticeS2CPacket msg, Supplier<NetworkEvent.Context> ctx) {
        // The screen lookup and display are queued onto the main thread, and the handled flag is
        // set before that work runs.
        ctx.get().enqueueWork(() -> {
            Minecraft mc = Minecraft.m_91087_();
            Screen currentScreen = mc.f_91080_;
            if (currentScreen instanceof FishLedgerScreen screen) {
                screen.showRewardNotice(msg.text);
            } else if (mc.f_91074_ != null) {
                mc.f_91074_.m_5661_(msg.text, true);
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
