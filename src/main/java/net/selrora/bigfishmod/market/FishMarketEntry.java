/*
 * Immutable description of one market entry: its identity, display item, category, visibility
 * flags, optional availability rules, and buy and sell sides. Prices are a single silver count.
 * The safe accessors on the nested records clamp raw loaded values when read, not when
 * constructed.
 */
package net.selrora.bigfishmod.market;

import net.minecraft.resources.ResourceLocation;

public record FishMarketEntry(
        String id,
        ResourceLocation displayItem,
        Category category,
        boolean enabled,
        boolean defaultVisible,
        Availability availability,
        BuyData buy,
        SellData sell
) {
    /**
     * A null buy side and a disabled one both count as no buy offer.
     */
    public boolean hasBuy() {
        return buy != null && buy.enabled();
    }

    public boolean hasSell() {
        return sell != null && sell.enabled();
    }

    public enum Category {
        ALL("all"),
        FISH("fish"),
        FISH_RESOURCE("fish_resource"),
        FOOD("food"),
        SUPPLY("supply"),
        FISHING_GEAR("fishing_gear"),
        MATERIAL("material"),
        TREASURE("treasure");

        private final String id;

        Category(String id) {
            this.id = id;
        }

        public String id() {
            return id;
        }

        /**
         * Matching trims and lowercases the input first, and blank or unknown values fall back to
         * MATERIAL.
         */
        public static Category fromString(String value) {
            if (value == null || value.isBlank()) {
                return MATERIAL;
            }

            String normalized = value.trim().toLowerCase();
            for (Category category : values()) {
                if (category.id.equals(normalized)) {
                    return category;
                }
            }

            return MATERIAL;
        }
    }

    public enum Page {
        BUY,
        SELL
    }

    public enum Trend {
        STABLE,
        GOOD,
        BAD,
        SPECIAL
    }

    public record BuyData(
            boolean enabled,
            int amount,
            Price basePrice,
            Fluctuation fluctuation
    ) {
        /**
         * Zero or negative amounts read as 1.
         */
        public int safeAmount() {
            return Math.max(1, amount);
        }
    }

    public record SellData(
            boolean enabled,
            ResourceLocation targetItem,
            ResourceLocation targetTag,
            int requiredAmount,
            Price baseReward,
            Fluctuation fluctuation
    ) {
        public int safeRequiredAmount() {
            return Math.max(1, requiredAmount);
        }

        /**
         * Reports true whenever a tag is set, regardless of targetItem.
         */
        public boolean usesTag() {
            return targetTag != null;
        }
    }

    public record Availability(
            String mode,
            double chance,
            ResourceLocation[] biomes,
            ResourceLocation[] biomeTags
    ) {
        public static Availability always() {
            return new Availability("always", 1.0D, new ResourceLocation[0], new ResourceLocation[0]);
        }

        /**
         * Clamps chance into [0, 1], so 1.5 reads as 1.0 and -0.2 as 0.0.
         */
        public double safeChance() {
            return Math.max(0.0D, Math.min(1.0D, chance));
        }
    }

    public record Fluctuation(
            double min,
            double max,
            boolean special
    ) {
        public static Fluctuation stable() {
            return new Fluctuation(1.0D, 1.0D, false);
        }

        /**
         * Orders and floors the bounds: min 1.3 with max 0.8 gives safeMin 0.8 and safeMax 1.3,
         * while min 0 with max 0 gives 0.01 for both.
         */
        public double safeMin() {
            return Math.max(0.01D, Math.min(min, max));
        }

        public double safeMax() {
            return Math.max(safeMin(), Math.max(min, max));
        }
    }

    /**
     * A price as one total in silver units, where gold and colorful amounts are already converted
     * at 64 and 4096.
     */
    public record Price(long silver) {
        public static Price empty() {
            return new Price(0L);
        }
    }

}
