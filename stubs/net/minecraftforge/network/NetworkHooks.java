// Stand-in for Forge's net.minecraftforge.network.NetworkHooks (1.20.1): opens the server menu and the client menu from the extra data.
package net.minecraftforge.network;

import io.netty.buffer.Unpooled;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

import java.util.function.Consumer;

public class NetworkHooks {
    private static int containerCounter;

    public static void openScreen(ServerPlayer player, MenuProvider containerSupplier, Consumer<FriendlyByteBuf> extraDataWriter) {
        if (player.f_36096_ != null && player.f_36096_.m_6772_() != null) player.m_6915_();
        // One counter is shared by all players here; vanilla keeps it per ServerPlayer, still
        // cycling 1 to 100.
        int windowId = containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = containerSupplier.m_7208_(windowId, player.m_150109_(), player);
        if (menu == null) return;
        FriendlyByteBuf extraData = new FriendlyByteBuf(Unpooled.buffer());
        extraDataWriter.accept(extraData);
        // No PlayerContainerEvent.Open is posted, and extra data over 32600 bytes is not rejected,
        // unlike Forge.
        player.f_36096_ = menu;
        if (!StandInConnection.hasClient.test(player)) return;
        MenuType<?> type = menu.m_6772_();
        LocalPlayer client = Minecraft.getInstance().f_91074_;
        if (type == null || client == null) return;
        FriendlyByteBuf received = new FriendlyByteBuf(Unpooled.wrappedBuffer(extraData.copy()));
        AbstractContainerMenu clientMenu = type.create(windowId, client.m_150109_(), received);
        if (clientMenu == null) return;
        client.f_36096_ = clientMenu;
        // The server menu's slot and data changes reach the client menu (vanilla's container synchronizer).
        menu.addSlotListener(new net.minecraft.world.inventory.ContainerListener() {
            @Override public void slotChanged(AbstractContainerMenu m, int slot, net.minecraft.world.item.ItemStack stack) {
                if (slot < clientMenu.f_38839_.size()) clientMenu.f_38839_.get(slot).m_5852_(stack.m_41777_());
            }
            @Override public void dataChanged(AbstractContainerMenu m, int index, int value) { clientMenu.setData(index, value); }
        });
        StandInConnection.packetsToClient++;
        StandInConnection.screenOpener.accept(clientMenu, containerSupplier.m_5446_());
    }
}
