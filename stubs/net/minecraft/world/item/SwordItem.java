// Stand-in for Minecraft's net.minecraft.world.item.SwordItem (1.20.1).
package net.minecraft.world.item;

public class SwordItem extends TieredItem {
    private final float attackDamage;
    private final float attackSpeed;

    /**
     * Unlike Minecraft, no attack attribute modifiers are built from these values.
     */
    public SwordItem(Tier tier, int attackDamage, float attackSpeed, Properties properties) {
        super(tier, properties);
        this.attackDamage = attackDamage + tier.m_6631_();
        this.attackSpeed = attackSpeed;
    }
}
