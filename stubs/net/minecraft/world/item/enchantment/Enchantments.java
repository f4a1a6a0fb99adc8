// Stand-in for Minecraft's net.minecraft.world.item.enchantment.Enchantments (1.20.1): a subset of the vanilla enchantments.
package net.minecraft.world.item.enchantment;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Only fortune, luck of the sea and lure exist, each as a plain Enchantment. Vanilla has many
 * more, most of them their own subclasses.
 */
public class Enchantments {
    public static final Enchantment BLOCK_FORTUNE = register("fortune", Enchantment.Rarity.RARE, EnchantmentCategory.DIGGER, 3);
    public static final Enchantment FISHING_LUCK = register("luck_of_the_sea", Enchantment.Rarity.RARE, EnchantmentCategory.FISHING_ROD, 3);
    public static final Enchantment FISHING_SPEED = register("lure", Enchantment.Rarity.RARE, EnchantmentCategory.FISHING_ROD, 3);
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
