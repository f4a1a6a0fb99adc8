// Stand-in for Minecraft's net.minecraft.world.entity.decoration.ItemFrame (1.20.1).
package net.minecraft.world.entity.decoration;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemFrame extends Entity {
    private ItemStack item = ItemStack.f_41583_;
    private int rotation;

    public ItemFrame(EntityType<? extends ItemFrame> type, Level level) {
        super(type, level);
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        // Unlike Minecraft, saves only the item and rotation, with no drop chance, facing,
        // Invisible or Fixed data.
        if (!item.m_41619_()) tag.m_128365_("Item", item.m_41739_(new CompoundTag()));
        tag.m_128405_("ItemRotation", rotation);
    }
    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        if (tag.m_128441_("Item")) item = ItemStack.m_41712_(tag.m_128469_("Item"));
        rotation = tag.m_128451_("ItemRotation");
    }
}
