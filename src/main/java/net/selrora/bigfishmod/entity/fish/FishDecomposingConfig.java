/*
 * Works out what the gem infusing station gives back for a fish and returns the result as a list
 * of item stacks. Both getDecomposeResults overloads first choose a list of DecomposeEntry. They
 * then pass it to roll, which adds up counts per item in an insertion-ordered map, and to
 * toStacks, which splits those totals into stacks. VANILLA_DROPS is filled once in the static
 * block and is searched before FishManager.FOOD_ITEMS. canDecompose accepts those same items plus
 * any CustomFishTrophyItem.
 */
package net.selrora.bigfishmod.entity.fish;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.selrora.bigfishmod.item.ModItems;
import net.selrora.bigfishmod.item.custom.CustomFishTrophyItem;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.RegistryObject;

/**
 * What the gem infusing station turns fish into. Trophy fish use their definition's
 * decompose_drops, filtered by min_level; a fish's food item uses fillet_drops (or decompose_drops
 * when it has none) at level 1; the four vanilla fish use a fixed table. Each drop rolls its chance once per fish.
 */
public final class FishDecomposingConfig {
    /**
     * Keys are suppliers, so each item constant is read only when a lookup runs. For the same
     * reason the map is never queried with get; vanillaDrops walks it in insertion order and the
     * first key whose supplier returns the item wins.
     */
    private static final Map<Supplier<Item>, List<FishDefinition.DecomposeEntry>> VANILLA_DROPS = new LinkedHashMap<>();

    static {
        // These lists are rolled at level 1 by the Item overload of getDecomposeResults, and they
        // are matched before any fish food item is considered.
        VANILLA_DROPS.put(() -> Items.f_42526_, List.of(
                new FishDefinition.DecomposeEntry(() -> ModItems.FISH_FILLET_A.get(), 1, 1, 0.6F, 1),
                new FishDefinition.DecomposeEntry(() -> ModItems.SILVER_SCALES.get(), 1, 1, 0.2F, 1)));
        VANILLA_DROPS.put(() -> Items.f_42527_, List.of(
                new FishDefinition.DecomposeEntry(() -> ModItems.FISH_FILLET_B.get(), 1, 1, 0.6F, 1),
                new FishDefinition.DecomposeEntry(() -> ModItems.SILVER_SCALES.get(), 1, 1, 0.2F, 1)));
        VANILLA_DROPS.put(() -> Items.f_42528_, List.of(
                new FishDefinition.DecomposeEntry(() -> ModItems.COLORFUL_SCALES.get(), 1, 1, 0.5F, 1)));
        VANILLA_DROPS.put(() -> Items.f_42529_, List.of(
                new FishDefinition.DecomposeEntry(() -> ModItems.FISH_OIL.get(), 1, 1, 0.4F, 1),
                new FishDefinition.DecomposeEntry(() -> ModItems.FISH_SKIN.get(), 1, 1, 0.2F, 1)));
    }

    private FishDecomposingConfig() {
    }

    /**
     * A food item is accepted even when its FishDefinition is missing or has no entries, so a true
     * result here can still yield an empty drop list.
     */
    public static boolean canDecompose(ItemStack stack) {
        if (stack == null || stack.m_41619_()) {
            return false;
        }
        Item item = stack.m_41720_();
        return item instanceof CustomFishTrophyItem || fishIdOfFoodItem(item) != null || vanillaDrops(item) != null;
    }

