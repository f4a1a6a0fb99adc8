// Stand-in for Minecraft's net.minecraft.world.item.Tier (1.20.1).
package net.minecraft.world.item;

import net.minecraft.world.item.crafting.Ingredient;

public interface Tier {
    int getUses();
    float getSpeed();
    float getAttackDamageBonus();
    int getLevel();
    int getEnchantmentValue();
    Ingredient getRepairIngredient();

    default int m_6609_() { return getUses(); }
    default float m_6624_() { return getSpeed(); }
    default float m_6631_() { return getAttackDamageBonus(); }
    default int m_6604_() { return getLevel(); }
    default int m_6601_() { return getEnchantmentValue(); }
    default Ingredient m_6282_() { return getRepairIngredient(); }
}
