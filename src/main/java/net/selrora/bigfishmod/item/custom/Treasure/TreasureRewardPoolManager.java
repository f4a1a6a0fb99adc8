/*
 * Loads reward pools from JSON resources under bigfish_reward_pools into a static map on each
 * resource reload, and later fills containers from them by pool id. apply rebuilds the map,
 * parsing each file through RewardPool.fromJson and RewardEntry.fromJson. fillContainer looks up a
 * pool, asks it to generate stacks and scatters each stack over slots drawn at random from the
 * emptySlots list. A pool draws either by a number of rolls or, when a positive point range is
 * set, by spending a random point budget. fillContainer finds pools only after apply has run, and
 * every caller shares the one map.
 */
package net.selrora.bigfishmod.item.custom.Treasure;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.GsonHelper;
import net.minecraft.util.RandomSource;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.Container;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.ForgeRegistries;

public class TreasureRewardPoolManager extends SimpleJsonResourceReloadListener {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Keyed by the file's resource id, or by the file's own "id" field when that is present.
     */
    private static final Map<ResourceLocation, RewardPool> POOLS = new HashMap<>();

    public TreasureRewardPoolManager() {
        super(GSON, "bigfish_reward_pools");
    }

    @Override
    protected void apply(Map<ResourceLocation, JsonElement> objects, ResourceManager resourceManager, ProfilerFiller profiler) {
        // Clearing first means a pool removed from the data does not linger from the previous
        // load.
        POOLS.clear();
        for (Map.Entry<ResourceLocation, JsonElement> entry : objects.entrySet()) {
            JsonObject json = GsonHelper.m_13918_(entry.getValue(), "reward pool");
            ResourceLocation id = entry.getKey();
            // An explicit "id" overrides the file-derived key, so two files naming the same id
            // collide and the one iterated later replaces the earlier.
            if (json.has("id")) {
                id = new ResourceLocation(GsonHelper.m_13906_(json, "id"));
            }

            RewardPool pool = RewardPool.fromJson(json);
            // Pools that list no entries, or whose items all failed to resolve, are never stored,
            // so fillContainer treats their id like an unknown one.
            if (!pool.entries.isEmpty()) {
                POOLS.put(id, pool);
            }
        }
    }

    /**
     * Returns without effect for an unknown or empty pool id; otherwise each generated stack is
     * placed on its own, and whatever finds no slot is dropped rather than returned to the caller.
     */
    public static void fillContainer(Container container, ResourceLocation poolId, RandomSource random) {
        RewardPool pool = POOLS.get(poolId);
        if (pool == null || pool.entries.isEmpty()) {
            return;
        }

        List<ItemStack> rewards = pool.generate(random);
        for (ItemStack stack : rewards) {
            addStackToContainer(container, stack, random);
        }
    }

    /**
     * Splits the stack into pieces no larger than the m_41741_ limit and places each in a random
     * slot from emptySlots, rebuilding that list on every pass because the last piece changed the
     * container. Example: remaining 100 with a limit of 64 places a piece of 64, then a piece of
     * 36. When emptySlots comes back empty, the rest of the stack is discarded.
     */
    private static void addStackToContainer(Container container, ItemStack stack, RandomSource random) {
        int remaining = stack.m_41613_();
        while (remaining > 0) {
            List<Integer> emptySlots = new ArrayList<>();
            for (int i = 0; i < container.m_6643_(); i++) {
                if (container.m_8020_(i).m_41619_()) {
                    emptySlots.add(i);
                }
            }
            if (emptySlots.isEmpty()) {
                return;
            }

            int slot = emptySlots.get(random.m_188503_(emptySlots.size()));
            ItemStack copy = stack.m_41777_();
            int amount = Math.min(remaining, copy.m_41741_());
            copy.m_41764_(amount);
            container.m_6836_(slot, copy);
            remaining -= amount;
        }
    }

    /**
     * Holds a pool's roll range, point range and resolved entries; it is built only by fromJson
     * and never changed afterwards.
     */
    private static class RewardPool {
        private final int minRolls;
        private final int maxRolls;
        private final int minPoints;
        private final int maxPoints;
        private final List<RewardEntry> entries;

