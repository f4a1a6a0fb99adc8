// Stand-in for Minecraft's net.minecraft.world.level.block.entity.ChestBlockEntity (1.20.1).
package net.minecraft.world.level.block.entity;

import java.util.Arrays;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

public class ChestBlockEntity extends BlockEntity implements Container {
    private final ItemStack[] items = new ItemStack[27];

    public ChestBlockEntity(BlockPos pos, BlockState state) {
        super(BlockEntityType.f_58918_, pos, state);
        Arrays.fill(items, ItemStack.f_41583_);
    }

    @Override
    public int getContainerSize() { return items.length; }
    @Override
    public ItemStack getItem(int slot) { return slot >= 0 && slot < items.length ? items[slot] : ItemStack.f_41583_; }
    @Override
    public void setItem(int slot, ItemStack stack) {
        // Unlike the game, this stub silently ignores a bad slot and doesn't cap the stack count.
        if (slot >= 0 && slot < items.length) { items[slot] = stack; m_6596_(); }
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        Arrays.fill(items, ItemStack.f_41583_);
        ListTag list = tag.m_128437_("Items", 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag slotTag = list.m_128728_(i);
            int slot = slotTag.m_128445_("Slot") & 255;
            if (slot < items.length) items[slot] = ItemStack.m_41712_(slotTag);
        }
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        ListTag list = new ListTag();
        for (int i = 0; i < items.length; i++) {
            if (!items[i].m_41619_()) {
                CompoundTag slotTag = new CompoundTag();
                slotTag.m_128344_("Slot", (byte) i);
                items[i].m_41739_(slotTag);
                list.add(slotTag);
            }
        }
        tag.m_128365_("Items", list);
    }
}
