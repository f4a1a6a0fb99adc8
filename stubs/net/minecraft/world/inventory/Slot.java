// Stand-in for Minecraft's net.minecraft.world.inventory.Slot (1.20.1).
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class Slot {
    private final int slot;
    public final Container container;
    public int index;
    public final int x;
    public final int y;
    public final Container f_40218_;
    public int f_40219_;
    public final int f_40220_;
    public final int f_40221_;

    public Slot(Container container, int slot, int x, int y) {
        this.container = this.f_40218_ = container;
        this.slot = slot;
        this.x = this.f_40220_ = x;
        this.y = this.f_40221_ = y;
    }

    // Overridable hooks: the host calls the SRG name, whose default calls the mapped one.
    public boolean m_5857_(ItemStack stack) { return mayPlace(stack); }
    public boolean mayPlace(ItemStack stack) { return true; }
    public boolean m_8010_(Player player) { return mayPickup(player); }
    public boolean mayPickup(Player player) { return true; }
    public boolean m_6659_() { return isActive(); }
    public boolean isActive() { return true; }
    public void m_142406_(Player player, ItemStack stack) { onTake(player, stack); }
    public void onTake(Player player, ItemStack stack) { m_6654_(); }
    public int m_6641_() { return getMaxStackSize(); }
    public int getMaxStackSize() { return container.m_6893_(); }
    public int m_5866_(ItemStack stack) { return getMaxStackSize(stack); }
    public int getMaxStackSize(ItemStack stack) { return Math.min(m_6641_(), stack.m_41741_()); }

    public ItemStack getItem() { return container.m_8020_(slot); }
    public boolean hasItem() { return !getItem().m_41619_(); }
    public void set(ItemStack stack) { container.m_6836_(slot, stack); m_6654_(); }
    public void setChanged() { container.m_6596_(); }
    public ItemStack remove(int amount) { return container.m_7407_(slot, amount); }

    public ItemStack safeInsert(ItemStack stack, int amount) {
        if (stack.m_41619_() || !m_5857_(stack)) return stack;
        ItemStack here = getItem();
        int move = Math.min(Math.min(amount, stack.m_41613_()), m_5866_(stack) - here.m_41613_());
        if (move <= 0) return stack;
        if (here.m_41619_()) set(stack.m_41620_(move));
        else if (ItemStack.m_150942_(here, stack)) { stack.m_41774_(move); here.m_41769_(move); set(here); }
        return stack;
    }

    /**
     * Lacks Minecraft's allowModification check, which refuses a partial take from a slot the
     * player may not modify.
     */
    public ItemStack safeTake(int count, int max, Player player) {
        if (!m_8010_(player)) return ItemStack.f_41583_;
        ItemStack taken = remove(Math.min(count, max));
        if (!taken.m_41619_()) m_142406_(player, taken);
        return taken;
    }

    public ItemStack m_7993_() { return getItem(); }
    public boolean m_6657_() { return hasItem(); }
    public void m_5852_(ItemStack stack) { set(stack); }
    public void m_6654_() { setChanged(); }
    public ItemStack m_150656_(ItemStack stack, int amount) { return safeInsert(stack, amount); }
    public ItemStack m_150647_(int count, int max, Player player) { return safeTake(count, max, player); }
}