        private RewardPool(int minRolls, int maxRolls, int minPoints, int maxPoints, List<RewardEntry> entries) {
            this.minRolls = minRolls;
            this.maxRolls = maxRolls;
            this.minPoints = minPoints;
            this.maxPoints = maxPoints;
            this.entries = entries;
        }

        private static RewardPool fromJson(JsonObject json) {
            // Defaults chain: max_rolls falls back to min_rolls and max_points to min_points, so a
            // file giving only min_rolls 5 always rolls 5 times, and with no point fields
            // minPoints stays 0 and generate uses rolls.
            int minRolls = GsonHelper.m_13824_(json, "min_rolls", 3);
            int maxRolls = GsonHelper.m_13824_(json, "max_rolls", minRolls);
            int minPoints = GsonHelper.m_13824_(json, "min_points", 0);
            int maxPoints = GsonHelper.m_13824_(json, "max_points", minPoints);

            List<RewardEntry> entries = new ArrayList<>();
            JsonArray array = GsonHelper.m_13933_(json, "entries");
            for (JsonElement element : array) {
                JsonObject entryJson = GsonHelper.m_13918_(element, "reward entry");
                RewardEntry entry = RewardEntry.fromJson(entryJson);
                // Entries whose item fails to resolve come back null and are skipped, so a pool
                // can end up smaller than its file, or empty.
                if (entry != null) {
                    entries.add(entry);
                }
            }

            return new RewardPool(minRolls, maxRolls, minPoints, maxPoints, entries);
        }

        private List<ItemStack> generate(RandomSource random) {
            // Point mode needs minPoints above zero; a file with min_points 10 and max_points 5
            // fails the second check and falls back to rolls.
            if (minPoints > 0 && maxPoints >= minPoints) {
                return generateByPointBudget(random);
            }

            return generateByRolls(random);
        }

        private List<ItemStack> generateByRolls(RandomSource random) {
            List<ItemStack> result = new ArrayList<>();
            // Example: minRolls 2 and maxRolls 4 give 2 plus a draw from 3 values, so 2 to 4
            // rolls; when maxRolls is not above minRolls the count is fixed at minRolls.
            int rolls = minRolls;
            if (maxRolls > minRolls) {
                rolls = minRolls + random.m_188503_(maxRolls - minRolls + 1);
            }

            for (int i = 0; i < rolls; i++) {
                RewardEntry entry = pickWeighted(entries, random);
                // Null only when no entry has a positive weight, in which case every roll yields
                // nothing.
                if (entry != null) {
                    result.add(entry.createStack(random));
                }
            }

            return result;
        }

        /**
         * Repeatedly picks among entries that still fit the remaining budget and subtracts the
         * cost of the stack it made. It stops when the budget reaches zero, nothing fits, a pick
         * fails or a stack comes back empty.
         */
        private List<ItemStack> generateByPointBudget(RandomSource random) {
            List<ItemStack> result = new ArrayList<>();
            int budget = minPoints;
            if (maxPoints > minPoints) {
                budget = minPoints + random.m_188503_(maxPoints - minPoints + 1);
            }

            // Caps the iterations, since entries without a point value never reduce the budget
            int safety = 128;
            while (budget > 0 && safety-- > 0) {
                List<RewardEntry> available = new ArrayList<>();
                for (RewardEntry candidate : entries) {
                    // Only the minimum count has to fit here; the actual count is clamped to the
                    // budget later in createStackWithinBudget.
                    if (candidate.canAffordMinimum(budget)) {
                        available.add(candidate);
                    }
                }

                if (available.isEmpty()) {
                    break;
                }

                RewardEntry entry = pickWeighted(available, random);
                if (entry == null) {
                    break;
                }

                ItemStack stack = entry.createStackWithinBudget(random, budget);
                // For a candidate that passed canAffordMinimum, affordableMax is at least
                // minCount, so this break is reached only if those two checks disagree.
                if (stack.m_41619_()) {
                    break;
                }

                result.add(stack);
                // Zero-cost entries leave the budget unchanged, so a run of them is ended only by
                // the safety counter.
                budget -= entry.getPointCost(stack.m_41613_());
            }

            return result;
        }

