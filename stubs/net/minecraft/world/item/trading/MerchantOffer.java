// Stand-in for Minecraft's net.minecraft.world.item.trading.MerchantOffer (1.20.1).
package net.minecraft.world.item.trading;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

public class MerchantOffer {
    private final ItemStack baseCostA;
    private final ItemStack costB;
    private final ItemStack result;
    private int uses;
    private final int maxUses;
    private final int xp;
    private final float priceMultiplier;
    private int demand;
    private int specialPriceDiff;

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

    public MerchantOffer(CompoundTag tag) {
        this(ItemStack.m_41712_(tag.m_128469_("buy")), ItemStack.m_41712_(tag.m_128469_("buyB")), ItemStack.m_41712_(tag.m_128469_("sell")),
                tag.m_128451_("uses"), tag.m_128441_("maxUses") ? tag.m_128451_("maxUses") : 4, tag.m_128451_("xp"),
                tag.m_128457_("priceMultiplier"), tag.m_128451_("demand"));
        this.specialPriceDiff = tag.m_128451_("specialPrice");
    }

    public ItemStack getBaseCostA() { return baseCostA; }

    public ItemStack getResult() { return result; }
    public int getUses() { return uses; }

    public CompoundTag createTag() {
        CompoundTag tag = new CompoundTag();
        tag.m_128365_("buy", baseCostA.m_41739_(new CompoundTag()));
        tag.m_128365_("sell", result.m_41739_(new CompoundTag()));
        tag.m_128365_("buyB", costB.m_41739_(new CompoundTag()));
        tag.m_128405_("uses", uses);
        tag.m_128405_("maxUses", maxUses);
        tag.m_128405_("xp", xp);
        tag.m_128350_("priceMultiplier", priceMultiplier);
        tag.m_128405_("specialPrice", specialPriceDiff);
        tag.m_128405_("demand", demand);
        return tag;
    }

    public ItemStack m_45352_() { return getBaseCostA(); }
    public ItemStack m_45368_() { return getResult(); }
}
