// Stand-in for Minecraft's net.minecraft.world.item.enchantment.Enchantments (1.20.1): a subset of the vanilla enchantments.
package net.minecraft.world.item.enchantment;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class Enchantments {
    public static final Enchantment PROTECTION = register("protection", Enchantment.Rarity.COMMON, EnchantmentCategory.ARMOR, 4);
    public static final Enchantment FIRE_PROTECTION = register("fire_protection", Enchantment.Rarity.UNCOMMON, EnchantmentCategory.ARMOR, 4);
    public static final Enchantment FEATHER_FALLING = register("feather_falling", Enchantment.Rarity.UNCOMMON, EnchantmentCategory.ARMOR_FEET, 4);
    public static final Enchantment RESPIRATION = register("respiration", Enchantment.Rarity.RARE, EnchantmentCategory.ARMOR_HEAD, 3);
    public static final Enchantment AQUA_AFFINITY = register("aqua_affinity", Enchantment.Rarity.RARE, EnchantmentCategory.ARMOR_HEAD, 1);
    public static final Enchantment DEPTH_STRIDER = register("depth_strider", Enchantment.Rarity.RARE, EnchantmentCategory.ARMOR_FEET, 3);
    public static final Enchantment SHARPNESS = register("sharpness", Enchantment.Rarity.COMMON, EnchantmentCategory.WEAPON, 5);
    public static final Enchantment SMITE = register("smite", Enchantment.Rarity.UNCOMMON, EnchantmentCategory.WEAPON, 5);
    public static final Enchantment KNOCKBACK = register("knockback", Enchantment.Rarity.UNCOMMON, EnchantmentCategory.WEAPON, 2);
    public static final Enchantment FIRE_ASPECT = register("fire_aspect", Enchantment.Rarity.RARE, EnchantmentCategory.WEAPON, 2);
    public static final Enchantment MOB_LOOTING = register("looting", Enchantment.Rarity.RARE, EnchantmentCategory.WEAPON, 3);
    public static final Enchantment BLOCK_EFFICIENCY = register("efficiency", Enchantment.Rarity.COMMON, EnchantmentCategory.DIGGER, 5);
    public static final Enchantment SILK_TOUCH = register("silk_touch", Enchantment.Rarity.VERY_RARE, EnchantmentCategory.DIGGER, 1);
    public static final Enchantment UNBREAKING = register("unbreaking", Enchantment.Rarity.UNCOMMON, EnchantmentCategory.BREAKABLE, 3);
    public static final Enchantment BLOCK_FORTUNE = register("fortune", Enchantment.Rarity.RARE, EnchantmentCategory.DIGGER, 3);
    public static final Enchantment POWER_ARROWS = register("power", Enchantment.Rarity.COMMON, EnchantmentCategory.BOW, 5);
    public static final Enchantment INFINITY_ARROWS = register("infinity", Enchantment.Rarity.VERY_RARE, EnchantmentCategory.BOW, 1);
    public static final Enchantment FISHING_LUCK = register("luck_of_the_sea", Enchantment.Rarity.RARE, EnchantmentCategory.FISHING_ROD, 3);
    public static final Enchantment FISHING_SPEED = register("lure", Enchantment.Rarity.RARE, EnchantmentCategory.FISHING_ROD, 3);
    public static final Enchantment LOYALTY = register("loyalty", Enchantment.Rarity.UNCOMMON, EnchantmentCategory.TRIDENT, 3);
    public static final Enchantment IMPALING = register("impaling", Enchantment.Rarity.RARE, EnchantmentCategory.TRIDENT, 5);
    public static final Enchantment RIPTIDE = register("riptide", Enchantment.Rarity.RARE, EnchantmentCategory.TRIDENT, 3);
    public static final Enchantment CHANNELING = register("channeling", Enchantment.Rarity.VERY_RARE, EnchantmentCategory.TRIDENT, 1);
    public static final Enchantment MENDING = register("mending", Enchantment.Rarity.RARE, EnchantmentCategory.BREAKABLE, 1, true, false);
    public static final Enchantment VANISHING_CURSE = register("vanishing_curse", Enchantment.Rarity.VERY_RARE, EnchantmentCategory.VANISHABLE, 1, true, true);
    public static final Enchantment f_44987_ = BLOCK_FORTUNE;

    private static Enchantment register(String id, Enchantment.Rarity rarity, EnchantmentCategory category, int maxLevel) {
        return register(id, rarity, category, maxLevel, false, false);
    }

    private static Enchantment register(String id, Enchantment.Rarity rarity, EnchantmentCategory category, int maxLevel, boolean treasure, boolean curse) {
        Enchantment e = new Enchantment(rarity, category, maxLevel, treasure, curse);
        ForgeRegistries.ENCHANTMENTS.register(ResourceLocation.fromNamespaceAndPath("minecraft", id), e);
        return e;
    }
}
