// Stand-in for Minecraft's net.minecraft.world.item.TieredItem (1.20.1).
package net.minecraft.world.item;

public class TieredItem extends Item {
    private final Tier tier;

    public TieredItem(Tier tier, Properties properties) {
        super(properties.m_41499_(tier.m_6609_()));
        this.tier = tier;
    }

    @Override public int getEnchantmentValue() { return tier.m_6601_(); }
}
