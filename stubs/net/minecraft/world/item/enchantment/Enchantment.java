// Stand-in for Minecraft's net.minecraft.world.item.enchantment.Enchantment (1.20.1).
package net.minecraft.world.item.enchantment;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public class Enchantment {
    private final Rarity rarity;
    public final EnchantmentCategory category;
    private final int maxLevel;
    private final boolean treasure;
    private final boolean curse;

    protected Enchantment(Rarity rarity, EnchantmentCategory category, int maxLevel) { this(rarity, category, maxLevel, false, false); }

    protected Enchantment(Rarity rarity, EnchantmentCategory category, int maxLevel, boolean treasure, boolean curse) {
        this.rarity = rarity;
        this.category = category;
        this.maxLevel = maxLevel;
        this.treasure = treasure;
        this.curse = curse;
    }

    public Rarity getRarity() { return rarity; }
    public int getMinLevel() { return 1; }
    public int getMaxLevel() { return maxLevel; }
    public boolean isTreasureOnly() { return treasure; }
    public boolean isCurse() { return curse; }
    public boolean canEnchant(ItemStack stack) { return category.canEnchant(stack.m_41720_()); }

    public String getDescriptionId() {
        ResourceLocation id = ForgeRegistries.ENCHANTMENTS.getKey(this);
        return id == null ? "enchantment.unknown" : "enchantment." + id.m_135827_() + "." + id.m_135815_();
    }

    public Component getFullname(int level) {
        MutableComponent name = Component.m_237115_(getDescriptionId());
        name.m_130940_(curse ? ChatFormatting.RED : ChatFormatting.GRAY);
        if (level != 1 || maxLevel != 1) name.m_130946_(" " + level);
        return name;
    }

    public Rarity m_44699_() { return getRarity(); }
    public int m_44702_() { return getMinLevel(); }
    public int m_6586_() { return getMaxLevel(); }
    public boolean m_6591_() { return isTreasureOnly(); }
    public boolean m_6589_() { return isCurse(); }
    public boolean m_6081_(ItemStack stack) { return canEnchant(stack); }
    public String m_44704_() { return getDescriptionId(); }
    public Component m_44700_(int level) { return getFullname(level); }

    @Override public String toString() { return getDescriptionId(); }

    public enum Rarity {
        COMMON(10), UNCOMMON(5), RARE(2), VERY_RARE(1);

        private final int weight;

        Rarity(int weight) { this.weight = weight; }

        public int getWeight() { return weight; }
        public int m_44716_() { return weight; }
    }
}
