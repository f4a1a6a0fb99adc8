/*
 * Builds the item tag lists for the bigfishmod namespace. The overridden m_6577_ first walks every
 * fish definition in FishContent.DEFINITIONS and tags whatever trophy, food, bucket and wooden
 * bucket items FishManager returns for it. It then appends fixed chains of vanilla and mod items
 * to the food, feed, market and rarity tags. Rarity for fish-derived items is computed rather than
 * listed: addFishRarityTag asks guessFishRarity for a score-based tier, raising it one step for
 * trophies. Last, connectJsonExtraTags links each market and rarity tag to its *_extra
 * counterpart, so the loop, the fixed chains and the extra links all feed the same tags.
 */
package net.selrora.bigfishmod.datagen.provider;

import java.util.concurrent.CompletableFuture;

import javax.annotation.Nullable;

import net.selrora.bigfishmod.block.ModBlocks;
import net.selrora.bigfishmod.entity.fish.FishContent;
import net.selrora.bigfishmod.entity.fish.FishDefinition;
import net.selrora.bigfishmod.entity.fish.FishManager;
import net.selrora.bigfishmod.item.ModItems;
import net.minecraft.core.HolderLookup;
import net.minecraft.data.PackOutput;
import net.minecraft.data.tags.ItemTagsProvider;
import net.minecraft.data.tags.TagsProvider;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.common.data.ExistingFileHelper;

public class ModItemTagsGen extends ItemTagsProvider {

    /**
     * Hands the output, the lookup and block tag futures and the fixed string bigfishmod to
     * ItemTagsProvider; the ExistingFileHelper may be null, as its annotation allows, and is
     * passed straight through.
     */
    public ModItemTagsGen(PackOutput output, CompletableFuture<HolderLookup.Provider> lookupProvider, CompletableFuture<TagsProvider.TagLookup<Block>> blockTags, @Nullable ExistingFileHelper existingFileHelper){
        super(output, lookupProvider, blockTags, "bigfishmod", existingFileHelper);
    }

