// Stand-in for Minecraft's net.minecraft.world.item.TooltipFlag (1.20.1).
package net.minecraft.world.item;

public interface TooltipFlag {
    Default NORMAL = new Default(false, false);
    Default ADVANCED = new Default(true, false);
    Default f_256752_ = NORMAL;
    Default f_256730_ = ADVANCED;

    boolean isAdvanced();

    default boolean isCreative() { return false; }

    default boolean m_7050_() { return isAdvanced(); }

    record Default(boolean advanced, boolean creative) implements TooltipFlag {
        @Override public boolean isAdvanced() { return advanced; }
        @Override public boolean isCreative() { return creative; }
    }
}
