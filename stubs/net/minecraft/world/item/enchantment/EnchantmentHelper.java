// Stand-in for Minecraft's net.minecraft.world.item.enchantment.EnchantmentHelper (1.20.1).
package net.minecraft.world.item.enchantment;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

import javax.annotation.Nullable;

/**
 * Only the tag helpers, the item level lookup and the two fishing bonuses exist here. Vanilla's
 * enchantment maps, random enchanting, damage and armour bonuses and the rest are absent.
 */
public class EnchantmentHelper {
    public static CompoundTag storeEnchantment(@Nullable ResourceLocation id, int level) {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("id", String.valueOf(id));
        tag.m_128405_("lvl", level);
        return tag;
    }

    public static void setEnchantmentLevel(CompoundTag tag, int level) { tag.m_128405_("lvl", level); }
    public static int getEnchantmentLevel(CompoundTag tag) { return Math.max(0, Math.min(255, tag.m_128451_("lvl"))); }
    @Nullable public static ResourceLocation getEnchantmentId(CompoundTag tag) { return ResourceLocation.m_135820_(tag.m_128461_("id")); }
    @Nullable public static ResourceLocation getEnchantmentId(Enchantment e) { return ForgeRegistries.ENCHANTMENTS.getKey(e); }

    public static int getItemEnchantmentLevel(Enchantment enchantment, ItemStack stack) {
        if (stack.m_41619_()) return 0;
        ResourceLocation id = getEnchantmentId(enchantment);
        ListTag list = stack.m_41785_();
        for (int i = 0; i < list.size(); i++) {
            CompoundTag e = list.m_128728_(i);
            ResourceLocation other = getEnchantmentId(e);
            if (other != null && other.equals(id)) return getEnchantmentLevel(e);
        }
        return 0;
    }

    public static int getFishingLuckBonus(ItemStack stack) { return getItemEnchantmentLevel(Enchantments.FISHING_LUCK, stack); }
    public static int getFishingSpeedBonus(ItemStack stack) { return getItemEnchantmentLevel(Enchantments.FISHING_SPEED, stack); }

    public static CompoundTag m_182443_(@Nullable ResourceLocation id, int level) { return storeEnchantment(id, level); }
    public static void m_182440_(CompoundTag tag, int level) { setEnchantmentLevel(tag, level); }
    public static int m_182438_(CompoundTag tag) { return getEnchantmentLevel(tag); }
    @Nullable public static ResourceLocation m_182446_(CompoundTag tag) { return getEnchantmentId(tag); }
    @Nullable public static ResourceLocation m_182432_(Enchantment e) { return getEnchantmentId(e); }
    public static int m_44843_(Enchantment enchantment, ItemStack stack) { return getItemEnchantmentLevel(enchantment, stack); }
    public static int m_44904_(ItemStack stack) { return getFishingLuckBonus(stack); }
    public static int m_44916_(ItemStack stack) { return getFishingSpeedBonus(stack); }
}
