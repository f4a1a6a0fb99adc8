// Stand-in for Minecraft's net.minecraft.world.item.trading.MerchantOffer (1.20.1).
package net.minecraft.world.item.trading;

import net.minecraft.world.item.ItemStack;

/**
 * Only the base first cost and the result can be read. Vanilla's adjusted cost, second-cost
 * getter, use counting and stock checks are absent, so the other fields are never read.
 */
public class MerchantOffer {
    private final ItemStack baseCostA;
    private final ItemStack costB;
    private final ItemStack result;
    private int uses;
    private final int maxUses;
    private final int xp;
    private final float priceMultiplier;
    private int demand;

    public MerchantOffer(ItemStack costA, ItemStack result, int maxUses, int xp, float priceMultiplier) {
        this(costA, ItemStack.f_41583_, result, maxUses, xp, priceMultiplier);
    }

    public MerchantOffer(ItemStack costA, ItemStack costB, ItemStack result, int maxUses, int xp, float priceMultiplier) {
        this(costA, costB, result, 0, maxUses, xp, priceMultiplier);
    }

    public MerchantOffer(ItemStack costA, ItemStack costB, ItemStack result, int uses, int maxUses, int xp, float priceMultiplier) {
        this(costA, costB, result, uses, maxUses, xp, priceMultiplier, 0);
    }

    public MerchantOffer(ItemStack costA, ItemStack costB, ItemStack result, int uses, int maxUses, int xp, float priceMultiplier, int demand) {
        this.baseCostA = costA;
        this.costB = costB;
        this.result = result;
        this.uses = uses;
        this.maxUses = maxUses;
        this.xp = xp;
        this.priceMultiplier = priceMultiplier;
        this.demand = demand;
    }

    public ItemStack getBaseCostA() { return baseCostA; }

    public ItemStack getResult() { return result; }

    public ItemStack m_45352_() { return getBaseCostA(); }
    public ItemStack m_45368_() { return getResult(); }
}
