/*
 * A container menu for a fish market block: a 2x2 grid of sell slots, then the player's inventory
 * and hotbar, with the player's silver balance carried as four 16-bit data values. Both
 * constructors lead into initialize. One builds from a network buffer with plain data storage. The
 * other builds from a known position and entry list, with a live view of the account capability.
 * The sell slots accept items only while sellSlotsVisible is set, and only items that some market
 * entry matches.
 */
package net.selrora.bigfishmod.client.gui;

import java.util.List;

import net.selrora.bigfishmod.market.ResolvedMarketEntry;
import net.selrora.bigfishmod.market.capability.FishMarketCapabilities;
import net.selrora.bigfishmod.market.capability.IFishMarketAccount;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class FishMarketMenu extends AbstractContainerMenu {
    public static final int GUI_WIDTH = 270;
    public static final int GUI_HEIGHT = 245;
    public static final int INVENTORY_BG_X = 18;
    public static final int INVENTORY_BG_Y = 148;
    public static final int SELL_SLOT_COUNT = 4;
    // 出售槽位相对于 GUI 背景左上角的位置。
    public static final int SELL_SLOT_X = 206;
    public static final int SELL_SLOT_Y = INVENTORY_BG_Y - 110;
    public static final int SELL_SLOT_SIZE = 18;
    public static final int SELL_SLOT_GAP = 4;

    private static final int PLAYER_INVENTORY_SLOT_COUNT = 27;
    private static final int HOTBAR_SLOT_COUNT = 9;
    /**
     * Menu slot indexes are: sell slots 0-3, player inventory 4-30, hotbar 31-39. These ranges
     * only hold because initialize adds the slots in exactly that order.
     */
    private static final int SELL_SLOT_START = 0;
    private static final int SELL_SLOT_END = SELL_SLOT_START + SELL_SLOT_COUNT;
    private static final int PLAYER_INVENTORY_START = SELL_SLOT_END;
    private static final int PLAYER_INVENTORY_END = PLAYER_INVENTORY_START + PLAYER_INVENTORY_SLOT_COUNT;
    private static final int HOTBAR_START = PLAYER_INVENTORY_END;
    private static final int HOTBAR_END = HOTBAR_START + HOTBAR_SLOT_COUNT;
    private static final int BALANCE_DATA_COUNT = Long.BYTES / Short.BYTES;

    private final BlockPos pos;
    private final List<ResolvedMarketEntry> marketEntries;
    private final Container sellContainer;
    private final ContainerData balanceData;
    /**
     * Off by default, so no item can be placed in, or shift-moved into, the sell slots until
     * setSellSlotsVisible(true) is called.
     */
    private boolean sellSlotsVisible = false;

    public FishMarketMenu(int id, Inventory inv, FriendlyByteBuf extraData) {
        super(ModMenuTypes.FISH_MARKET_MENU.get(), id);
        // Reads the position first and then the entry list, so the buffer must have been written
        // in that same order.
        this.pos = extraData.m_130135_();
        this.marketEntries = List.copyOf(ResolvedMarketEntry.readList(extraData));
        this.sellContainer = new SimpleContainer(SELL_SLOT_COUNT);
        this.balanceData = new SimpleContainerData(BALANCE_DATA_COUNT);
        initialize(inv);
    }

    public FishMarketMenu(int id, Inventory inv, BlockPos pos, List<ResolvedMarketEntry> marketEntries) {
        super(ModMenuTypes.FISH_MARKET_MENU.get(), id);
        this.pos = pos;
        this.marketEntries = List.copyOf(marketEntries);
        this.sellContainer = new SimpleContainer(SELL_SLOT_COUNT);
        // Each query reads the balance from the player's account capability, rather than storing a
        // copy the way the buffer constructor's plain data does.
        this.balanceData = createBalanceData(inv.f_35978_);
        initialize(inv);
    }

    private void initialize(Inventory inv) {
        // Size checks come before any slot is added. The balance parts are registered last, after
        // all 40 slots.
        m_38869_(sellContainer, SELL_SLOT_COUNT);
        m_38886_(balanceData, BALANCE_DATA_COUNT);
        sellContainer.m_5856_(inv.f_35978_);
        addSellSlots();
        addPlayerInventory(inv);
        addPlayerHotbar(inv);
        m_38884_(balanceData);
    }

    private void addSellSlots() {
        for (int row = 0; row < 2; row++) {
            for (int col = 0; col < 2; col++) {
                // Row-major index in the 2x2 grid. For example, row 1, col 1 gives index 3 at x =
                // 206 + 22 + 1 = 229 and y = 38 + 22 + 1 = 61.
                int slotIndex = col + row * 2;
                int slotX = SELL_SLOT_X + col * (SELL_SLOT_SIZE + SELL_SLOT_GAP) + 1;
                int slotY = SELL_SLOT_Y + row * (SELL_SLOT_SIZE + SELL_SLOT_GAP) + 1;
                m_38897_(new Slot(sellContainer, slotIndex, slotX, slotY) {
                    @Override
                    public boolean m_5857_(ItemStack stack) {
                        // Both conditions are needed: hidden slots refuse everything, and visible
                        // ones refuse items no market entry matches.
                        return sellSlotsVisible && isSellable(stack);
                    }

                    @Override
                    public boolean m_6659_() {
                        return sellSlotsVisible;
                    }
                });
            }
        }
    }

    private void addPlayerInventory(Inventory playerInv) {
        int startX = INVENTORY_BG_X + 8;
        int startY = 156;
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                m_38897_(new Slot(
                        playerInv,
                        col + row * 9 + 9,
                        startX + col * 18,
                        startY + row * 18
                ));
            }
        }
    }

    private void addPlayerHotbar(Inventory playerInv) {
        int startX = INVENTORY_BG_X + 8;
        int startY = 214;
        for (int col = 0; col < 9; col++) {
            m_38897_(new Slot(playerInv, col, startX + col * 18, startY));
        }
    }

    private boolean isSellable(ItemStack stack) {
        // Null and empty stacks are rejected before the entry scan. With an empty entry list,
        // nothing is sellable.
        if (stack == null || stack.m_41619_()) {
            return false;
        }

        for (ResolvedMarketEntry entry : marketEntries) {
            if (entry.matchesSellStack(stack)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        // Handles moves between the sell grid (0-3) and the player slots (4-39). An out-of-range
        // index, or a slot without an item, yields an empty result.
        if (index < 0 || index >= this.f_38839_.size()) {
            return ItemStack.f_41583_;
        }

        Slot sourceSlot = this.f_38839_.get(index);
        if (!sourceSlot.m_6657_()) {
            return ItemStack.f_41583_;
        }

        ItemStack sourceStack = sourceSlot.m_7993_();
        ItemStack originalStack = sourceStack.m_41777_();
        if (index >= SELL_SLOT_START && index < SELL_SLOT_END) {
            // From a sell slot, the stack goes back anywhere in the inventory-plus-hotbar range.
            if (!this.m_38903_(sourceStack, PLAYER_INVENTORY_START, HOTBAR_END, true)) {
                return ItemStack.f_41583_;
            }
        } else if (!sellSlotsVisible || !isSellable(sourceStack)
                || !this.m_38903_(sourceStack, SELL_SLOT_START, SELL_SLOT_END, false)) {
            return ItemStack.f_41583_;
        }

        // An unchanged count means nothing moved, so an empty stack is returned instead of the
        // pre-move copy.
        if (sourceStack.m_41613_() == originalStack.m_41613_()) {
            return ItemStack.f_41583_;
        }
        // An emptied slot is reset to the empty stack, while a partly moved one is only flagged as
        // changed.
        if (sourceStack.m_41619_()) {
            sourceSlot.m_5852_(ItemStack.f_41583_);
        } else {
            sourceSlot.m_6654_();
        }
        sourceSlot.m_142406_(player, sourceStack);
        return originalStack;
    }

    @Override
    public void m_6877_(Player player) {
        // Items still in the sell slots are passed with the player to m_150411_, but only when the
        // level's f_46443_ flag is false.
        super.m_6877_(player);
        sellContainer.m_5785_(player);
        if (!player.m_9236_().f_46443_) {
            this.m_150411_(player, sellContainer);
        }
    }

    @Override
    public boolean m_6875_(Player player) {
        // Compares the value from m_20275_ for the block's centre (each coordinate + 0.5) against
        // 64.
        return player.m_20275_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5) <= 64;
    }

    public BlockPos getPos() {
        return pos;
    }

    public List<ResolvedMarketEntry> getMarketEntries() {
        return marketEntries;
    }

    public Container getSellContainer() {
        return sellContainer;
    }

    public void setSellSlotsVisible(boolean visible) {
        this.sellSlotsVisible = visible;
    }

    public boolean areSellSlotsVisible() {
        return sellSlotsVisible;
    }

    /**
     * Silver balance of the player's FishMarket account, reassembled from the synced 16-bit data parts.
     */
    public long getBalanceSilver() {
        long balance = 0;
        for (int part = 0; part < BALANCE_DATA_COUNT; part++) {
            // Each part is masked to 16 bits before shifting, so a negative int does not spread
            // into higher bits. For example, parts 4464 and 1 give 4464 | 1 << 16 = 70000.
            balance |= (balanceData.m_6413_(part) & 0xFFFFL) << (part * Short.SIZE);
        }
        // A reassembled value with the top bit set is negative as a long and is reported as 0.
        return Math.max(0L, balance);
    }

    private static ContainerData createBalanceData(Player player) {
        return new ContainerData() {
            @Override
            public int m_6413_(int index) {
                if (index < 0 || index >= BALANCE_DATA_COUNT) {
                    return 0;
                }
                long balance = player.getCapability(FishMarketCapabilities.ACCOUNT)
                        .map(IFishMarketAccount::getSilver)
                        .orElse(0L);
                // Part n holds bits 16n to 16n+15, so a balance of 70000 (0x11170) yields 4464, 1,
                // 0, 0. A missing capability reads as 0 for every part.
                return (int) (balance >>> (index * Short.SIZE)) & 0xFFFF;
            }

            @Override
            public void m_8050_(int index, int value) {
                // Read-only view of the account balance.
            }

            @Override
            public int m_6499_() {
                return BALANCE_DATA_COUNT;
            }
        };
    }
}
