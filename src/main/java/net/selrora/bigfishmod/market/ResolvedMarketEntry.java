/*
 * Holds one offer as resolved for the current period and carries it to the client, encoded field
 * by field in a fixed order over FriendlyByteBuf. The same record decides which sell offer an item
 * stack belongs to. sellMatchPriority ranks exact item matches above tag matches, and
 * findBestSellEntry combines that ranking with a per-item reward comparison to pick one entry per
 * stack. The trade service uses these matching methods both when grouping stacks and when
 * rechecking slots before removal.
 */
package net.selrora.bigfishmod.market;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public record ResolvedMarketEntry(
        String id,
        FishMarketEntry.Page page,
        FishMarketEntry.Category category,
        ItemStack displayStack,
        int tradeAmount,
        long baseSilver,
        long finalSilver,
        FishMarketEntry.Trend trend,
        ResourceLocation targetItem,
        ResourceLocation targetTag
) {
    /**
     * True only for sell entries that name a target tag, whether or not a target item is also set.
     */
    public boolean isSellTagRule() {
        return page == FishMarketEntry.Page.SELL && targetTag != null;
    }

    /**
     * The field order here must match read exactly, with the target item and tag written last as
     * optional values.
     */
    public static void write(FriendlyByteBuf buffer, ResolvedMarketEntry entry) {
        buffer.m_130070_(entry.id());
        buffer.m_130068_(entry.page());
        buffer.m_130068_(entry.category());
        buffer.m_130055_(entry.displayStack());
        buffer.m_130130_(entry.tradeAmount());
        buffer.m_130103_(entry.baseSilver());
        buffer.m_130103_(entry.finalSilver());
        buffer.m_130068_(entry.trend());

        writeNullableLocation(buffer, entry.targetItem());
        writeNullableLocation(buffer, entry.targetTag());
    }

    /**
     * Reads fields in the same order write used them, so a change on one side must be made on the
     * other too.
     */
    public static ResolvedMarketEntry read(FriendlyByteBuf buffer) {
        String id = buffer.m_130277_();
        FishMarketEntry.Page page = buffer.m_130066_(FishMarketEntry.Page.class);
        FishMarketEntry.Category category = buffer.m_130066_(FishMarketEntry.Category.class);
        ItemStack displayStack = buffer.m_130267_();
        int tradeAmount = buffer.m_130242_();
        long baseSilver = buffer.m_130258_();
        long finalSilver = buffer.m_130258_();
        FishMarketEntry.Trend trend = buffer.m_130066_(FishMarketEntry.Trend.class);

        ResourceLocation targetItem = readNullableLocation(buffer);
        ResourceLocation targetTag = readNullableLocation(buffer);

        return new ResolvedMarketEntry(
                id,
                page,
                category,
                displayStack,
                tradeAmount,
                baseSilver,
                finalSilver,
                trend,
                targetItem,
                targetTag
        );
    }

    public static void writeList(FriendlyByteBuf buffer, List<ResolvedMarketEntry> entries) {
        buffer.m_130130_(entries.size());
        for (ResolvedMarketEntry entry : entries) {
            write(buffer, entry);
        }
    }

    /**
     * A count outside 0 to 4096 aborts decoding with an exception before the list is allocated.
     */
    public static List<ResolvedMarketEntry> readList(FriendlyByteBuf buffer) {
        int size = buffer.m_130242_();
        if (size < 0 || size > 4096) {
            throw new IllegalArgumentException("Invalid fish market entry count: " + size);
        }

        List<ResolvedMarketEntry> entries = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            entries.add(read(buffer));
        }
        return entries;
    }

    /**
     * Encodes an optional id as a presence boolean, followed by the id only when one is present.
     */
    private static void writeNullableLocation(FriendlyByteBuf buffer, ResourceLocation location) {
        buffer.writeBoolean(location != null);
        if (location != null) {
            buffer.m_130085_(location);
        }
    }

    private static ResourceLocation readNullableLocation(FriendlyByteBuf buffer) {
        if (!buffer.readBoolean()) {
            return null;
        }

        return buffer.m_130281_();
    }

    // 2 for an exact item match, 1 for a tag match, 0 for no match
    public int sellMatchPriority(ItemStack stack) {
        // Non-sell entries and empty stacks never match. The exact item check runs first, so an
        // entry with both targets reports 2 for its item even if that item is also in the tag. An
        // item id missing from the registry falls through to the tag check.
        if (page != FishMarketEntry.Page.SELL || stack == null || stack.m_41619_()) {
            return 0;
        }

        if (targetItem != null) {
            Item item = ForgeRegistries.ITEMS.getValue(targetItem);
            if (item != null && stack.m_150930_(item)) {
                return 2;
            }
        }

        if (targetTag != null) {
            TagKey<Item> tagKey = TagKey.m_203882_(Registries.f_256913_, targetTag);
            if (stack.m_204117_(tagKey)) {
                return 1;
            }
        }

        return 0;
    }

    public boolean matchesSellStack(ItemStack stack) {
        return sellMatchPriority(stack) > 0;
    }

    /**
     * Returns null when no candidate matches. Entries with a final price of zero or less are
     * skipped, and competing matches are ranked with isBetterSellOffer.
     */
    public static ResolvedMarketEntry findBestSellEntry(List<ResolvedMarketEntry> entries, ItemStack stack) {
        if (entries == null || entries.isEmpty() || stack == null || stack.m_41619_()) {
            return null;
        }

        ResolvedMarketEntry best = null;
        for (ResolvedMarketEntry candidate : entries) {
            if (candidate == null || candidate.page() != FishMarketEntry.Page.SELL || candidate.finalSilver() <= 0L) {
                continue;
            }
            if (candidate.sellMatchPriority(stack) <= 0) {
                continue;
            }
            if (best == null || isBetterSellOffer(candidate, best, stack)) {
                best = candidate;
            }
        }

        return best;
    }

    /**
     * Ranks offers by higher match priority first, then more silver per item, then fewer items per
     * trade, then the smaller id.
     */
    private static boolean isBetterSellOffer(ResolvedMarketEntry candidate, ResolvedMarketEntry current, ItemStack stack) {
        int candidatePriority = candidate.sellMatchPriority(stack);
        int currentPriority = current.sellMatchPriority(stack);
        if (candidatePriority != currentPriority) {
            return candidatePriority > currentPriority;
        }

        // Compare reward per item by cross-multiplying to avoid division and overflow
        int candidateRequired = Math.max(1, candidate.tradeAmount());
        int currentRequired = Math.max(1, current.tradeAmount());
        // For example, 30 silver per 4 items against 20 per 3 compares 30 times 3 = 90 with 20
        // times 4 = 80, so the 7.5-per-item offer beats the roughly 6.67 one. BigInteger keeps
        // both products exact for any long price.
        BigInteger candidateValue = BigInteger.valueOf(candidate.finalSilver())
                .multiply(BigInteger.valueOf(currentRequired));
        BigInteger currentValue = BigInteger.valueOf(current.finalSilver())
                .multiply(BigInteger.valueOf(candidateRequired));
        int valueComparison = candidateValue.compareTo(currentValue);
        if (valueComparison != 0) {
            return valueComparison > 0;
        }

        // With equal value per item, the offer needing fewer items per trade wins, which lets
        // smaller stacks complete a trade.
        if (candidateRequired != currentRequired) {
            return candidateRequired < currentRequired;
        }

        // The final tie-break is the lexical order of the ids.
        return candidate.id().compareTo(current.id()) < 0;
    }
}