        /**
         * Cumulative-weight draw: roll falls in 0 to totalWeight minus 1, and the entry whose
         * weight band holds it wins. Example: weights 3, 0 and 5 give a total of 8; rolls 0 to 2
         * pick the first entry, rolls 3 to 7 the third, and the zero-weight entry is never chosen.
         * Negative weights count as zero.
         */
        private RewardEntry pickWeighted(List<RewardEntry> entries, RandomSource random) {
            int totalWeight = 0;
            for (RewardEntry entry : entries) {
                totalWeight += Math.max(0, entry.weight);
            }
            if (totalWeight <= 0) {
                return null;
            }

            int roll = random.m_188503_(totalWeight);
            for (RewardEntry entry : entries) {
                roll -= Math.max(0, entry.weight);
                if (roll < 0) {
                    return entry;
                }
            }
            // Not reached while totalWeight equals the sum the loop subtracts, since roll drops
            // below zero by the last positive weight.
            return null;
        }
    }

    /**
     * One resolved item with its pick weight, count range and per-item point cost; a pointValue of
     * zero or less makes it free in budget mode.
     */
    private static class RewardEntry {
        private final Item item;
        private final int weight;
        private final int minCount;
        private final int maxCount;
        private final int pointValue;

        private RewardEntry(Item item, int weight, int minCount, int maxCount, int pointValue) {
            this.item = item;
            this.weight = weight;
            this.minCount = minCount;
            this.maxCount = maxCount;
            this.pointValue = pointValue;
        }

        private static RewardEntry fromJson(JsonObject json) {
            String itemName = GsonHelper.m_13906_(json, "item");
            ResourceLocation itemId = new ResourceLocation(itemName);
            Item item = ForgeRegistries.ITEMS.getValue(itemId);
            // A missing item yields null so the pool loader can skip this entry; the registry
            // answers air for an unknown id.
            if (item == null || item == Items.f_41852_) {
                return null;
            }

            // Each numeric field accepts two key names (weight or pick_weight, min_count or
            // min_stack, max_count or max_stack), and the first name wins when both appear.
            int weight = getFlexibleInt(json, "weight", "pick_weight", 1);
            int minCount = getFlexibleInt(json, "min_count", "min_stack", 1);
            int maxCount = getFlexibleInt(json, "max_count", "max_stack", minCount);
            int pointValue = GsonHelper.m_13824_(json, "point_value", 0);
            // Counts are clamped after parsing: a min of 0 becomes 1, and a max below the min is
            // raised to it, so min 4 with max 2 always yields 4. Weight and point_value are left
            // unclamped.
            minCount = Math.max(1, minCount);
            maxCount = Math.max(minCount, maxCount);
            return new RewardEntry(item, weight, minCount, maxCount, pointValue);
        }

        private static int getFlexibleInt(JsonObject json, String firstKey, String secondKey, int fallback) {
            if (json.has(firstKey)) {
                return GsonHelper.m_13927_(json, firstKey);
            }
            if (json.has(secondKey)) {
                return GsonHelper.m_13927_(json, secondKey);
            }
            return fallback;
        }

        private boolean canAffordMinimum(int budget) {
            if (pointValue <= 0) {
                return true;
            }
            // Example: minCount 2 and pointValue 3 need a budget of at least 6.
            return minCount * pointValue <= budget;
        }

        private ItemStack createStack(RandomSource random) {
            int count = minCount;
            if (maxCount > minCount) {
                // Inclusive draw: minCount 1 and maxCount 3 give a count of 1, 2 or 3.
                count = minCount + random.m_188503_(maxCount - minCount + 1);
            }
            return new ItemStack(item, count);
        }

        private ItemStack createStackWithinBudget(RandomSource random, int budget) {
            if (pointValue <= 0) {
                return createStack(random);
            }

            // Example: budget 20, pointValue 3 and counts 2 to 10 give affordableMax = min(10, 6)
            // = 6, so the count lands in 2 to 6; a count of 5 costs 15 and leaves 5 points.
            int affordableMax = Math.min(maxCount, budget / pointValue);
            if (affordableMax < minCount) {
                return ItemStack.f_41583_;
            }

            int count = minCount;
            if (affordableMax > minCount) {
                count = minCount + random.m_188503_(affordableMax - minCount + 1);
            }
            return new ItemStack(item, count);
        }

        /**
         * Matches canAffordMinimum: non-positive point values cost nothing, so they never drain
         * the budget.
         */
        private int getPointCost(int count) {
            if (pointValue <= 0) {
                return 0;
            }
            return pointValue * count;
        }
    }
}
