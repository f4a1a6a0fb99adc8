package net.selrora.bigfishmod.item.custom;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.FishingRodItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class ModFishingRodItem extends FishingRodItem {

    private final int durability;
    private final int luckModifier;

    public ModFishingRodItem(Properties properties, int durability, int luckModifier) {
        // Sets the rod's max damage. The durability field stays as a copy.
        super(properties.m_41503_(durability));
        this.durability = durability;
        this.luckModifier = luckModifier;
    }

    public int getUseDuration(ItemStack stack, LivingEntity entity) {
        // 720000 ticks is ten hours at 20 ticks per second, so holding the use never ends on its
        // own.
        return 720000; // 很长的持续时间
    }

    @Override
    public boolean m_8120_(ItemStack stack) {
        // Always enchantable, whatever other state the stack has.
        return true;
    }


    /**
     * The enchantability value is the luckModifier passed to the constructor.
     */
    public int m_6473_() {
        return luckModifier; // 附魔能力取幸运值
    }
}
