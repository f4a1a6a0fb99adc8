// Stand-in for Minecraft's net.minecraft.world.item.enchantment.EnchantmentCategory (1.20.1).
package net.minecraft.world.item.enchantment;

/**
 * Unlike vanilla, no constant has a test for which items it fits.
 */
public enum EnchantmentCategory {
    ARMOR, ARMOR_FEET, ARMOR_LEGS, ARMOR_CHEST, ARMOR_HEAD, WEAPON, DIGGER, FISHING_ROD, TRIDENT, BREAKABLE, BOW, WEARABLE, CROSSBOW, VANISHABLE;
}
