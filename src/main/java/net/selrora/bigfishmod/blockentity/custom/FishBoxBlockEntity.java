package net.selrora.bigfishmod.blockentity.custom;

import javax.annotation.Nullable;

import net.selrora.bigfishmod.block.custom.FishBoxBlock;
import net.selrora.bigfishmod.blockentity.ModBlockEntities;
import net.selrora.bigfishmod.client.gui.FishBoxMenu;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A 27-slot fish box. The open flag is mirrored into the block state's OPEN property; the box
 * closes again by a scheduled block tick once the last viewer has left.
 */
public class FishBoxBlockEntity extends BlockEntity implements MenuProvider {
    public static final int SLOT_COUNT = 27;
    /**
     * Five ticks is a quarter of a second at 20 ticks per second.
     */
    private static final int CLOSE_DELAY_TICKS = 5;

    /**
     * Any content change also marks the block entity changed, so the chunk is saved with it.
     */
    private final SimpleContainer items = new SimpleContainer(SLOT_COUNT) {
        @Override
        public void m_6596_() {
            super.m_6596_();
            FishBoxBlockEntity.this.m_6596_();
        }
    };
    private boolean isOpen = false;
    /**
     * Not saved; after loading the count starts at 0.
     */
    private int playersUsing = 0;

    public FishBoxBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.FISH_BOX_BLOCK_ENTITY.get(), pos, state);
    }

    public SimpleContainer getItems() {
        return items;
    }

    /**
     * Opens or closes the box with its sound; nothing happens when the flag is already set.
     */
    public void setOpen(boolean open) {
        if (this.isOpen == open) {
            return;
        }
        // The flag and block state change before the sound, and only when the flag actually
        // changed.
        setOpenSilently(open);
        if (f_58857_ != null && !f_58857_.f_46443_) {
            f_58857_.m_5594_(null, f_58858_, open ? SoundEvents.f_11750_ : SoundEvents.f_11749_,
                    SoundSource.BLOCKS, 0.5F, 1.0F);
        }
    }

    /**
     * Sets the flag and the block state without sound. The block state is only touched while this
     * fish box is still in the world, so a box that was just broken is never put back.
     */
    public void setOpenSilently(boolean open) {
        this.isOpen = open;
        // Closing clears the viewer count, so the next open counts from zero.
        if (!open) {
            this.playersUsing = 0;
        }
        m_6596_();
        if (f_58857_ != null && !f_58857_.f_46443_) {
            BlockState current = f_58857_.m_8055_(f_58858_);
            if (current.m_60734_() instanceof FishBoxBlock && current.m_61143_(FishBoxBlock.OPEN) != open) {
                // Flag 3 updates neighbours and sends the new state to clients.
                f_58857_.m_7731_(f_58858_, current.m_61124_(FishBoxBlock.OPEN, open), 3);
            }
        }
    }

    public void incrementPlayersUsing() {
        playersUsing++;
    }

    /**
     * Called when a viewer closes the menu; the last one schedules the block tick that closes the
     * box.
     */
    public void decrementPlayersUsing() {
        // Extra closes cannot drive the count below zero.
        if (playersUsing > 0) {
            playersUsing--;
        }
        if (playersUsing == 0 && f_58857_ != null && !f_58857_.f_46443_) {
            // The tick runs CLOSE_DELAY_TICKS later; shouldCloseAfterDelay then tells whether
            // someone reopened in between.
            f_58857_.m_186460_(f_58858_, m_58900_().m_60734_(), CLOSE_DELAY_TICKS);
        }
    }

    public boolean shouldCloseAfterDelay() {
        return playersUsing <= 0;
    }

    @Override
    public Component m_5446_() {
        return Component.m_237115_("container.bigfishmod.fish_box");
    }

    @Nullable
    @Override
    public AbstractContainerMenu m_7208_(int containerId, Inventory inventory, Player player) {
        return new FishBoxMenu(containerId, inventory, this);
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        ListTag list = new ListTag();
        // Only non-empty slots are written, each tagged with its index as a byte.
        for (int i = 0; i < items.m_6643_(); i++) {
            ItemStack stack = items.m_8020_(i);
            if (!stack.m_41619_()) {
                CompoundTag slotTag = new CompoundTag();
                slotTag.m_128344_("Slot", (byte) i);
                stack.m_41739_(slotTag);
                list.add(slotTag);
            }
        }
        tag.m_128365_("Items", list);
        tag.m_128379_("isOpen", isOpen);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // Loading replaces the whole content; slots missing from the tag become empty.
        for (int i = 0; i < items.m_6643_(); i++) {
            items.m_6836_(i, ItemStack.f_41583_);
        }
        ListTag list = tag.m_128437_("Items", 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag slotTag = list.m_128728_(i);
            // The byte is read unsigned (0..255); indexes past the last slot are dropped.
            int slot = slotTag.m_128445_("Slot") & 255;
            if (slot < items.m_6643_()) {
                items.m_6836_(slot, ItemStack.m_41712_(slotTag));
            }
        }
        // Only the flag is restored; the block state is not touched on load.
        this.isOpen = tag.m_128471_("isOpen");
    }
}
