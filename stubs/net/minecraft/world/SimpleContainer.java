// Stand-in for Minecraft's net.minecraft.world.SimpleContainer (1.20.1).
package net.minecraft.world;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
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

    public SimpleContainer(ItemStack... stacks) {
        this(stacks.length);
        for (int i = 0; i < stacks.length; i++) items.set(i, stacks[i]);
    }

    public void addListener(Runnable listener) { listeners.add(listener); }

    @Override public int getContainerSize() { return size; }

    @Override public ItemStack getItem(int slot) { return slot >= 0 && slot < size ? items.get(slot) : ItemStack.f_41583_; }

    @Override public void setItem(int slot, ItemStack stack) {
        if (slot < 0 || slot >= size) return;
        items.set(slot, stack == null ? ItemStack.f_41583_ : stack);
        if (!items.get(slot).m_41619_() && stack.m_41613_() > m_6893_()) stack.m_41764_(m_6893_());
        m_6596_();
    }

    @Override public void setChanged() { for (Runnable r : listeners) r.run(); }

    @Override public boolean stillValid(Player player) { return true; }

    public List<ItemStack> getItems() { return items; }

    public ItemStack addItem(ItemStack stack) {
        ItemStack rest = stack.m_41777_();
        for (int i = 0; i < size && !rest.m_41619_(); i++) {
            ItemStack s = items.get(i);
            if (!s.m_41619_() && ItemStack.m_150942_(s, rest)) {
                int move = Math.min(rest.m_41613_(), Math.min(m_6893_(), s.m_41741_()) - s.m_41613_());
                if (move > 0) { s.m_41769_(move); rest.m_41774_(move); }
            }
        }
        for (int i = 0; i < size && !rest.m_41619_(); i++) {
            if (items.get(i).m_41619_()) items.set(i, rest.m_41620_(Math.min(m_6893_(), rest.m_41741_())));
        }
        if (rest.m_41613_() != stack.m_41613_()) m_6596_();
        return rest.m_41619_() ? ItemStack.f_41583_ : rest;
    }

    public ListTag createTag() {
        ListTag list = new ListTag();
        for (ItemStack s : items) if (!s.m_41619_()) list.add(s.m_41739_(new CompoundTag()));
        return list;
    }

    public void fromTag(ListTag list) {
        m_6211_();
        for (int i = 0; i < list.size(); i++) {
            ItemStack s = ItemStack.m_41712_(list.m_128728_(i));
            if (!s.m_41619_()) addItem(s);
        }
    }

    @Override public String toString() { return items.toString(); }
}