    /**
     * The provider argument is never read in this body; all item entries come from FishContent,
     * FishManager, ModItems, ModBlocks and vanilla Items fields. The fish loop runs first, then
     * the fixed chains, and connectJsonExtraTags runs last.
     */
    @Override
    protected void m_6577_(HolderLookup.Provider provider) {
        // Each definition id is looked up in FishManager four times, and any of the four items may
        // be absent for a given fish; a null result skips only its own block, so a fish with just
        // a food item still gets its food tags and a rarity.
        FishContent.DEFINITIONS.forEach((id, def) -> {
            Item trophy = FishManager.getTrophyItem(id);
            // A trophy goes into MOD_FISHES_ITEM and MARKET_TREASURE and is ranked with trophy set
            // to true, so a fish that scores COMMON puts its trophy in RARITY_UNCOMMON.
            if (trophy != null) {
                this.m_206424_(ModTags.Items.MOD_FISHES_ITEM).m_255245_(trophy);
                this.m_206424_(ModTags.Items.MARKET_TREASURE).m_255245_(trophy);
                this.addFishRarityTag(trophy, def, true);
            }
            // Food items join five tags, two of which, RAW_FISHES and MARKET_FISH, also get fixed
            // entries further down; the food item's rarity uses the unraised tier, so it sits one
            // tier below the trophy of the same fish unless both are LEGENDARY.
            Item food = FishManager.getFoodItem(id);
            if(food != null){
                this.m_206424_(ModTags.Items.MOD_FISHES).m_255245_(food);
                this.m_206424_(ModTags.Items.RAW_FISHES).m_255245_(food);
                this.m_206424_(ItemTags.f_13156_).m_255245_(food);
                this.m_206424_(ModTags.Items.MARKET_FISH).m_255245_(food);
                this.m_206424_(ModTags.Items.MARKET_FISH_RESOURCE).m_255245_(food);
                this.addFishRarityTag(food, def, false);
            }
            Item bucket = FishManager.getBucketItem(id);
            // A bucket that is null or is the Items.f_42447_ entry is not tagged per fish;
            // Items.f_42447_ still reaches MARKET_SUPPLY through the fixed chain below, but never
            // MOD_FISHES_BUCKET. Buckets get no rarity tag here.
            if(bucket != null && bucket != Items.f_42447_){
                this.m_206424_(ModTags.Items.MOD_FISHES_BUCKET).m_255245_(bucket);
                this.m_206424_(ModTags.Items.MARKET_SUPPLY).m_255245_(bucket);
            }
            // Wooden buckets go to the same two tags as ordinary buckets, with only a null check,
            // and likewise get no rarity tag.
            Item woodenBucket = FishManager.getWoodenBucketItem(id);
            if (woodenBucket != null) {
                this.m_206424_(ModTags.Items.MOD_FISHES_BUCKET).m_255245_(woodenBucket);
                this.m_206424_(ModTags.Items.MARKET_SUPPLY).m_255245_(woodenBucket);
            }
        });

        // From here on each chain names its members explicitly, and one item often sits in several
        // chains; BELUGA_STURGEON_MEAT, for instance, appears in MEAT_FOOD, FISH_FOOD, RAW_FISHES,
        // MARKET_FISH_RESOURCE and RARITY_UNCOMMON, so removing or renaming a ModItems entry means
        // checking every chain.
        this.m_206424_(ModTags.Items.VEGETARIAN_FOOD).m_255245_(Items.f_42405_).m_255245_(Items.f_42619_)
            .m_255245_(Items.f_42620_).m_255245_(Items.f_42732_).m_255245_(Items.f_42780_).m_255245_(Items.f_41910_)
            .m_255245_(Items.f_41952_).m_255245_(Items.f_41953_).m_255245_(Items.f_42410_).m_255245_(Items.f_42575_)
            .m_255245_(Items.f_42046_).m_255245_(ModItems.CORN.get());
        // The six mod fish meats at the end of this chain are exactly the members of FISH_FOOD, so
        // the two tags overlap in those six items and MEAT_FOOD adds only vanilla entries beyond
        // them.
        this.m_206424_(ModTags.Items.MEAT_FOOD).m_255245_(Items.f_42579_).m_255245_(Items.f_42485_).m_255245_(Items.f_42581_)
            .m_255245_(Items.f_42658_).m_255245_(Items.f_42697_).m_255245_(Items.f_42526_).m_255245_(Items.f_42527_)
            .m_255245_(ModItems.BELUGA_STURGEON_MEAT.get()).m_255245_(ModItems.PERCH_FILLET.get())
            .m_255245_(ModItems.ACTIVE_SWIM_BLADDER_GLAND.get()).m_255245_(ModItems.BULK_FISH_MEAT.get())
            .m_255245_(ModItems.PRIME_TUNA_MEAT.get()).m_255245_(ModItems.SAILFISH_STEAK.get());
        this.m_206424_(ModTags.Items.FISH_FOOD).m_255245_(ModItems.BELUGA_STURGEON_MEAT.get())
            .m_255245_(ModItems.PERCH_FILLET.get()).m_255245_(ModItems.ACTIVE_SWIM_BLADDER_GLAND.get())
            .m_255245_(ModItems.BULK_FISH_MEAT.get()).m_255245_(ModItems.PRIME_TUNA_MEAT.get())
            .m_255245_(ModItems.SAILFISH_STEAK.get());
        // Both feed items also appear in MARKET_SUPPLY and RARITY_UNCOMMON, while PUTRID_GLAND and
        // CONCENTRATED_PHEROMONES are ranked in RARITY_RARE.
        this.m_206424_(ModTags.Items.FEED).m_255245_(ModItems.PUTRID_GLAND.get()).m_255245_(ModItems.CONCENTRATED_PHEROMONES.get())
            .m_255245_(ModItems.MEAT_FEED.get()).m_255245_(ModItems.VEGETARIAN_FEED.get());
        // These fixed entries add to the per-fish food items the loop already put in
        // RARITY_FISHES' sibling RAW_FISHES; the two fillet items appear here but in neither
        // MEAT_FOOD nor FISH_FOOD.
        this.m_206424_(ModTags.Items.RAW_FISHES).m_255245_(Items.f_42526_).m_255245_(Items.f_42527_)
            .m_255245_(Items.f_42528_).m_255245_(Items.f_42529_).m_255245_(ModItems.BELUGA_STURGEON_MEAT.get())
            .m_255245_(ModItems.PERCH_FILLET.get()).m_255245_(ModItems.BULK_FISH_MEAT.get())
            .m_255245_(ModItems.PRIME_TUNA_MEAT.get()).m_255245_(ModItems.SAILFISH_STEAK.get())
            .m_255245_(ModItems.FISH_FILLET_A.get()).m_255245_(ModItems.FISH_FILLET_B.get());
        // All seven mod items in this chain are also listed in MARKET_FISH_RESOURCE and
        // RARITY_COMMON, so a new cooked fish item needs entries in those chains as well.
        this.m_206424_(ModTags.Items.COOKED_FISHES).m_255245_(Items.f_42530_).m_255245_(Items.f_42531_)
            .m_255245_(ModItems.COOKED_STURGEON_MEAT.get()).m_255245_(ModItems.COOKED_PERCH_FILLET.get())
            .m_255245_(ModItems.COOKED_BULK_FISH_MEAT.get()).m_255245_(ModItems.COOKED_PREMIUM_TUNA_MEAT.get())
            .m_255245_(ModItems.COOKED_SAILFISH_STEAK.get()).m_255245_(ModItems.COOKED_FISH_FILLET_A.get())
            .m_255245_(ModItems.COOKED_FISH_FILLET_B.get());
        // The three scale items each carry a different tier: SILVER_SCALES is common,
        // GOLDEN_SCALES uncommon and COLORFUL_SCALES legendary.
        this.m_206424_(ModTags.Items.MARKET_CURRENCY).m_255245_(ModItems.SILVER_SCALES.get())
            .m_255245_(ModItems.GOLDEN_SCALES.get()).m_255245_(ModItems.COLORFUL_SCALES.get());
        // m_206428_ receives the MOD_FISHES tag key itself rather than an item, so MARKET_FISH
        // refers to that tag as a whole, on top of the food items the loop added to it directly
        // and the four vanilla Items fields listed after.
        this.m_206424_(ModTags.Items.MARKET_FISH).m_206428_(ModTags.Items.MOD_FISHES)
            .m_255245_(Items.f_42526_).m_255245_(Items.f_42527_).m_255245_(Items.f_42528_).m_255245_(Items.f_42529_);
        // The broadest fixed list: raw and cooked fish meats, caviar, glands, oil, roe and body
        // parts such as SHARP_FISH_TOOTH and SWORDFISH_BILL; each per-fish food item from the loop
        // comes on top.
        this.m_206424_(ModTags.Items.MARKET_FISH_RESOURCE).m_255245_(Items.f_42526_)
            .m_255245_(Items.f_42527_).m_255245_(Items.f_42530_).m_255245_(Items.f_42531_)
            .m_255245_(ModItems.BELUGA_STURGEON_MEAT.get()).m_255245_(ModItems.PERCH_FILLET.get())
            .m_255245_(ModItems.BULK_FISH_MEAT.get()).m_255245_(ModItems.PRIME_TUNA_MEAT.get())
            .m_255245_(ModItems.SAILFISH_STEAK.get()).m_255245_(ModItems.FISH_FILLET_A.get())
            .m_255245_(ModItems.FISH_FILLET_B.get()).m_255245_(ModItems.COOKED_STURGEON_MEAT.get())
            .m_255245_(ModItems.COOKED_PERCH_FILLET.get()).m_255245_(ModItems.COOKED_BULK_FISH_MEAT.get())
            .m_255245_(ModItems.COOKED_PREMIUM_TUNA_MEAT.get()).m_255245_(ModItems.COOKED_SAILFISH_STEAK.get())
            .m_255245_(ModItems.COOKED_FISH_FILLET_A.get()).m_255245_(ModItems.COOKED_FISH_FILLET_B.get())
            .m_255245_(ModItems.BLACK_CAVIAR.get()).m_255245_(ModItems.PUTRID_GLAND.get())
            .m_255245_(ModItems.ACTIVE_SWIM_BLADDER_GLAND.get()).m_255245_(ModItems.ANCIENT_GASTROLITH.get())
            .m_255245_(ModItems.CONCENTRATED_PHEROMONES.get()).m_255245_(ModItems.ACERATED_SEAWEED.get())
            .m_255245_(ModItems.FISH_OIL.get()).m_255245_(ModItems.ROE.get()).m_255245_(ModItems.SEA_BREEZE_ESSENCE.get())
            .m_255245_(ModItems.SHARP_FISH_TOOTH.get()).m_255245_(ModItems.SWORDFISH_BILL.get()).m_255245_(ModItems.FISH_SKIN.get())
            .m_255245_(ModItems.LIONFISH_SPINE.get()).m_255245_(ModItems.SURGING_FIN.get()).m_255245_(ModItems.WATER_DROPLET.get());
        // The *_BLOCK entries are separate ModItems fields from the dishes they share a name with,
        // so a dish and its block form are each listed on their own.
        this.m_206424_(ModTags.Items.MARKET_FOOD).m_255245_(Items.f_42406_).m_255245_(Items.f_42576_).m_255245_(Items.f_41868_)
            .m_255245_(Items.f_42530_).m_255245_(Items.f_42531_).m_255245_(ModItems.BRAISED_FISH.get())
            .m_255245_(ModItems.FISH_BALLS.get()).m_255245_(ModItems.FISH_CHIPS.get()).m_255245_(ModItems.FISH_CURRY.get())
            .m_255245_(ModItems.FISH_SANDWICH.get()).m_255245_(ModItems.FISH_WITH_PICKLED_VEGETABLES.get())
            .m_255245_(ModItems.SASHIMI_PLATTER.get()).m_255245_(ModItems.STARGAZY_PIE.get()).m_255245_(ModItems.STARRY_SKY_SECT.get())
            .m_255245_(ModItems.SUSHI.get()).m_255245_(ModItems.FISH_SOUP.get()).m_255245_(ModItems.CAVIAR_BLINI.get())
            .m_255245_(ModItems.LEMON_HERB_BAKED_FISH.get()).m_255245_(ModItems.SALTED_FISH_JERKY_PACK.get())
            .m_255245_(ModItems.SEA_SALT_SPICE_POUCH.get()).m_255245_(ModItems.BRAISED_FISH_BLOCK.get())
            .m_255245_(ModItems.FISH_CHIPS_BLOCK.get()).m_255245_(ModItems.FISH_CURRY_BLOCK.get())
            .m_255245_(ModItems.FISH_SANDWICH_BLOCK.get()).m_255245_(ModItems.FISH_WITH_PICKLED_VEGETABLES_BLOCK.get())
            .m_255245_(ModItems.SASHIMI_PLATTER_BLOCK.get()).m_255245_(ModItems.STARGAZY_PIE_BLOCK.get())
            .m_255245_(ModItems.FISH_SOUP_BLOCK.get()).m_255245_(ModItems.LEMON_HERB_BAKED_FISH_BLOCK.get());
        // The loop has already added per-fish buckets here; this chain adds tools, both feeds,
        // ModItems.WOODEN_BUCKET and, among the vanilla entries, Items.f_42447_, which the loop
        // skips.
        this.m_206424_(ModTags.Items.MARKET_SUPPLY).m_255245_(Items.f_42446_)
            .m_255245_(Items.f_42447_).m_255245_(Items.f_42523_).m_255245_(Items.f_42656_)
            .m_255245_(Items.f_42612_).m_255245_(Items.f_151059_).m_255245_(ModItems.WOODEN_BUCKET.get())
            .m_255245_(ModItems.MEAT_FEED.get()).m_255245_(ModItems.VEGETARIAN_FEED.get())
            .m_255245_(ModItems.ROD.get()).m_255245_(ModItems.IRON_FISHING_ROD.get())
            .m_255245_(ModItems.GOLD_FISHING_ROD.get()).m_255245_(ModItems.DIAMOND_FISHING_ROD.get())
            .m_255245_(ModItems.CARBON_FIBER_FISHING_ROD.get()).m_255245_(ModItems.REFRESH_SCROLL.get())
            .m_255245_(ModItems.GEM_COMPASS.get()).m_255245_(ModItems.TREASURE_MAP.get());
        // Each ModBlocks entry is passed through m_5456_ before it is listed; the same eight grass
        // and flower blocks are listed again in RARITY_COMMON.
        this.m_206424_(ModTags.Items.MARKET_MATERIAL).m_255245_(Items.f_42416_).m_255245_(Items.f_42417_).m_255245_(Items.f_42587_)
            .m_255245_(Items.f_42616_).m_255245_(Items.f_42415_).m_255245_(Items.f_42532_).m_255245_(Items.f_151056_)
            .m_255245_(Items.f_41910_).m_255245_(Items.f_41867_).m_255245_(Items.f_42584_).m_255245_(Items.f_151049_)
            .m_255245_(Items.f_42715_).m_255245_(Items.f_42695_).m_255245_(Items.f_42696_).m_255245_(Items.f_42716_)
            .m_255245_(ModItems.GRAPHITE.get()).m_255245_(ModItems.CARBON_FIBRE.get())
            .m_255245_(ModItems.OCEAN_GEM.get()).m_255245_(ModBlocks.WET_CLUSTER_GRASS.get().m_5456_())
            .m_255245_(ModBlocks.SHORE_SPIKE_GRASS.get().m_5456_()).m_255245_(ModBlocks.STAR_PETAL_FLOWER.get().m_5456_())
            .m_255245_(ModBlocks.POM_POM_SPIKE_FLOWER.get().m_5456_()).m_255245_(ModBlocks.FANLEAF_FLOWER.get().m_5456_())
            .m_255245_(ModBlocks.MISTBELL_FLOWER.get().m_5456_()).m_255245_(ModBlocks.SHALLOW_WATER_GRASS.get().m_5456_())
            .m_255245_(ModBlocks.SUBMERGED_STARCROWN_FLOWER.get().m_5456_());
        // The loop has already put each non-null trophy item here; this chain adds the fixed
        // treasures, TROPHY_BASE among them.
        this.m_206424_(ModTags.Items.MARKET_TREASURE).m_255245_(Items.f_186363_).m_255245_(ModItems.LUCKY_STAR.get())
            .m_255245_(ModItems.TIDAL_GRAIL.get()).m_255245_(ModItems.SEA_SHANTY_HARMONICA.get())
            .m_255245_(ModItems.AZURE_EYED_SILVER_PENDANT.get()).m_255245_(ModItems.OCEANIC_COMMEMORATIVE_COIN.get())
            .m_255245_(ModItems.OLD_CAPTAINS_JOURNAL.get()).m_255245_(ModItems.TROPHY_BASE.get());
        // The five RARITY chains assign tiers by hand to fixed items, while trophies and per-fish
        // food items get their tier from addFishRarityTag during the loop.
        this.m_206424_(ModTags.Items.RARITY_COMMON).m_255245_(ModItems.SILVER_SCALES.get())
            .m_255245_(Items.f_42526_).m_255245_(Items.f_42527_).m_255245_(Items.f_42530_).m_255245_(Items.f_42531_)
            .m_255245_(Items.f_42416_).m_255245_(Items.f_42587_).m_255245_(Items.f_42532_).m_255245_(Items.f_41910_)
            .m_255245_(Items.f_41867_).m_255245_(Items.f_42576_).m_255245_(Items.f_41868_).m_255245_(Items.f_42534_)
            .m_255245_(ModItems.FISH_OIL.get()).m_255245_(ModItems.FISH_SKIN.get()).m_255245_(ModItems.ROE.get())
            .m_255245_(ModItems.ACERATED_SEAWEED.get()).m_255245_(ModItems.WATER_DROPLET.get())
            .m_255245_(ModItems.FISH_FILLET_A.get()).m_255245_(ModItems.FISH_FILLET_B.get())
            .m_255245_(ModItems.COOKED_STURGEON_MEAT.get()).m_255245_(ModItems.COOKED_PERCH_FILLET.get())
            .m_255245_(ModItems.COOKED_BULK_FISH_MEAT.get()).m_255245_(ModItems.COOKED_PREMIUM_TUNA_MEAT.get())
            .m_255245_(ModItems.COOKED_SAILFISH_STEAK.get()).m_255245_(ModItems.COOKED_FISH_FILLET_A.get())
            .m_255245_(ModItems.COOKED_FISH_FILLET_B.get()).m_255245_(ModItems.GRAPHITE.get())
            .m_255245_(ModItems.WOODEN_BUCKET.get()).m_255245_(ModItems.ROD.get())
            .m_255245_(ModItems.IRON_FISHING_ROD.get()).m_255245_(ModBlocks.WET_CLUSTER_GRASS.get().m_5456_())
            .m_255245_(ModBlocks.SHORE_SPIKE_GRASS.get().m_5456_()).m_255245_(ModBlocks.STAR_PETAL_FLOWER.get().m_5456_())
            .m_255245_(ModBlocks.POM_POM_SPIKE_FLOWER.get().m_5456_()).m_255245_(ModBlocks.FANLEAF_FLOWER.get().m_5456_())
            .m_255245_(ModBlocks.MISTBELL_FLOWER.get().m_5456_()).m_255245_(ModBlocks.SHALLOW_WATER_GRASS.get().m_5456_())
            .m_255245_(ModBlocks.SUBMERGED_STARCROWN_FLOWER.get().m_5456_());
        // The raw mod fish meats sit in this tier while their cooked forms are in RARITY_COMMON,
        // so cooking one of these items moves it down a tier.
        this.m_206424_(ModTags.Items.RARITY_UNCOMMON).m_255245_(ModItems.GOLDEN_SCALES.get())
            .m_255245_(Items.f_42417_).m_255245_(Items.f_151056_).m_255245_(Items.f_42715_).m_255245_(Items.f_42696_)
            .m_255245_(Items.f_151049_).m_255245_(Items.f_42612_).m_255245_(Items.f_151059_)
            .m_255245_(ModItems.BELUGA_STURGEON_MEAT.get()).m_255245_(ModItems.PERCH_FILLET.get())
            .m_255245_(ModItems.BULK_FISH_MEAT.get()).m_255245_(ModItems.PRIME_TUNA_MEAT.get())
            .m_255245_(ModItems.SAILFISH_STEAK.get()).m_255245_(ModItems.SHARP_FISH_TOOTH.get())
            .m_255245_(ModItems.LIONFISH_SPINE.get()).m_255245_(ModItems.SURGING_FIN.get())
            .m_255245_(ModItems.MEAT_FEED.get()).m_255245_(ModItems.VEGETARIAN_FEED.get())
            .m_255245_(ModItems.SEA_SALT_SPICE_POUCH.get()).m_255245_(ModItems.SALTED_FISH_JERKY_PACK.get())
            .m_255245_(ModItems.CARBON_FIBRE.get()).m_255245_(ModItems.GOLD_FISHING_ROD.get())
            .m_255245_(ModItems.REFRESH_SCROLL.get()).m_255245_(ModItems.TROPHY_BASE.get());
        // Rod tiers climb across the chains: ROD and IRON_FISHING_ROD are common, GOLD_FISHING_ROD
        // uncommon, and DIAMOND_FISHING_ROD and CARBON_FIBER_FISHING_ROD rare.
        this.m_206424_(ModTags.Items.RARITY_RARE).m_255245_(Items.f_42415_).m_255245_(Items.f_42616_)
            .m_255245_(Items.f_42584_).m_255245_(Items.f_42656_).m_255245_(Items.f_186363_)
            .m_255245_(ModItems.BLACK_CAVIAR.get()).m_255245_(ModItems.PUTRID_GLAND.get())
            .m_255245_(ModItems.ACTIVE_SWIM_BLADDER_GLAND.get()).m_255245_(ModItems.CONCENTRATED_PHEROMONES.get())
            .m_255245_(ModItems.SEA_BREEZE_ESSENCE.get()).m_255245_(ModItems.OCEAN_GEM.get())
            .m_255245_(ModItems.SWORDFISH_BILL.get()).m_255245_(ModItems.DIAMOND_FISHING_ROD.get())
            .m_255245_(ModItems.CARBON_FIBER_FISHING_ROD.get()).m_255245_(ModItems.GEM_COMPASS.get())
            .m_255245_(ModItems.TREASURE_MAP.get()).m_255245_(ModItems.OCEANIC_COMMEMORATIVE_COIN.get())
            .m_255245_(ModItems.OLD_CAPTAINS_JOURNAL.get());
        // Besides these fixed entries, EPIC receives any food item whose fish scores 3 and any
        // trophy whose fish scores RARE.
        this.m_206424_(ModTags.Items.RARITY_EPIC).m_255245_(Items.f_42716_)
            .m_255245_(ModItems.ANCIENT_GASTROLITH.get()).m_255245_(ModItems.LUCKY_STAR.get())
            .m_255245_(ModItems.SEA_SHANTY_HARMONICA.get()).m_255245_(ModItems.AZURE_EYED_SILVER_PENDANT.get());
        // LEGENDARY also receives any food item whose fish scores 4 and every trophy whose fish
        // scores EPIC or LEGENDARY.
        this.m_206424_(ModTags.Items.RARITY_LEGENDARY).m_255245_(ModItems.COLORFUL_SCALES.get())
            .m_255245_(ModItems.TIDAL_GRAIL.get());
        // Adds links rather than items, and covers only the seven market tags and the five rarity
        // tags; the food, feed, raw, cooked and bucket tags are not linked to any *_extra tag
        // here.
        this.connectJsonExtraTags();
    }

