// Stand-in for Minecraft's net.minecraft.world.inventory.ContainerListener (1.20.1).
package net.minecraft.world.inventory;

import net.minecraft.world.item.ItemStack;

public interface ContainerListener {
    void slotChanged(AbstractContainerMenu menu, int slot, ItemStack stack);

    void dataChanged(AbstractContainerMenu menu, int index, int value);
}
