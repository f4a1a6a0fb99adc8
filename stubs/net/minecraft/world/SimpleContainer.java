// Stand-in for Minecraft's net.minecraft.world.SimpleContainer (1.20.1).
package net.minecraft.world;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import java.util.ArrayList;
import java.util.List;

public class SimpleContainer implements Container {
    private final int size;
    private final List<ItemStack> items;
    private final List<Runnable> listeners = new ArrayList<>();

    public SimpleContainer(int size) {
        this.size = size;
        this.items = new ArrayList<>();
        for (int i = 0; i < size; i++) items.add(ItemStack.f_41583_);
    }

    @Override public int getContainerSize() { return size; }

    @Override public ItemStack getItem(int slot) { return slot >= 0 && slot < size ? items.get(slot) : ItemStack.f_41583_; }

    @Override public void setItem(int slot, ItemStack stack) {
        // Out-of-range slots are ignored here, where the game's list throws.
        if (slot < 0 || slot >= size) return;
        items.set(slot, stack == null ? ItemStack.f_41583_ : stack);
        if (!items.get(slot).m_41619_() && stack.m_41613_() > m_6893_()) stack.m_41764_(m_6893_());
        m_6596_();
    }

    /**
     * Nothing adds listeners, so this runs none; the game offers addListener.
     */
    @Override public void setChanged() { for (Runnable r : listeners) r.run(); }

    @Override public boolean stillValid(Player player) { return true; }

    @Override public String toString() { return items.toString(); }
}