    /**
     * Drops for a stack of quantity non-trophy fish items; an unknown item gives an empty list.
     */
    public static List<ItemStack> getDecomposeResults(Item item, int quantity, RandomSource random) {
        // The vanilla table is checked first, so an item that is both a vanilla key and a
        // FOOD_ITEMS value uses the fixed table.
        List<FishDefinition.DecomposeEntry> drops = vanillaDrops(item);
        if (drops == null) {
            String fishId = fishIdOfFoodItem(item);
            if (fishId == null) {
                return List.of();
            }
            FishDefinition def = FishContent.DEFINITIONS.get(fishId);
            // A missing definition gives no drops; otherwise fillet entries are used if there are
            // any, and decompose entries only when the fillet list is empty.
            drops = def == null ? List.of() : !def.filletEntries().isEmpty() ? def.filletEntries() : def.decomposeEntries();
        }
        Map<Item, Integer> totals = new LinkedHashMap<>();
        // Each fish rolls separately at level 1, and zero or negative quantity rolls nothing. For
        // example, 3 fish against a single entry can total anywhere from 0 to 3 hits on that
        // entry.
        for (int i = 0; i < Math.max(0, quantity); i++) {
            roll(drops, 1, random, totals);
        }
        return toStacks(totals);
    }

    /**
     * Drops for one trophy fish of the given type and level.
     */
    public static List<ItemStack> getDecomposeResults(String fishType, int level, RandomSource random) {
        // A null or unknown fish type leaves the drop list empty, so the call returns an empty
        // list and never throws.
        FishDefinition def = fishType == null ? null : FishContent.DEFINITIONS.get(fishType);
        List<FishDefinition.DecomposeEntry> drops = def != null ? def.decomposeEntries() : List.of();
        Map<Item, Integer> totals = new LinkedHashMap<>();
        // A level of 0 or below is rolled as level 1.
        roll(drops, Math.max(1, level), random, totals);
        return toStacks(totals);
    }

    private static void roll(List<FishDefinition.DecomposeEntry> drops, int level, RandomSource random, Map<Item, Integer> totals) {
        for (FishDefinition.DecomposeEntry entry : drops) {
            // The level test short-circuits, so the random draw is taken only for entries the
            // level allows; a change in min levels therefore shifts the random sequence for every
            // later entry.
            if (level < entry.minLevel() || random.m_188501_() >= entry.chance()) {
                continue;
            }
            Item item = entry.item().get();
            // An entry whose supplier returns null or Items.f_41852_ is skipped after its chance
            // has already been drawn.
            if (item == null || item == Items.f_41852_) {
                continue;
            }
            // Clamping keeps max - min + 1 at 1 or more, so the bound passed to m_188503_ is
            // always positive. For example, min -1 and max -3 become 0 and 0, which gives a bound
            // of 1.
            int min = Math.max(0, entry.min());
            int max = Math.max(min, entry.max());
            int count = min + random.m_188503_(max - min + 1);
            // Counts of zero are not merged, so the totals map never holds an item with a count of
            // 0.
            if (count > 0) {
                totals.merge(item, count, Integer::sum);
            }
        }
    }

    private static List<ItemStack> toStacks(Map<Item, Integer> totals) {
        List<ItemStack> stacks = new ArrayList<>();
        totals.forEach((item, count) -> {
            int left = count;
            while (left > 0) {
                ItemStack stack = new ItemStack(item);
                // Each stack's size is capped by m_41741_ of a fresh stack, with the cap floored
                // at 1. If that returns 64, a total of 70 becomes stacks of 64 and 6.
                int size = Math.min(left, Math.max(1, stack.m_41741_()));
                stack.m_41764_(size);
                stacks.add(stack);
                left -= size;
            }
        });
        return stacks;
    }

    private static List<FishDefinition.DecomposeEntry> vanillaDrops(Item item) {
        for (Map.Entry<Supplier<Item>, List<FishDefinition.DecomposeEntry>> entry : VANILLA_DROPS.entrySet()) {
            // Items are compared by identity, and each supplier is called anew on every lookup.
            if (entry.getKey().get() == item) {
                return entry.getValue();
            }
        }
        return null;
    }

    private static String fishIdOfFoodItem(Item item) {
        for (Map.Entry<String, RegistryObject<Item>> entry : FishManager.FOOD_ITEMS.entrySet()) {
            // Entries that are not present are skipped before get is called, so unregistered food
            // items never match.
            if (entry.getValue().isPresent() && entry.getValue().get() == item) {
                return entry.getKey();
            }
        }
        return null;
    }
}
