// Stand-in for Minecraft's net.minecraft.world.item.TooltipFlag (1.20.1).
package net.minecraft.world.item;

public interface TooltipFlag {
    record Default(boolean advanced, boolean creative) implements TooltipFlag {
    }
}
