// Stand-in for Minecraft's net.minecraft.world.item.EnchantedBookItem (1.20.1).
package net.minecraft.world.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.EnchantmentInstance;

public class EnchantedBookItem extends Item {
    public static final String TAG_STORED_ENCHANTMENTS = "StoredEnchantments";

    public EnchantedBookItem(Properties properties) { super(properties); }

    /**
     * Minecraft's enchanted book also always shows the foil glint and lists its stored
     * enchantments in the tooltip; this stub overrides neither.
     */
    @Override public boolean isEnchantable(ItemStack stack) { return false; }

    public static ListTag getEnchantments(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        return tag != null ? tag.m_128437_(TAG_STORED_ENCHANTMENTS, 10) : new ListTag();
    }

    public static void addEnchantment(ItemStack stack, EnchantmentInstance instance) {
        ListTag list = getEnchantments(stack);
        ResourceLocation id = EnchantmentHelper.m_182432_(instance.f_44947_);
        boolean found = false;
        for (int i = 0; i < list.size(); i++) {
            CompoundTag e = list.m_128728_(i);
            ResourceLocation other = EnchantmentHelper.m_182446_(e);
            if (other != null && other.equals(id)) {
                if (EnchantmentHelper.m_182438_(e) < instance.f_44948_) EnchantmentHelper.m_182440_(e, instance.f_44948_);
                found = true;
                break;
            }
        }
        if (!found) list.add(EnchantmentHelper.m_182443_(id, instance.f_44948_));
        stack.m_41784_().m_128365_(TAG_STORED_ENCHANTMENTS, list);
    }

    public static void m_41153_(ItemStack stack, EnchantmentInstance instance) { addEnchantment(stack, instance); }
}
