// Stand-in for Minecraft's net.minecraft.world.item.enchantment.EnchantmentCategory (1.20.1).
package net.minecraft.world.item.enchantment;

import net.minecraft.world.item.FishingRodItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.SwordItem;

public enum EnchantmentCategory {
    ARMOR, ARMOR_FEET, ARMOR_LEGS, ARMOR_CHEST, ARMOR_HEAD, WEAPON, DIGGER, FISHING_ROD, TRIDENT, BREAKABLE, BOW, WEARABLE, CROSSBOW, VANISHABLE;

    public boolean canEnchant(Item item) {
        return switch (this) {
            case FISHING_ROD -> item instanceof FishingRodItem;
            case WEAPON -> item instanceof SwordItem;
            case BREAKABLE, VANISHABLE -> item.canBeDepleted();
            default -> true;
        };
    }
}
