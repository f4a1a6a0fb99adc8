// Stand-in for Minecraft's net.minecraft.world.entity.projectile.ThrowableItemProjectile (1.20.1).
package net.minecraft.world.entity.projectile;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class ThrowableItemProjectile extends ThrowableProjectile {
    private ItemStack item = ItemStack.f_41583_;

    public ThrowableItemProjectile(EntityType<? extends ThrowableItemProjectile> type, Level level) {
        super(type, level);
    }

    public ThrowableItemProjectile(EntityType<? extends ThrowableItemProjectile> type, LivingEntity shooter, Level level) {
        super(type, shooter, level);
    }

    public void m_37446_(ItemStack stack) {
        item = stack.m_41777_();
        if (!item.m_41619_()) item.m_41764_(1);
    }

    protected Item m_7881_() { return getDefaultItem(); }
    /**
     * Null here, where Minecraft declares it abstract, so subclasses without an override show the
     * empty stack.
     */
    protected Item getDefaultItem() { return null; }

    public ItemStack m_7846_() {
        if (!item.m_41619_()) return item;
        Item def = m_7881_();
        return def == null ? ItemStack.f_41583_ : new ItemStack(def);
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        if (!item.m_41619_()) tag.m_128365_("Item", item.m_41739_(new CompoundTag()));
    }
    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        if (tag.m_128441_("Item")) item = ItemStack.m_41712_(tag.m_128469_("Item"));
    }
}
