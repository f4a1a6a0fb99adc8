/*
 * Declares the item tag keys under the bigfishmod namespace, so data generation and game logic
 * share the same tag identifiers. Each constant is built once, when the class loads, by the
 * private tag helper, which pairs the item registry with a path. A slash in a path puts the tag in
 * a subfolder. The groups cover diet, fish kinds, raw and cooked fish, feed, market categories and
 * rarity tiers, and every market and rarity tag has a matching key with an _extra suffix.
 */
package net.selrora.bigfishmod.datagen.provider;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;

public class ModTags {
    public static class Items {
        /**
         * Builds a key in the item registry with the fixed bigfishmod namespace, so only the path
         * varies; for example, "feed" becomes bigfishmod:feed.
         */
        private static TagKey<Item> tag(String name) {
            return TagKey.m_203882_(Registries.f_256913_, ResourceLocation.fromNamespaceAndPath("bigfishmod", name));
        }

        public static final TagKey<Item> VEGETARIAN_FOOD = tag("vegetarian_food");
        public static final TagKey<Item> MEAT_FOOD = tag("meat_food");

        /**
         * These are three separate keys, so an item in one of them is not in the others unless the
         * tag data lists it in each.
         */
        public static final TagKey<Item> MOD_FISHES = tag("mod_fishes");
        public static final TagKey<Item> MOD_FISHES_ITEM = tag("mod_fishes_item");
        public static final TagKey<Item> MOD_FISHES_BUCKET = tag("mod_fishes_bucket");

        public static final TagKey<Item> RAW_FISHES = tag("raw_fishes");
        public static final TagKey<Item> COOKED_FISHES = tag("cooked_fishes");

        public static final TagKey<Item> FISH_FOOD = tag("fish_food");
        public static final TagKey<Item> FEED = tag("feed");


        /**
         * The market/ prefix groups these tags in one folder; market/fish resolves to
         * bigfishmod:market/fish.
         */
        public static final TagKey<Item> MARKET_CURRENCY = tag("market/currency");
        public static final TagKey<Item> MARKET_FISH = tag("market/fish");
        public static final TagKey<Item> MARKET_FISH_RESOURCE = tag("market/fish_resource");
        public static final TagKey<Item> MARKET_FOOD = tag("market/food");

        public static final TagKey<Item> MARKET_SUPPLY = tag("market/supply");
        public static final TagKey<Item> MARKET_MATERIAL = tag("market/material");
        public static final TagKey<Item> MARKET_TREASURE = tag("market/treasure");

        /**
         * There are five rarity tiers, from common to legendary, each under the rarity/ folder.
         */
        public static final TagKey<Item> RARITY_COMMON = tag("rarity/common");
        public static final TagKey<Item> RARITY_UNCOMMON = tag("rarity/uncommon");
        public static final TagKey<Item> RARITY_RARE = tag("rarity/rare");
        public static final TagKey<Item> RARITY_EPIC = tag("rarity/epic");
        public static final TagKey<Item> RARITY_LEGENDARY = tag("rarity/legendary");

        /**
         * Each market tag has an _extra key in the same folder, with the suffix added to the path,
         * so each category gets a second, separate key.
         */
        public static final TagKey<Item> MARKET_CURRENCY_EXTRA = tag("market/currency_extra");
        public static final TagKey<Item> MARKET_FISH_EXTRA = tag("market/fish_extra");
        public static final TagKey<Item> MARKET_FISH_RESOURCE_EXTRA = tag("market/fish_resource_extra");
        public static final TagKey<Item> MARKET_FOOD_EXTRA = tag("market/food_extra");

        public static final TagKey<Item> MARKET_SUPPLY_EXTRA = tag("market/supply_extra");
        public static final TagKey<Item> MARKET_MATERIAL_EXTRA = tag("market/material_extra");
        public static final TagKey<Item> MARKET_TREASURE_EXTRA = tag("market/treasure_extra");

        /**
         * The _extra keys follow the rarity tiers one for one, in the same order as the plain
         * rarity keys.
         */
        public static final TagKey<Item> RARITY_COMMON_EXTRA = tag("rarity/common_extra");
        public static final TagKey<Item> RARITY_UNCOMMON_EXTRA = tag("rarity/uncommon_extra");
        public static final TagKey<Item> RARITY_RARE_EXTRA = tag("rarity/rare_extra");
        public static final TagKey<Item> RARITY_EPIC_EXTRA = tag("rarity/epic_extra");
        public static final TagKey<Item> RARITY_LEGENDARY_EXTRA = tag("rarity/legendary_extra");
    }

}