    /**
     * item is the trophy or food item and fish the definition it came from; the tier is computed
     * once and the item lands in exactly one of the five rarity tags, because the switch covers
     * every FishRarity constant.
     */
    private void addFishRarityTag(Item item, FishDefinition fish, boolean trophy){
        FishRarity rarity = this.guessFishRarity(fish);
        // Trophies rank one tier above the fish they come from
        if(trophy) rarity = rarity.upgrade();
        switch (rarity) {
            case COMMON -> this.m_206424_(ModTags.Items.RARITY_COMMON).m_255245_(item);
            case UNCOMMON -> this.m_206424_(ModTags.Items.RARITY_UNCOMMON).m_255245_(item);
            case RARE -> this.m_206424_(ModTags.Items.RARITY_RARE).m_255245_(item);
            case EPIC -> this.m_206424_(ModTags.Items.RARITY_EPIC).m_255245_(item);
            case LEGENDARY -> this.m_206424_(ModTags.Items.RARITY_LEGENDARY).m_255245_(item);
        }
    }

    // Bigger fish and lower spawn weights give a higher score, which maps to a rarity tier
    private FishRarity guessFishRarity(FishDefinition fish){
        int score = 0;
        // large_fish is checked before medium_fish, so a definition carrying both tags scores 2
        // for size; a fish with neither tag scores 0 here.
        if(fish.categoryTags().contains("large_fish")){
            score += 2;
        } else if (fish.categoryTags().contains("medium_fish")) {
            score += 1;
        }

        int spawnWeight = fish.spawnWeight();
        // Weight counts inversely: 1 or below, which includes zero and negative weights, adds 2; 2
        // or 3 adds 1; 4 and up adds nothing.
        if(spawnWeight <= 1){
            score += 2;
        } else if (spawnWeight <= 3) {
            score += 1;
        }

        // The score can only be 0 to 4, so this first case only ever sees 0. Examples: large_fish
        // with weight 1 gives 2+2=4, LEGENDARY; medium_fish with weight 3 gives 1+1=2, RARE; an
        // untagged fish with weight 10 gives 0, COMMON.
        if(score <= 0) return FishRarity.COMMON;
        if(score == 1) return FishRarity.UNCOMMON;
        if(score == 2) return FishRarity.RARE;
        if(score == 3) return FishRarity.EPIC;
        return FishRarity.LEGENDARY;
    }

