/*
 * Carries a fish market request from the client to the server: the menu id, an action, an entry id
 * and an amount. Handling runs on the main thread. It checks the sender, the menu type, the
 * container id and a further menu check with the player, then either calls the trade service or
 * switches the menu's page. Only BUY reads entryId and amount.
 */
package net.selrora.bigfishmod.networking.packet;

import java.util.function.Supplier;

import net.selrora.bigfishmod.client.gui.FishMarketMenu;
import net.selrora.bigfishmod.market.FishMarketTradeService;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public record FishMarketActionPacket(int containerId, Action action, String entryId, int amount) {
    public enum Action {
        BUY,
        SELL,
        DEPOSIT,
        WITHDRAW,
        PAGE_BUY,
        PAGE_SELL
    }

    public static void encode(FishMarketActionPacket packet, FriendlyByteBuf buffer) {
        buffer.m_130130_(packet.containerId());
        buffer.m_130068_(packet.action());
        // A null entry id is sent as an empty string, so the server never receives null; 256 is
        // passed both here and in decode, and the two must stay equal.
        buffer.m_130072_(packet.entryId() == null ? "" : packet.entryId(), 256);
        buffer.m_130130_(packet.amount());
    }

    public static FishMarketActionPacket decode(FriendlyByteBuf buffer) {
        return new FishMarketActionPacket(
                buffer.m_130242_(),
                buffer.m_130066_(Action.class),
                buffer.m_130136_(256),
                buffer.m_130242_()
        );
    }

    public static void handle(FishMarketActionPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null) {
                return;
            }
            // Each guard returns silently, so an action is applied only to the FishMarketMenu the
            // sender has under the same container id; a packet for a menu since closed or replaced
            // does nothing.
            if (!(player.f_36096_ instanceof FishMarketMenu menu)) {
                return;
            }
            if (menu.f_38840_ != packet.containerId()) {
                return;
            }
            if (!menu.m_6875_(player)) {
                return;
            }
            switch (packet.action()) {
                case BUY -> FishMarketTradeService.buy(player, menu, packet.entryId(), packet.amount());
                case SELL -> FishMarketTradeService.sell(player, menu);
                case DEPOSIT -> FishMarketTradeService.deposit(player, menu);
                case WITHDRAW -> FishMarketTradeService.withdraw(player, menu);
                // Page actions only toggle the sell slots on the server-side menu; no trade takes
                // place.
                case PAGE_BUY -> menu.setSellSlotsVisible(false);
                case PAGE_SELL -> menu.setSellSlotsVisible(true);
            }
        });
        context.setPacketHandled(true);
    }
}
