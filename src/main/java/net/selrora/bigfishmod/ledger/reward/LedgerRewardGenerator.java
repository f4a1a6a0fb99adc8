/*
 * Turns a reward stage number into a list of item stacks, using the definitions held in
 * LedgerRewardRegistry.INSTANCE. generateRewards first adds every guaranteed item of the stage.
 * Then, for each referenced pool, it rolls a number of picks, chooses entries by weight with
 * pickWeighted and builds each stack through buildStackFromEntry, which may call
 * applyEnchantments. Registry lookups that return null are logged and skipped rather than
 * aborting, so a partly broken definition still yields the rewards that do resolve.
 */
package net.selrora.bigfishmod.ledger.reward;

import java.util.ArrayList;
import java.util.List;

import net.selrora.bigfishmod.BigFishMod;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.EnchantedBookItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentInstance;
import net.minecraftforge.registries.ForgeRegistries;

public class LedgerRewardGenerator {
    private LedgerRewardGenerator() {
    }

    /**
     * Returns an empty list, not null, when the stage has no definition. Results keep a fixed
     * order: guaranteed items come first in their JSON order, then pool picks in pool-reference
     * order.
     */
    public static List<ItemStack> generateRewards(int stage, RandomSource random) {
        List<ItemStack> results = new ArrayList<>();
        LedgerRewardRegistry.RewardStageDef stageDef = LedgerRewardRegistry.INSTANCE.getStage(stage);
        if (stageDef == null) {
            BigFishMod.LOGGER.warn("[LedgerReward] Missing stage definition for {}", stage);
            return results;
        }

        for (LedgerRewardRegistry.GuaranteedDef guaranteed : stageDef.guaranteed) {
            Item item = ForgeRegistries.ITEMS.getValue(guaranteed.itemId);
            if (item == null) {
                BigFishMod.LOGGER.warn("[LedgerReward] Missing guaranteed item {}", guaranteed.itemId);
                continue;
            }
            // 奖励数量（count）完全由 JSON 决定
            ItemStack stack = new ItemStack(item, Math.max(1, guaranteed.count));
            results.add(stack);
        }

        for (LedgerRewardRegistry.PoolRefDef poolRef : stageDef.poolRefs) {
            LedgerRewardRegistry.RewardPoolDef pool = LedgerRewardRegistry.INSTANCE.getPool(poolRef.poolId);
            if (pool == null) {
                BigFishMod.LOGGER.warn("[LedgerReward] Missing pool {}", poolRef.poolId);
                continue;
            }
            // Example: min_rolls 1, max_rolls 1 and roll_bonus 2 give three picks. A negative
            // roll_bonus is clamped to 0, so it never removes rolls.
            int rolls = LedgerRewardRegistry.randomBetween(random, pool.minRolls, pool.maxRolls);
            rolls += Math.max(0, poolRef.rollBonus);

            for (int i = 0; i < rolls; i++) {
                // Each roll picks independently, so the same entry can be added several times as
                // separate stacks.
                LedgerRewardRegistry.RewardEntryDef picked = pickWeighted(pool.entries, random);
                if (picked == null) {
                    continue;
                }
                ItemStack stack = buildStackFromEntry(picked, random);
                if (!stack.m_41619_()) {
                    results.add(stack);
                }
            }
        }

        return results;
    }

    /**
     * Each entry weighs at least 1, so zero or negative weights still get a chance. Example with
     * weights 3, 0, 2: they are clamped to 3, 1, 2 for a total of 6, and a roll of 3 moves the
     * cursor to 3 and then 4, so the second entry is returned. Since each entry adds at least 1,
     * the total is zero for an empty list.
     */
    private static LedgerRewardRegistry.RewardEntryDef pickWeighted(List<LedgerRewardRegistry.RewardEntryDef> entries,
                                                                   RandomSource random) {
        int totalWeight = 0;
        for (LedgerRewardRegistry.RewardEntryDef entry : entries) {
            totalWeight += Math.max(1, entry.weight);
        }
        if (totalWeight <= 0) {
            return null;
        }
        int roll = random.m_188503_(totalWeight);
        int cursor = 0;
        for (LedgerRewardRegistry.RewardEntryDef entry : entries) {
            cursor += Math.max(1, entry.weight);
            if (roll < cursor) {
                return entry;
            }
        }
        // Reached only if the walk ends without the roll falling below a cursor value; it then
        // falls back to the last entry, or null for an empty list.
        return entries.isEmpty() ? null : entries.get(entries.size() - 1);
    }

    private static ItemStack buildStackFromEntry(LedgerRewardRegistry.RewardEntryDef entry, RandomSource random) {
        Item item = ForgeRegistries.ITEMS.getValue(entry.itemId);
        if (item == null) {
            BigFishMod.LOGGER.warn("[LedgerReward] Missing item {}", entry.itemId);
            return ItemStack.f_41583_;
        }
        // 随机奖励数量同样完全由 JSON 决定
        int count = LedgerRewardRegistry.randomBetween(random, Math.max(1, entry.minCount), Math.max(entry.minCount, entry.maxCount));
        ItemStack stack = new ItemStack(item, count);
        if (!entry.enchantments.isEmpty()) {
            applyEnchantments(stack, entry.enchantments, random);
        }
        return stack;
    }

    private static void applyEnchantments(ItemStack stack, List<LedgerRewardRegistry.EnchantDef> enchantments, RandomSource random) {
        for (LedgerRewardRegistry.EnchantDef enchDef : enchantments) {
            ResourceLocation enchantId = enchDef.id;
            Enchantment enchantment = ForgeRegistries.ENCHANTMENTS.getValue(enchantId);
            if (enchantment == null) {
                BigFishMod.LOGGER.warn("[LedgerReward] Missing enchantment {}", enchantId);
                continue;
            }
            // 附魔等级完全由 JSON 决定（固定或随机）；这里不读取任何箱子难度或玩家数据
            int level = Math.max(1, enchDef.resolveLevel(random));
            // A stack of Items.f_42690_ gets the enchantment through EnchantedBookItem.m_41153_,
            // and any other stack gets it through m_41663_. Levels below 1 from resolveLevel are
            // raised to 1 first.
            if (stack.m_150930_(Items.f_42690_)) {
                EnchantedBookItem.m_41153_(stack, new EnchantmentInstance(enchantment, level));
            } else {
                stack.m_41663_(enchantment, level);
            }
        }
    }
}
