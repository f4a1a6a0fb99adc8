/*
 * Builds the list of buy and sell offers that a fish market block shows, turning each enabled
 * configured entry into zero, one or two resolved entries. resolve walks the data entries and
 * filters them through isVisible. For each buy or sell side it rolls a price with rollPrice and
 * labels the result with decideTrend. The visibility roll and the price roll both come from
 * stableRandom, which is seeded from the level, the market position, the current refresh period,
 * the entry id and a salt. Repeated calls within one period therefore give identical results,
 * while different market positions get their own prices, and no state is kept between calls.
 */
package net.selrora.bigfishmod.market;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.util.Mth;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.biome.Biome;
import net.minecraftforge.registries.ForgeRegistries;

public class FishMarketResolver {
    /**
     * Length of one price period in in-game days, so days 6, 7 and 8 all fall into period 2.
     */
    private static final int REFRESH_INTERVAL_DAYS = 3;
    /**
     * Relative price change below which decideTrend reports STABLE, here meaning within 10 percent
     * of the base.
     */
    private static final double STABLE_THRESHOLD = 0.10;

    /**
     * Returns a new list, which is empty for any null argument or empty data. An entry with both
     * buy and sell data yields a BUY result and then a SELL result sharing the same id, and
     * results follow the data's entry order.
     */
    public static List<ResolvedMarketEntry> resolve(ServerLevel level, BlockPos marketPos, FishMarketData data) {
        List<ResolvedMarketEntry> result = new ArrayList<>();

        if (level == null || marketPos == null || data == null || data.isEmpty()) {
            return result;
        }

        // Prices and visibility change once per refresh period of in-game days
        long day = level.m_46468_() / 24000L;
        // Integer division groups days, so day 7 with an interval of 3 gives period 2. The outer
        // max keeps a negative day from producing a negative period, and the inner max prevents
        // division by an interval of zero.
        long period = Math.max(0L, day / Math.max(1, REFRESH_INTERVAL_DAYS));

        for (FishMarketEntry entry : data.entries()) {
            if (entry == null || !entry.enabled()) {
                continue;
            }

            if (!isVisible(level, marketPos, entry, period)) {
                continue;
            }

            // An entry whose display item id is not in the item registry is dropped entirely,
            // including its sell side.
            Item displayItem = ForgeRegistries.ITEMS.getValue(entry.displayItem());
            if (displayItem == null) {
                continue;
            }

            ItemStack displayStack = new ItemStack(displayItem);

            if (entry.hasBuy()) {
                FishMarketEntry.BuyData buy = entry.buy();
                // The base is clamped to at least 1, so a zero or negative configured price still
                // gives a positive base.
                long base = Math.max(1L, buy.basePrice().silver());
                // The BUY page name is part of the seed, so the buy and sell prices of one entry
                // are rolled independently of each other.
                long finalPrice = rollPrice(level, marketPos, period, entry.id(), FishMarketEntry.Page.BUY, base, buy.fluctuation());
                FishMarketEntry.Trend trend = decideTrend(FishMarketEntry.Page.BUY, base, finalPrice, buy.fluctuation());

                // Buy results carry a null target item and target tag.
                result.add(new ResolvedMarketEntry(
                        entry.id(),
                        FishMarketEntry.Page.BUY,
                        entry.category(),
                        displayStack.m_41777_(),
                        buy.safeAmount(),
                        base,
                        finalPrice,
                        trend,
                        null,
                        null
                ));
            }

            if (entry.hasSell()) {
                FishMarketEntry.SellData sell = entry.sell();
                // The sell reward uses the same clamping and rolling as the buy side, but with the
                // SELL salt and the sell side's own fluctuation.
                long base = Math.max(1L, sell.baseReward().silver());
                long finalReward = rollPrice(level, marketPos, period, entry.id(), FishMarketEntry.Page.SELL, base, sell.fluctuation());
                FishMarketEntry.Trend trend = decideTrend(FishMarketEntry.Page.SELL, base, finalReward, sell.fluctuation());

                // The target item and tag stored here are what
                // ResolvedMarketEntry.sellMatchPriority later compares inventory stacks against.
                result.add(new ResolvedMarketEntry(
                        entry.id(),
                        FishMarketEntry.Page.SELL,
                        entry.category(),
                        displayStack.m_41777_(),
                        sell.safeRequiredAmount(),
                        base,
                        finalReward,
                        trend,
                        sell.targetItem(),
                        sell.targetTag()
                ));
            }
        }

        return result;
    }

    /**
     * Visibility has two stages: the availability mode must match the market's location, and then
     * an optional chance roll must pass. With no availability block, the entry's defaultVisible
     * flag decides alone and no roll is made.
     */
    private static boolean isVisible(ServerLevel level, BlockPos pos, FishMarketEntry entry, long period) {
        FishMarketEntry.Availability availability = entry.availability();
        if (availability == null) {
            return entry.defaultVisible();
        }

        // Mode names are matched without regard to case. An unknown mode falls back to
        // defaultVisible but still goes through the chance roll below.
        boolean conditionMatched = switch (availability.mode().toLowerCase()) {
            case "always" -> true;
            case "biomes" -> isInBiomeList(level, pos, availability.biomes());
            case "biome_tags" -> isInBiomeTagList(level, pos, availability.biomeTags());
            default -> entry.defaultVisible();
        };

        if (!conditionMatched) {
            return false;
        }

        // A chance of 1 or more always shows the entry and 0 or less always hides it, without a
        // roll. A chance of 0.25 shows the entry in roughly one period of four, with the same
        // answer at every call within a period.
        double chance = availability.safeChance();
        if (chance >= 1.0D) {
            return true;
        }
        if (chance <= 0.0D) {
            return false;
        }

        Random random = stableRandom(level, pos, period, entry.id(), "visible");
        return random.nextDouble() < chance;
    }

