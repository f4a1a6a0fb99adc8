package net.selrora.bigfishmod.client.gui;

import javax.annotation.Nullable;

import net.selrora.bigfishmod.blockentity.custom.FishBoxBlockEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * Chest-like menu of the fish box: 27 box slots in three rows, then the player inventory and the
 * hotbar, laid out for the 176 by 166 FishBoxScreen.
 */
public class FishBoxMenu extends AbstractContainerMenu {
    private static final int BOX_SLOTS = FishBoxBlockEntity.SLOT_COUNT;

    private final Container container;
    @Nullable
    private final FishBoxBlockEntity blockEntity;

    // Client side: the open-screen buffer carries the box position.
    public FishBoxMenu(int containerId, Inventory inventory, FriendlyByteBuf extraData) {
        // Reads the position the server wrote and looks the box up in the client's level.
        this(containerId, inventory, findBox(inventory, extraData.m_130135_()));
    }

    public FishBoxMenu(int containerId, Inventory inventory, @Nullable FishBoxBlockEntity blockEntity) {
        super(ModMenuTypes.FISH_BOX_MENU.get(), containerId);
        this.blockEntity = blockEntity;
        // A client whose level lacks the box gets an empty container, as a chest's client menu
        // does; the server fills its slots.
        this.container = blockEntity != null ? blockEntity.getItems() : new SimpleContainer(BOX_SLOTS);

        // Slots 0..26 are the box, 27..53 the main inventory (inventory indices 9..35), 54..62 the
        // hotbar (indices 0..8); m_7648_ depends on this order.
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                this.m_38897_(new Slot(container, col + row * 9, 8 + col * 18, 18 + row * 18));
            }
        }
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                this.m_38897_(new Slot(inventory, col + row * 9 + 9, 8 + col * 18, 84 + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            this.m_38897_(new Slot(inventory, col, 8 + col * 18, 142));
        }
    }

    @Nullable
    private static FishBoxBlockEntity findBox(Inventory inventory, BlockPos pos) {
        BlockEntity blockEntity = inventory.f_35978_.m_9236_().m_7702_(pos);
        return blockEntity instanceof FishBoxBlockEntity fishBox ? fishBox : null;
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        Slot slot = this.f_38839_.get(index);
        if (slot == null || !slot.m_6657_()) {
            return ItemStack.f_41583_;
        }
        ItemStack sourceStack = slot.m_7993_();
        ItemStack result = sourceStack.m_41777_();
        // The box range ends at BOX_SLOTS, so everything after it is the player's.
        if (index < BOX_SLOTS) {
            // Box to player: fill from the hotbar end, as a chest does.
            if (!this.m_38903_(sourceStack, BOX_SLOTS, this.f_38839_.size(), true)) {
                // An empty result tells the caller nothing moved and stops its repeated
                // shift-click.
                return ItemStack.f_41583_;
            }
        } else if (!this.m_38903_(sourceStack, 0, BOX_SLOTS, false)) {
            return ItemStack.f_41583_;
        }
        if (sourceStack.m_41619_()) {
            slot.m_5852_(ItemStack.f_41583_);
        } else {
            // Marks the slot changed so the box's container records the new count.
            slot.m_6654_();
        }
        return result;
    }

    @Override
    public boolean m_6875_(Player player) {
        // As a chest's: only while the box is still in place and the player within reach.
        return blockEntity != null ? Container.m_272074_(blockEntity, player) : container.m_6542_(player);
    }

    @Override
    public void m_6877_(Player player) {
        super.m_6877_(player);
        // The last viewer to leave lets the box close after its short delay.
        if (!player.m_9236_().f_46443_ && blockEntity != null) {
            // Only the server counts viewers, so the client menu never decrements.
            blockEntity.decrementPlayersUsing();
        }
    }
}