    /**
     * Tiers in ascending order; addFishRarityTag maps each one to the ModTags RARITY tag of the
     * same name.
     */
    private enum FishRarity {
        COMMON, UNCOMMON, RARE, EPIC, LEGENDARY;

        public FishRarity upgrade(){
            return switch (this){
                case COMMON -> FishRarity.UNCOMMON;
                case UNCOMMON -> FishRarity.RARE;
                case RARE -> FishRarity.EPIC;
                // LEGENDARY is the ceiling: upgrading EPIC or LEGENDARY both yield LEGENDARY, so a
                // LEGENDARY fish's food item and its trophy share a tier.
                case EPIC, LEGENDARY -> FishRarity.LEGENDARY;
            };
        }
    }

    // Each tag also pulls in its optional *_extra tag, which can be filled from JSON
    private void connectJsonExtraTags(){
        // Each line pairs a tag with its same-named *_EXTRA key, passing the key through
        // f_203868_() to m_176841_, as RARITY_COMMON pairs with RARITY_COMMON_EXTRA; a new market
        // or rarity tag needs its own line here to get such a link.
        this.m_206424_(ModTags.Items.MARKET_CURRENCY).m_176841_(ModTags.Items.MARKET_CURRENCY_EXTRA.f_203868_());
        this.m_206424_(ModTags.Items.MARKET_FISH).m_176841_(ModTags.Items.MARKET_FISH_EXTRA.f_203868_());
        this.m_206424_(ModTags.Items.MARKET_FISH_RESOURCE).m_176841_(ModTags.Items.MARKET_FISH_RESOURCE_EXTRA.f_203868_());
        this.m_206424_(ModTags.Items.MARKET_FOOD).m_176841_(ModTags.Items.MARKET_FOOD_EXTRA.f_203868_());
        this.m_206424_(ModTags.Items.MARKET_SUPPLY).m_176841_(ModTags.Items.MARKET_SUPPLY_EXTRA.f_203868_());
        this.m_206424_(ModTags.Items.MARKET_MATERIAL).m_176841_(ModTags.Items.MARKET_MATERIAL_EXTRA.f_203868_());
        this.m_206424_(ModTags.Items.MARKET_TREASURE).m_176841_(ModTags.Items.MARKET_TREASURE_EXTRA.f_203868_());
        this.m_206424_(ModTags.Items.RARITY_COMMON).m_176841_(ModTags.Items.RARITY_COMMON_EXTRA.f_203868_());
        this.m_206424_(ModTags.Items.RARITY_UNCOMMON).m_176841_(ModTags.Items.RARITY_UNCOMMON_EXTRA.f_203868_());
        this.m_206424_(ModTags.Items.RARITY_RARE).m_176841_(ModTags.Items.RARITY_RARE_EXTRA.f_203868_());
        this.m_206424_(ModTags.Items.RARITY_EPIC).m_176841_(ModTags.Items.RARITY_EPIC_EXTRA.f_203868_());
        this.m_206424_(ModTags.Items.RARITY_LEGENDARY).m_176841_(ModTags.Items.RARITY_LEGENDARY_EXTRA.f_203868_());
    }
}
