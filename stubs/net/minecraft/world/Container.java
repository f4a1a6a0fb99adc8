// Stand-in for Minecraft's net.minecraft.world.Container (1.20.1).
package net.minecraft.world;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;

public interface Container {
    int getContainerSize();

    ItemStack getItem(int slot);

    void setItem(int slot, ItemStack stack);

    /**
     * In the game this method and removeItemNoUpdate are abstract. Here they default to splitting
     * the slot's stack and to swapping in the empty stack.
     */
    default ItemStack removeItem(int slot, int amount) {
        ItemStack stack = m_8020_(slot);
        if (stack.m_41619_() || amount <= 0) return ItemStack.f_41583_;
        ItemStack split = stack.m_41620_(amount);
        m_6596_();
        return split;
    }

    default ItemStack removeItemNoUpdate(int slot) {
        ItemStack stack = m_8020_(slot);
        m_6836_(slot, ItemStack.f_41583_);
        return stack;
    }

    default int getMaxStackSize() { return 64; }
    default void setChanged() {}
    /**
     * The game leaves stillValid abstract; here it always allows.
     */
    default boolean stillValid(Player player) { return true; }
    default void startOpen(Player player) {}
    default void stopOpen(Player player) {}

    default int countItem(Item item) {
        int n = 0;
        for (int i = 0; i < m_6643_(); i++) if (m_8020_(i).m_41720_() == item) n += m_8020_(i).m_41613_();
        return n;
    }

    default int m_6643_() { return getContainerSize(); }
    default ItemStack m_8020_(int slot) { return getItem(slot); }
    default void m_6836_(int slot, ItemStack stack) { setItem(slot, stack); }
    default ItemStack m_7407_(int slot, int amount) { return removeItem(slot, amount); }
    default ItemStack m_8016_(int slot) { return removeItemNoUpdate(slot); }
    default int m_6893_() { return getMaxStackSize(); }
    default void m_6596_() { setChanged(); }
    default boolean m_6542_(Player player) { return stillValid(player); }
    default void m_5856_(Player player) { startOpen(player); }
    default void m_5785_(Player player) { stopOpen(player); }
    default int m_18947_(Item item) { return countItem(item); }

    // stillValidBlockEntity: the block entity is still the one at its position and the player within 8 blocks of it.
    static boolean m_272074_(BlockEntity blockEntity, Player player) {
        BlockPos pos = blockEntity.m_58899_();
        return blockEntity.getLevel() != null && blockEntity.getLevel().m_7702_(pos) == blockEntity
                && player.m_20275_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5) <= 64.0;
    }
}
