// Stand-in for Minecraft's net.minecraft.world.item.enchantment.Enchantment (1.20.1).
package net.minecraft.world.item.enchantment;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class Enchantment {
    private final Rarity rarity;
    public final EnchantmentCategory category;
    private final int maxLevel;
    private final boolean treasure;
    private final boolean curse;

    /**
     * Vanilla's constructor takes equipment slots instead, and reads max level, treasure and curse
     * from overridable methods. Here they are fixed fields.
     */
    protected Enchantment(Rarity rarity, EnchantmentCategory category, int maxLevel, boolean treasure, boolean curse) {
        this.rarity = rarity;
        this.category = category;
        this.maxLevel = maxLevel;
        this.treasure = treasure;
        this.curse = curse;
    }

    public String getDescriptionId() {
        ResourceLocation id = ForgeRegistries.ENCHANTMENTS.getKey(this);
        return id == null ? "enchantment.unknown" : "enchantment." + id.m_135827_() + "." + id.m_135815_();
    }

    @Override public String toString() { return getDescriptionId(); }

    public enum Rarity {
        COMMON(10), UNCOMMON(5), RARE(2), VERY_RARE(1);

        private final int weight;

        Rarity(int weight) { this.weight = weight; }
    }
}