    /**
     * True when the biome at the position equals any listed id. Null ids are skipped, and a null
     * or empty array never matches.
     */
    private static boolean isInBiomeList(ServerLevel level, BlockPos pos, ResourceLocation[] biomes) {
        if (biomes == null || biomes.length == 0) {
            return false;
        }

        Holder<Biome> biomeHolder = level.m_204166_(pos);
        for (ResourceLocation biomeId : biomes) {
            if (biomeId == null) {
                continue;
            }
            ResourceKey<Biome> key = ResourceKey.m_135785_(Registries.f_256952_, biomeId);
            if (biomeHolder.m_203565_(key)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same scan as isInBiomeList, but it tests biome tag membership, so one listed tag can cover
     * many biomes.
     */
    private static boolean isInBiomeTagList(ServerLevel level, BlockPos pos, ResourceLocation[] biomeTags) {
        if (biomeTags == null || biomeTags.length == 0) {
            return false;
        }

        Holder<Biome> biomeHolder = level.m_204166_(pos);
        for (ResourceLocation tagId : biomeTags) {
            if (tagId == null) {
                continue;
            }
            TagKey<Biome> tagKey = TagKey.m_203882_(Registries.f_256952_, tagId);
            if (biomeHolder.m_203656_(tagKey)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns the base scaled by a random multiplier drawn using the fluctuation's min and max,
     * never below 1. A missing fluctuation is treated as the stable preset.
     */
    private static long rollPrice(ServerLevel level,
                                  BlockPos pos,
                                  long period,
                                  String entryId,
                                  FishMarketEntry.Page page,
                                  long baseSilver,
                                  FishMarketEntry.Fluctuation fluctuation) {
        if (fluctuation == null) {
            fluctuation = FishMarketEntry.Fluctuation.stable();
        }

        double min = fluctuation.safeMin();
        double max = fluctuation.safeMax();
        // A range narrower than 0.0001 counts as fixed, which skips the random draw and returns
        // the base unchanged.
        if (Math.abs(max - min) < 0.0001D) {
            return Math.max(1L, baseSilver);
        }

        Random random = stableRandom(level, pos, period, entryId, page.name().toLowerCase());
        double multiplier = Mth.m_14139_(random.nextDouble(), min, max);
        // The product is rounded to the nearest silver: base 80 with a multiplier of 1.25 gives
        // 100, and a result such as 0.3 is lifted to 1.
        return Math.max(1L, Math.round(baseSilver * multiplier));
    }

    /**
     * Classifies the price from the player's side. A special fluctuation overrides everything
     * else, and changes under STABLE_THRESHOLD count as stable. Beyond that, a cheaper buy or a
     * richer sell is GOOD.
     */
    private static FishMarketEntry.Trend decideTrend(FishMarketEntry.Page page,
                                                     long baseSilver,
                                                     long finalSilver,
                                                     FishMarketEntry.Fluctuation fluctuation) {
        if (fluctuation != null && fluctuation.special()) {
            return FishMarketEntry.Trend.SPECIAL;
        }
        if (baseSilver <= 0L) {
            return FishMarketEntry.Trend.STABLE;
        }

        // With base 100, a final price of 108 gives 0.08, which is STABLE. A final price of 85
        // gives -0.15, which is GOOD on the buy page and BAD on the sell page.
        double change = (double) (finalSilver - baseSilver) / baseSilver;
        if (Math.abs(change) < STABLE_THRESHOLD) {
            return FishMarketEntry.Trend.STABLE;
        }

        if (page == FishMarketEntry.Page.BUY) {
            return change < 0.0D ? FishMarketEntry.Trend.GOOD : FishMarketEntry.Trend.BAD;
        }

        return change > 0.0D ? FishMarketEntry.Trend.GOOD : FishMarketEntry.Trend.BAD;
    }

    // FNV-1a style mix so the same world, position, period and entry always give the same roll
    private static Random stableRandom(ServerLevel level,
                                       BlockPos pos,
                                       long period,
                                       String entryId,
                                       String salt) {
        // Uses the 64-bit FNV offset basis and prime, and the mixing relies on multiplication
        // wrapping on overflow. The salts "visible", "buy" and "sell" give unrelated streams for
        // the same entry and period.
        long seed = 1469598103934665603L;
        seed ^= level.m_7328_();
        seed *= 1099511628211L;
        seed ^= pos.m_121878_();
        seed *= 1099511628211L;
        seed ^= period;
        seed *= 1099511628211L;
        seed ^= entryId.hashCode();
        seed *= 1099511628211L;
        seed ^= salt.hashCode();
        seed *= 1099511628211L;
        return new Random(seed);
    }
}
