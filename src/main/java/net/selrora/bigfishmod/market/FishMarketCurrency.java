/*
 * Converts between three scale items and a silver balance kept in the player's account capability,
 * valued at 1, 64 and 4096 silver. depositAll totals every scale item in the inventory, credits
 * the account, and only then empties those stacks. withdrawBundle debits at most one stack of
 * colorful scales' worth and pays it out as items, largest denomination first.
 */
package net.selrora.bigfishmod.market;

import net.selrora.bigfishmod.item.ModItems;
import net.selrora.bigfishmod.market.capability.FishMarketCapabilities;
import net.selrora.bigfishmod.market.capability.IFishMarketAccount;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class FishMarketCurrency {
    public static final long SILVER_VALUE = 1L;
    public static final long GOLD_VALUE = 64L;
    public static final long COLORFUL_VALUE = 4096L;
    /**
     * 4096 × 64 = 262144 silver, the most one withdrawal pays out.
     */
    private static final long WITHDRAW_BUNDLE_VALUE = COLORFUL_VALUE * 64L;

    private FishMarketCurrency() {
    }

    /**
     * Players without the capability read as a balance of 0.
     */
    public static long getBalance(ServerPlayer player) {
        return player.getCapability(FishMarketCapabilities.ACCOUNT)
                .map(IFishMarketAccount::getSilver)
                .orElse(0L);
    }

    public static long depositAll(ServerPlayer player) {
        Inventory inventory = player.getInventory();
        long total = 0L;

        // Exact arithmetic makes an overflowing total abort the whole deposit with 0 before the
        // account or inventory changes.
        try {
            for (int index = 0; index < inventory.getContainerSize(); index++) {
                ItemStack stack = inventory.getItem(index);
                long unitValue = getUnitValue(stack);
                if (unitValue <= 0L) {
                    continue;
                }

                long stackValue = Math.multiplyExact(unitValue, stack.getCount());
                total = Math.addExact(total, stackValue);
            }
        } catch (ArithmeticException exception) {
            return 0L;
        }

        if (total <= 0L) {
            return 0L;
        }

        // Silver is credited before any items are removed, so a missing capability or a refused
        // addSilver leaves the inventory untouched.
        var account = player.getCapability(FishMarketCapabilities.ACCOUNT).orElse(null);
        if (account == null || !account.addSilver(total)) {
            return 0L;
        }

        // This second pass re-checks each slot's value so that only scale stacks are emptied. It
        // matches the first pass because nothing changes the inventory in between.
        for (int index = 0; index < inventory.getContainerSize(); index++) {
            ItemStack stack = inventory.getItem(index);
            if (getUnitValue(stack) <= 0L) {
                continue;
            }

            stack.setCount(0);
        }

        inventory.setChanged();
        return total;
    }

    public static long withdrawBundle(ServerPlayer player) {
        var account = player.getCapability(FishMarketCapabilities.ACCOUNT).orElse(null);
        if (account == null) {
            return 0L;
        }

        // A balance of 300000 withdraws 262144, while a balance of 100 withdraws all 100.
        long amount = Math.min(account.getSilver(), WITHDRAW_BUNDLE_VALUE);
        if (amount <= 0L || !account.consumeSilver(amount)) {
            return 0L;
        }

        giveCurrency(player, amount);
        return amount;
    }

    /**
     * For 5000 silver, this gives 1 colorful (4096), and the remaining 904 gives 14 gold (896) and
     * 8 silver.
     */
    private static void giveCurrency(ServerPlayer player, long silverValue) {
        long colorful = silverValue / COLORFUL_VALUE;
        silverValue %= COLORFUL_VALUE;

        long gold = silverValue / GOLD_VALUE;
        long silver = silverValue % GOLD_VALUE;

        giveItem(player, ModItems.COLORFUL_SCALES.get(), colorful);
        giveItem(player, ModItems.GOLDEN_SCALES.get(), gold);
        giveItem(player, ModItems.SILVER_SCALES.get(), silver);
    }

    /**
     * Splits the amount into stacks no larger than the item's max stack size, so the int cast
     * cannot truncate. Whatever the inventory cannot absorb is dropped at the player.
     */
    private static void giveItem(ServerPlayer player, Item item, long amount) {
        int maxStackSize = item.getDefaultInstance().getMaxStackSize();
        while (amount > 0L) {
            int count = (int) Math.min(amount, maxStackSize);
            ItemStack stack = new ItemStack(item, count);
            player.getInventory().add(stack);
            if (!stack.isEmpty()) {
                player.drop(stack, false);
            }
            amount -= count;
        }
    }

    /**
     * Only the three scale items have a value, and both passes of depositAll skip anything that
     * returns 0.
     */
    private static long getUnitValue(ItemStack stack) {
        if (stack.isEmpty()) {
            return 0L;
        }

        if (stack.is(ModItems.COLORFUL_SCALES.get())) {
            return COLORFUL_VALUE;
        }
        if (stack.is(ModItems.GOLDEN_SCALES.get())) {
            return GOLD_VALUE;
        }
        if (stack.is(ModItems.SILVER_SCALES.get())) {
            return SILVER_VALUE;
        }

        return 0L;
    }
}
