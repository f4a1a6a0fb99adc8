// Stand-in for Minecraft's net.minecraft.world.item.Tier (1.20.1).
package net.minecraft.world.item;

/**
 * Lacks Minecraft's speed, level and repair-ingredient methods.
 */
public interface Tier {
    int getUses();
    float getAttackDamageBonus();
    int getEnchantmentValue();

    default int m_6609_() { return getUses(); }
    default float m_6631_() { return getAttackDamageBonus(); }
    default int m_6601_() { return getEnchantmentValue(); }
}
