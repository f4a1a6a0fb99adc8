// Stand-in for Minecraft's net.minecraft.world.entity.player.Inventory (1.20.1): 36 main slots, 4 armor, 1 offhand.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import net.minecraft.world.Container;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public final List<ItemStack> f_35974_ = new ArrayList<>(Arrays.asList(filled(36)));
    public final List<ItemStack> f_35975_ = new ArrayList<>(Arrays.asList(filled(4)));
    public final List<ItemStack> f_35976_ = new ArrayList<>(Arrays.asList(filled(1)));
    public int f_35977_;
    public final Player f_35978_;
    public final Player player;
    private int timesChanged;

    public Inventory(Player player) {
        this.f_35978_ = player;
        this.player = player;
    }

    private static ItemStack[] filled(int n) {
        ItemStack[] a = new ItemStack[n];
        Arrays.fill(a, ItemStack.f_41583_);
        return a;
    }

    private List<ItemStack> compartment(int[] slot) {
        if (slot[0] < 36) return f_35974_;
        slot[0] -= 36;
        if (slot[0] < 4) return f_35975_;
        slot[0] -= 4;
        return slot[0] < 1 ? f_35976_ : null;
    }

    @Override
    public int getContainerSize() { return 41; }

    @Override
    public ItemStack getItem(int slot) {
        int[] s = {slot};
        List<ItemStack> l = slot < 0 ? null : compartment(s);
        return l == null ? ItemStack.f_41583_ : l.get(s[0]);
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        int[] s = {slot};
        List<ItemStack> l = slot < 0 ? null : compartment(s);
        if (l != null) l.set(s[0], stack == null ? ItemStack.f_41583_ : stack);
        setChanged();
    }

    @Override
    public ItemStack removeItem(int slot, int amount) {
        ItemStack stack = getItem(slot);
        if (stack.m_41619_() || amount <= 0) return ItemStack.f_41583_;
        ItemStack split = stack.m_41620_(amount);
        if (stack.m_41619_()) setItem(slot, ItemStack.f_41583_);
        return split;
    }

    // placeItemBackInInventory: what does not fit is dropped at the player.
    public void m_150079_(ItemStack stack) {
        if (!m_36054_(stack) && !stack.m_41619_()) player.m_36176_(stack, false);
    }

    @Override
    public void setChanged() { timesChanged++; }

    /**
     * Only checks that the player is not removed, while Minecraft's also fails when p is more than
     * 8 blocks from the owning player.
     */
    @Override
    public boolean stillValid(Player p) { return !player.m_213877_(); }

    // Each carried stack's inventory tick, as the player's aiStep runs it.
    public void tick() {
        for (List<ItemStack> l : List.of(f_35974_, f_35975_, f_35976_)) {
            for (int i = 0; i < l.size(); i++) if (!l.get(i).m_41619_()) l.get(i).getItem().m_6883_(l.get(i), player.m_9236_(), player, i, f_35977_ == i);
        }
    }

    public ItemStack m_36056_() { return f_35977_ >= 0 && f_35977_ < 9 ? f_35974_.get(f_35977_) : ItemStack.f_41583_; }

    private static boolean stackable(ItemStack a, ItemStack b) {
        return !a.m_41619_() && ItemStack.m_150942_(a, b) && a.m_41753_() && a.m_41613_() < a.m_41741_();
    }

    public int m_36062_() {
        for (int i = 0; i < f_35974_.size(); i++) if (f_35974_.get(i).m_41619_()) return i;
        return -1;
    }
    public int m_36050_(ItemStack stack) {
        if (stackable(m_36056_(), stack)) return f_35977_;
        if (stackable(f_35976_.get(0), stack)) return 40;
        for (int i = 0; i < f_35974_.size(); i++) if (stackable(f_35974_.get(i), stack)) return i;
        return -1;
    }

    public boolean m_36054_(ItemStack stack) { return m_36040_(-1, stack); }
    public boolean add(ItemStack stack) { return m_36054_(stack); }
    /**
     * Returns true only once the whole stack is placed, and fills a given slot only when it is
     * empty; Minecraft's merges into that slot, returns true if any part fits, and in creative
     * mode empties the stack and returns true.
     */
    public boolean m_36040_(int slot, ItemStack stack) {
        if (stack.m_41619_()) return false;
        if (slot == -1 && stack.m_41768_()) {
            int free = m_36062_();
            if (free < 0) return false;
            f_35974_.set(free, stack.m_41777_());
            stack.m_41764_(0);
            setChanged();
            return true;
        }
        if (slot >= 0) {
            if (!getItem(slot).m_41619_()) return false;
            setItem(slot, stack.m_41777_());
            stack.m_41764_(0);
            return true;
        }
        while (!stack.m_41619_()) {
            int target = m_36050_(stack);
            if (target == -1) target = m_36062_();
            if (target == -1) break;
            ItemStack there = getItem(target);
            if (there.m_41619_()) {
                int n = Math.min(stack.m_41613_(), stack.m_41741_());
                ItemStack put = stack.m_41777_();
                put.m_41764_(n);
                setItem(target, put);
                stack.m_41774_(n);
            } else {
                int n = Math.min(stack.m_41613_(), there.m_41741_() - there.m_41613_());
                there.m_41764_(there.m_41613_() + n);
                stack.m_41774_(n);
            }
        }
        setChanged();
        return stack.m_41619_();
    }

    public boolean m_36063_(ItemStack stack) {
        for (List<ItemStack> l : List.of(f_35974_, f_35975_, f_35976_)) for (ItemStack s : l) if (!s.m_41619_() && ItemStack.m_41656_(s, stack)) return true;
        return false;
    }
    public int m_18947_(Item item) { return countItem(item); }

}
