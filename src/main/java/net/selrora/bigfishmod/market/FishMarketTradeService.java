/*
 * Carries out the server-side market actions a player triggers from the fish market menu: buying,
 * selling, depositing and withdrawing silver. Buy and sell take no price from the caller; they
 * re-resolve the current entries through FishMarketResolver for the block behind the menu, and
 * they refuse if the menu check or the block check fails. Silver lives on a player account
 * capability, and each successful action updates the menu and shows a status message. Selling
 * works in phases over the menu's sell container: it groups stacks by best-matching entry,
 * computes whole trades with overflow checks, verifies every group, and only then removes items
 * and pays out.
 */
package net.selrora.bigfishmod.market;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.selrora.bigfishmod.block.custom.FishMarketBlock;
import net.selrora.bigfishmod.client.gui.FishMarketMenu;
import net.selrora.bigfishmod.market.capability.FishMarketCapabilities;
import net.selrora.bigfishmod.market.capability.IFishMarketAccount;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public final class FishMarketTradeService {
    /**
     * Upper bound on purchaseCount for a single buy call.
     */
    public static final int MAX_PURCHASE_COUNT = 999;

    private FishMarketTradeService() {
    }

    /**
     * The steps run in order: validate the amount, resolve the entry, and compute the totals
     * before any silver is taken, then hand out items only after consumeSilver succeeds. For
     * example, a price of 12 silver for 4 items, bought 5 times, costs 60 and gives 20 items.
     */
    public static void buy(ServerPlayer player, FishMarketMenu menu, String entryId, int purchaseCount) {
        if (purchaseCount < 1 || purchaseCount > MAX_PURCHASE_COUNT) {
            send(player, "message.bigfishmod.fish_market.invalid_amount");
            return;
        }

        ResolvedMarketEntry entry = resolveCurrentEntry(player, menu, entryId, FishMarketEntry.Page.BUY);
        if (entry == null) {
            send(player, "message.bigfishmod.fish_market.entry_unavailable");
            return;
        }

        long totalCost;
        long totalItemCount;
        try {
            // multiplyExact throws on long overflow, and that is reported as an invalid amount
            // instead of wrapping to a small or negative cost.
            totalCost = Math.multiplyExact(entry.finalSilver(), purchaseCount);
            totalItemCount = Math.multiplyExact((long) entry.tradeAmount(), purchaseCount);
        } catch (ArithmeticException exception) {
            send(player, "message.bigfishmod.fish_market.invalid_amount");
            return;
        }

        // The item total must fit in an int range; givePurchasedItems then splits it into stacks.
        if (totalCost <= 0L || totalItemCount <= 0L || totalItemCount > Integer.MAX_VALUE) {
            send(player, "message.bigfishmod.fish_market.invalid_amount");
            return;
        }

        IFishMarketAccount account = player.getCapability(FishMarketCapabilities.ACCOUNT).orElse(null);
        // Without an account capability, the call ends silently with no message.
        if (account == null) {
            return;
        }

        if (!account.consumeSilver(totalCost)) {
            send(player, "message.bigfishmod.fish_market.not_enough_balance");
            return;
        }

        givePurchasedItems(player, entry.displayStack(), totalItemCount);
        menu.m_38946_();
        player.m_5661_(Component.m_237110_(
                "message.bigfishmod.fish_market.buy_success",
                entry.displayStack().m_41786_(),
                totalItemCount
        ), true);
    }

    /**
     * Sells every stack in the sell container that matches a current sell entry, in whole trades
     * only. Leftovers below a trade's required amount stay in their slots.
     */
    public static void sell(ServerPlayer player, FishMarketMenu menu) {
        List<ResolvedMarketEntry> currentEntries = resolveCurrentEntries(player, menu);
        if (currentEntries == null || currentEntries.isEmpty()) {
            send(player, "message.bigfishmod.fish_market.entry_unavailable");
            return;
        }

        Container sellContainer = menu.getSellContainer();
        // Keyed by entry id in insertion order, so groups are handled in the order in which their
        // first matching slot appears.
        Map<String, SellGroup> groups = new LinkedHashMap<>();

        for (int slotIndex = 0; slotIndex < sellContainer.m_6643_(); slotIndex++) {
            ItemStack stack = sellContainer.m_8020_(slotIndex);
            if (stack.m_41619_()) {
                continue;
            }

            // Each stack goes to its single best entry, so no stack is counted toward two offers.
            ResolvedMarketEntry matchedEntry = ResolvedMarketEntry.findBestSellEntry(currentEntries, stack);
            if (matchedEntry == null) {
                continue;
            }

            SellGroup group = groups.computeIfAbsent(matchedEntry.id(), ignored -> new SellGroup(matchedEntry));
            group.slotIndexes.add(slotIndex);
            // matchingCount sums the stack counts across the group's slots, so slots of 16 and 5
            // give 21.
            group.matchingCount += stack.m_41613_();
        }

        if (groups.isEmpty()) {
            send(player, "message.bigfishmod.fish_market.no_sellable_items");
            return;
        }

        long totalReward = 0L;
        int totalTradeCount = 0;
        try {
            for (SellGroup group : groups.values()) {
                int requiredPerTrade = Math.max(1, group.entry.tradeAmount());
                // Integer division keeps only whole trades: 21 items at 8 per trade give 2 trades,
                // removing 16 items and leaving 5.
                int tradeCount = group.matchingCount / requiredPerTrade;
                if (tradeCount <= 0) {
                    continue;
                }

                // Both products and both running sums use exact arithmetic, so an overflow aborts
                // the sale before anything is removed.
                long groupReward = Math.multiplyExact(group.entry.finalSilver(), tradeCount);
                int removeCount = Math.multiplyExact(requiredPerTrade, tradeCount);

                totalReward = Math.addExact(totalReward, groupReward);
                totalTradeCount = Math.addExact(totalTradeCount, tradeCount);
                group.tradeCount = tradeCount;
                group.removeCount = removeCount;
                group.reward = groupReward;
            }
        } catch (ArithmeticException exception) {
            send(player, "message.bigfishmod.fish_market.invalid_amount");
            return;
        }

        if (totalTradeCount <= 0 || totalReward <= 0L) {
            send(player, "message.bigfishmod.fish_market.no_sellable_items");
            return;
        }

        IFishMarketAccount account = player.getCapability(FishMarketCapabilities.ACCOUNT).orElse(null);
        if (account == null) {
            return;
        }

        // Rejects the sale if adding the reward would push the balance past Long.MAX_VALUE.
        if (account.getSilver() > Long.MAX_VALUE - totalReward) {
            send(player, "message.bigfishmod.fish_market.balance_overflow");
            return;
        }

        // Verify every group first so nothing is removed unless the whole sale can go through
        for (SellGroup group : groups.values()) {
            if (group.removeCount <= 0) {
                continue;
            }
            if (!canRemoveAssignedItems(sellContainer, group)) {
                send(player, "message.bigfishmod.fish_market.entry_unavailable");
                return;
            }
        }

        // Removal runs only after every group has passed the check above.
        for (SellGroup group : groups.values()) {
            if (group.removeCount <= 0) {
                continue;
            }
            removeAssignedItems(sellContainer, group);
        }

        // Payment happens after removal, and then the container and menu are notified of the
        // change.
        account.addSilver(totalReward);
        sellContainer.m_6596_();
        menu.m_38946_();

        player.m_5661_(Component.m_237110_(
                "message.bigfishmod.fish_market.sell_success",
                totalTradeCount,
                totalReward
        ), true);
    }

    /**
     * Moves the player's currency items into the balance through FishMarketCurrency. A return of
     * zero or less counts as nothing deposited.
     */
    public static void deposit(ServerPlayer player, FishMarketMenu menu) {
        long amount = FishMarketCurrency.depositAll(player);
        if (amount <= 0L) {
            send(player, "message.bigfishmod.fish_market.no_currency");
            return;
        }

        menu.m_38946_();
        player.m_5661_(Component.m_237110_(
                "message.bigfishmod.fish_market.deposit_success",
                amount
        ), true);
    }

    /**
     * Mirrors deposit: a return of zero or less from withdrawBundle means nothing could be paid
     * out.
     */
    public static void withdraw(ServerPlayer player, FishMarketMenu menu) {
        long amount = FishMarketCurrency.withdrawBundle(player);
        if (amount <= 0L) {
            send(player, "message.bigfishmod.fish_market.empty_balance");
            return;
        }

        menu.m_38946_();
        player.m_5661_(Component.m_237110_(
                "message.bigfishmod.fish_market.withdraw_success",
                amount
        ), true);
    }

    /**
     * Finds the current entry with both the requested page and the requested id. A blank id, a
     * failed menu check, or an id not offered this period all yield null.
     */
    private static ResolvedMarketEntry resolveCurrentEntry(ServerPlayer player,
                                                           FishMarketMenu menu,
                                                           String entryId,
                                                           FishMarketEntry.Page page) {
        if (entryId == null || entryId.isBlank()) {
            return null;
        }

        List<ResolvedMarketEntry> entries = resolveCurrentEntries(player, menu);
        if (entries == null) {
            return null;
        }

        for (ResolvedMarketEntry entry : entries) {
            if (entry.page() == page && entry.id().equals(entryId)) {
                return entry;
            }
        }

        return null;
    }

    /**
     * Returns null, not an empty list, when the menu check fails, the player is not in a
     * ServerLevel, or the block at the menu position is no longer a FishMarketBlock. Callers treat
     * null as unavailable.
     */
    private static List<ResolvedMarketEntry> resolveCurrentEntries(ServerPlayer player, FishMarketMenu menu) {
        if (!menu.m_6875_(player)) {
            return null;
        }

        if (!(player.m_9236_() instanceof ServerLevel serverLevel)) {
            return null;
        }

        if (!(serverLevel.m_8055_(menu.getPos()).m_60734_() instanceof FishMarketBlock)) {
            return null;
        }

        return FishMarketResolver.resolve(serverLevel, menu.getPos(), FishMarketDataLoader.INSTANCE.data());
    }

    /**
     * Recounts matching items in the group's recorded slots at call time instead of reusing
     * matchingCount, so a slot that changed since grouping can fail the check. Out-of-range
     * indexes are skipped.
     */
    private static boolean canRemoveAssignedItems(Container container, SellGroup group) {
        int available = 0;
        for (int slotIndex : group.slotIndexes) {
            if (slotIndex < 0 || slotIndex >= container.m_6643_()) {
                continue;
            }

            ItemStack stack = container.m_8020_(slotIndex);
            if (group.entry.matchesSellStack(stack)) {
                available += stack.m_41613_();
            }
        }

        return available >= group.removeCount;
    }

    /**
     * Takes up to removeCount items from the group's slots in recorded order, skipping slots that
     * no longer match. A slot emptied by shrinking is reset in the container; otherwise the
     * container is marked changed.
     */
    private static void removeAssignedItems(Container container, SellGroup group) {
        int remaining = group.removeCount;
        for (int slotIndex : group.slotIndexes) {
            if (remaining <= 0) {
                break;
            }
            if (slotIndex < 0 || slotIndex >= container.m_6643_()) {
                continue;
            }

            ItemStack stack = container.m_8020_(slotIndex);
            if (!group.entry.matchesSellStack(stack)) {
                continue;
            }

            int removeCount = Math.min(remaining, stack.m_41613_());
            stack.m_41774_(removeCount);
            remaining -= removeCount;

            if (stack.m_41619_()) {
                container.m_6836_(slotIndex, ItemStack.f_41583_);
            } else {
                container.m_6596_();
            }
        }
    }

    /**
     * Hands out the items as stacks no larger than the template's maximum stack size, so 150 items
     * with a limit of 64 become stacks of 64, 64 and 22.
     */
    private static void givePurchasedItems(ServerPlayer player, ItemStack template, long amount) {
        // Clamped to 1 so that a zero maximum cannot make the loop below run forever.
        int maximumStackSize = Math.max(1, template.m_41741_());
        long remaining = amount;

        while (remaining > 0L) {
            int count = (int) Math.min(remaining, maximumStackSize);
            ItemStack stack = template.m_41777_();
            stack.m_41764_(count);

            // Whatever does not fit into the inventory is dropped at the player
            player.m_150109_().m_36054_(stack);
            if (!stack.m_41619_()) {
                player.m_36176_(stack, false);
            }

            remaining -= count;
        }
    }

    private static void send(ServerPlayer player, String translationKey) {
        player.m_5661_(Component.m_237115_(translationKey), true);
    }

    /**
     * Working state per entry for one sell call: the slots assigned to the entry, their item
     * total, and the trade count, removal count and reward computed from that total.
     */
    private static final class SellGroup {
        private final ResolvedMarketEntry entry;
        private final List<Integer> slotIndexes = new ArrayList<>();
        private int matchingCount;
        private int tradeCount;
        private int removeCount;
        private long reward;

        private SellGroup(ResolvedMarketEntry entry) {
            this.entry = entry;
        }
    }
}
