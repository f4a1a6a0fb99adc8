/*
 * Sends a ledger item stack with a tab and page index to the client, where it refreshes the ledger
 * screen only if that screen is currently shown; otherwise the data is dropped.
 */
package net.selrora.bigfishmod.networking.packet;

import java.util.function.Supplier;

import net.selrora.bigfishmod.client.gui.FishLedgerScreen;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class FishLedgerSyncS2CPacket {
    private final ItemStack stack;
    private final int tab;
    private final int page;

    public FishLedgerSyncS2CPacket(ItemStack stack, int tab, int page) {
        this.stack = stack.m_41777_();
        this.tab = tab;
        this.page = page;
    }

    /**
     * Reads stack, tab and page in the same order toBytes writes them.
     */
    public FishLedgerSyncS2CPacket(FriendlyByteBuf buf) {
        this.stack = buf.m_130267_();
        this.tab = buf.m_130242_();
        this.page = buf.m_130242_();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.m_130055_(this.stack);
        buf.m_130130_(this.tab);
        buf.m_130130_(this.page);
    }

    public static void handle(FishLedgerSyncS2CPacket msg, Supplier<NetworkEvent.Context> ctx) {
        // DistExecutor keeps the client-only screen code from running on a dedicated server, and
        // the refresh is queued to the main thread because screens are read there.
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
            Minecraft mc = Minecraft.m_91087_();
            Screen currentScreen = mc.f_91080_;
            if (currentScreen instanceof FishLedgerScreen screen) {
                screen.refreshFromServer(msg.stack, msg.tab, msg.page);
            }
        }));
        ctx.get().setPacketHandled(true);
    }
}
