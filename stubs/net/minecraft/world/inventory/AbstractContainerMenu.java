// Stand-in for Minecraft's net.minecraft.world.inventory.AbstractContainerMenu (1.20.1).
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import javax.annotation.Nullable;
import java.util.ArrayList;
import java.util.List;

public abstract class AbstractContainerMenu {
    public final List<Slot> slots = new ArrayList<>();
    public final List<Slot> f_38839_ = slots;
    public final int containerId;
    public final int f_38840_;
    @Nullable private final MenuType<?> menuType;
    private final List<ItemStack> lastSlots = new ArrayList<>();
    private final List<ContainerData> dataSets = new ArrayList<>();
    private final List<int[]> lastData = new ArrayList<>();
    private final List<ContainerListener> listeners = new ArrayList<>();
    private ItemStack carried = ItemStack.f_41583_;

    protected AbstractContainerMenu(@Nullable MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = this.f_38840_ = containerId;
    }

    /**
     * Returns null for a menu built without a type, where Minecraft's getType throws
     * UnsupportedOperationException.
     */
    public MenuType<?> getType() { return menuType; }
    public MenuType<?> m_6772_() { return getType(); }

    protected Slot addSlot(Slot slot) {
        slot.index = slot.f_40219_ = slots.size();
        slots.add(slot);
        lastSlots.add(ItemStack.f_41583_);
        return slot;
    }

    protected void addDataSlots(ContainerData data) {
        dataSets.add(data);
        lastData.add(new int[data.m_6499_()]);
    }

    protected static void checkContainerSize(Container container, int min) {
        if (container.m_6643_() < min) throw new IllegalArgumentException("Container size " + container.m_6643_() + " is smaller than expected " + min);
    }

    protected static void checkContainerDataCount(ContainerData data, int min) {
        if (data.m_6499_() < min) throw new IllegalArgumentException("Container data count " + data.m_6499_() + " is smaller than expected " + min);
    }

    public void setData(int index, int value) {
        for (ContainerData d : dataSets) {
            if (index < d.m_6499_()) { d.m_8050_(index, value); return; }
            index -= d.m_6499_();
        }
    }

    public void addSlotListener(ContainerListener listener) { if (!listeners.contains(listener)) { listeners.add(listener); broadcastChanges(); } }

    /**
     * Only informs listeners; Minecraft's menu also syncs slots, data and the carried stack to the
     * client through its synchronizer.
     */
    public void broadcastChanges() {
        for (int i = 0; i < slots.size(); i++) {
            ItemStack now = slots.get(i).m_7993_();
            if (!ItemStack.m_41728_(lastSlots.get(i), now)) {
                ItemStack copy = now.m_41777_();
                lastSlots.set(i, copy);
                for (ContainerListener l : listeners) l.slotChanged(this, i, copy);
            }
        }
        int base = 0;
        for (int d = 0; d < dataSets.size(); d++) {
            ContainerData data = dataSets.get(d);
            int[] last = lastData.get(d);
            for (int i = 0; i < last.length; i++) {
                int v = data.m_6413_(i);
                if (v != last[i]) {
                    last[i] = v;
                    for (ContainerListener l : listeners) l.dataChanged(this, base + i, v);
                }
            }
            base += last.length;
        }
    }

    // Overridable hooks: the host calls the SRG name, whose default calls the mapped one.
    public ItemStack m_7648_(Player player, int index) { return quickMoveStack(player, index); }
    /**
     * Returns the empty stack by default, while in Minecraft quickMoveStack and stillValid are
     * abstract and every menu must supply them.
     */
    public ItemStack quickMoveStack(Player player, int index) { return ItemStack.f_41583_; }
    public boolean m_6875_(Player player) { return stillValid(player); }
    public boolean stillValid(Player player) { return true; }
    public boolean m_6366_(Player player, int buttonId) { return clickMenuButton(player, buttonId); }
    public boolean clickMenuButton(Player player, int buttonId) { return false; }
    public void m_6877_(Player player) { removed(player); }

    /**
     * Hands the carried stack to the inventory of any player and then clears it; Minecraft acts
     * only for server players and drops the stack for dead or disconnected ones.
     */
    public void removed(Player player) {
        if (!carried.m_41619_()) {
            player.m_150109_().m_150079_(carried);
            carried = ItemStack.f_41583_;
        }
    }

