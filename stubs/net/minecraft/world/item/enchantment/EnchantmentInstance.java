// Stand-in for Minecraft's net.minecraft.world.item.enchantment.EnchantmentInstance (1.20.1).
package net.minecraft.world.item.enchantment;

/**
 * Unlike vanilla, this has no weighted-entry weight taken from the enchantment's rarity.
 */
public class EnchantmentInstance {
    public final Enchantment enchantment;
    public final int level;
    public final Enchantment f_44947_;
    public final int f_44948_;

    public EnchantmentInstance(Enchantment enchantment, int level) {
        this.enchantment = this.f_44947_ = enchantment;
        this.level = this.f_44948_ = level;
    }
}