    /**
     * Always hands each stack to the inventory, where Minecraft drops the stacks of a dead or
     * disconnected player instead.
     */
    protected void clearContainer(Player player, Container container) {
        for (int i = 0; i < container.m_6643_(); i++) {
            ItemStack stack = container.m_8016_(i);
            if (!stack.m_41619_()) player.m_150109_().m_150079_(stack);
        }
    }

    protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        int i = reverse ? end - 1 : start;
        if (stack.m_41753_()) {
            while (!stack.m_41619_() && (reverse ? i >= start : i < end)) {
                Slot slot = slots.get(i);
                ItemStack here = slot.m_7993_();
                if (!here.m_41619_() && ItemStack.m_150942_(stack, here)) {
                    int max = slot.m_5866_(here);
                    int total = here.m_41613_() + stack.m_41613_();
                    if (total <= max) {
                        stack.m_41764_(0);
                        here.m_41764_(total);
                        slot.m_6654_();
                        moved = true;
                    } else if (here.m_41613_() < max) {
                        stack.m_41774_(max - here.m_41613_());
                        here.m_41764_(max);
                        slot.m_6654_();
                        moved = true;
                    }
                }
                i += reverse ? -1 : 1;
            }
        }
        if (!stack.m_41619_()) {
            i = reverse ? end - 1 : start;
            while (reverse ? i >= start : i < end) {
                Slot slot = slots.get(i);
                if (slot.m_7993_().m_41619_() && slot.m_5857_(stack)) {
                    int max = slot.m_5866_(stack);
                    slot.m_5852_(stack.m_41620_(Math.min(stack.m_41613_(), max)));
                    slot.m_6654_();
                    moved = true;
                    break;
                }
                i += reverse ? -1 : 1;
            }
        }
        return moved;
    }

    /**
     * Handles only QUICK_MOVE and PICKUP on a slot of the menu; SWAP, CLONE, THROW, QUICK_CRAFT,
     * PICKUP_ALL and clicks outside the menu only broadcast, unlike Minecraft.
     */
    public void clicked(int slotId, int button, ClickType type, Player player) {
        if (type == ClickType.QUICK_MOVE) {
            if (slotId < 0 || slotId >= slots.size()) return;
            ItemStack moved = m_7648_(player, slotId);
            while (!moved.m_41619_() && ItemStack.m_41656_(slots.get(slotId).m_7993_(), moved)) moved = m_7648_(player, slotId);
        } else if (type == ClickType.PICKUP) {
            if (slotId < 0 || slotId >= slots.size()) return;
            Slot slot = slots.get(slotId);
            ItemStack here = slot.m_7993_();
            if (carried.m_41619_()) {
                if (!here.m_41619_()) {
                    int n = button == 0 ? here.m_41613_() : (here.m_41613_() + 1) / 2;
                    carried = slot.m_150647_(n, Integer.MAX_VALUE, player);
                }
            } else if (slot.m_5857_(carried)) {
                if (here.m_41619_() || ItemStack.m_150942_(here, carried)) {
                    carried = slot.m_150656_(carried, button == 0 ? carried.m_41613_() : 1);
                } else if (slot.m_8010_(player) && carried.m_41613_() <= slot.m_5866_(carried)) {
                    ItemStack old = here;
                    slot.m_5852_(carried);
                    carried = old;
                }
            }
            slot.m_6654_();
        }
        broadcastChanges();
    }

    protected Slot m_38897_(Slot slot) { return addSlot(slot); }
    protected void m_38884_(ContainerData data) { addDataSlots(data); }
    protected static void m_38869_(Container container, int min) { checkContainerSize(container, min); }
    protected static void m_38886_(ContainerData data, int min) { checkContainerDataCount(data, min); }
    public void m_38946_() { broadcastChanges(); }
    protected void m_150411_(Player player, Container container) { clearContainer(player, container); }
    protected boolean m_38903_(ItemStack stack, int start, int end, boolean reverse) { return moveItemStackTo(stack, start, end, reverse); }
    public void m_150399_(int slotId, int button, ClickType type, Player player) { clicked(slotId, button, type, player); }
}
