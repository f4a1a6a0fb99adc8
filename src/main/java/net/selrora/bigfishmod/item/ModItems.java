/*
 * Declares every item of the mod as a lazily built entry in one Forge deferred item register. Each
 * static field pairs a registry name with a supplier. Forge runs that supplier only when it fires
 * its item registration event, which happens after register(IEventBus) has attached ITEMS to the
 * mod bus. The entries cover plain materials, foods with optional effect lists, fuels with fixed
 * burn times, vanilla sword and bone-meal items, block items for blocks from ModBlocks, and item
 * classes from this mod such as feeds, fishing rods and scrolls. Other code reads the built items
 * through each RegistryObject's get(), which only works once registration has finished.
 */
package net.selrora.bigfishmod.item;

import java.util.List;

import javax.annotation.Nullable;

import net.selrora.bigfishmod.block.ModBlocks;
import net.selrora.bigfishmod.effect.ModEffects;
import net.selrora.bigfishmod.entity.ModEntities;
import net.selrora.bigfishmod.item.custom.BountyScrollItem;
import net.selrora.bigfishmod.item.custom.ConfigurableFoodItem;
import net.selrora.bigfishmod.item.custom.FeedItem;
import net.selrora.bigfishmod.item.custom.FishLedgerItem;
import net.selrora.bigfishmod.item.custom.GemCompassItem;
import net.selrora.bigfishmod.item.custom.LuckyStarItem;
import net.selrora.bigfishmod.item.custom.MagicConsumableItem;
import net.selrora.bigfishmod.item.custom.ModFishingRodItem;
import net.selrora.bigfishmod.item.custom.RefreshScrollItem;
import net.selrora.bigfishmod.item.custom.RoeItem;
import net.selrora.bigfishmod.item.custom.SeaShantyHarmonicaItem;
import net.selrora.bigfishmod.item.custom.Treasure.TreasureMapItem;
import net.selrora.bigfishmod.item.custom.WaterDropItem;
import net.selrora.bigfishmod.item.custom.WoodenBucketItem;
import net.selrora.bigfishmod.item.custom.journal.OldCaptainsJournalItem;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.BoneMealItem;
import net.minecraft.world.item.BowlFoodItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemNameBlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Never instantiated; all of its state is static RegistryObject handles that Forge fills in.
 * Initialising the class runs every ITEMS.register call in textual order, so the first touch of
 * the class queues every entry.
 */
public class ModItems {

    /**
     * The namespace prefixes each name, so "fish_soup" becomes bigfishmod:fish_soup. Models,
     * textures, language keys, recipes and saved stacks all refer to items by these ids. Renaming
     * a string therefore changes the item's identity, and names must stay unique within this
     * register.
     */
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "bigfishmod");

    // ========== 基础材料 ==========
    public static final RegistryObject<Item> COLORFUL_SCALES = ITEMS.register("colorful_scales",
            () -> new Item(new Item.Properties()));

    /**
     * Like the other material entries in this block, this is a bare vanilla Item with default
     * properties. This class gives it no behaviour of its own.
     */
    public static final RegistryObject<Item> GOLDEN_SCALES = ITEMS.register("golden_scales",
            () -> new Item(new Item.Properties()));

    public static final RegistryObject<Item> SILVER_SCALES = ITEMS.register("silver_scales",
            () -> new Item(new Item.Properties()));

    public static final RegistryObject<Item> GRAPHITE = ITEMS.register("graphite",
            () -> new Item(new Item.Properties()));

    public static final RegistryObject<Item> DUNKLEOSTEUS_CRUSHED_BONE = ITEMS.register("dunkleosteus_crushed_bone",
            () -> new Item(new Item.Properties()));

    public static final RegistryObject<Item> CARBON_FIBRE = ITEMS.register("carbon_fibre",
            () -> new Item(new Item.Properties()));

    // ========== 桶类 ==========
    public static RegistryObject<Item> EMPTY_WOODEN_BUCKET = ITEMS.register("empty_wooden_bucket",
            () -> new Item(new Item.Properties().m_41487_(1)));

    /**
     * The empty and water variants are plain Items with the same property chain as WOODEN_BUCKET.
     * Only WOODEN_BUCKET uses WoodenBucketItem, so any custom use behaviour lives in that class
     * and not in these two fields.
     */
    public static RegistryObject<Item> WATER_WOODEN_BUCKET = ITEMS.register("water_wooden_bucket",
            () -> new Item(new Item.Properties().m_41487_(1)));

    public static final RegistryObject<Item> WOODEN_BUCKET = ITEMS.register("wooden_bucket",
            () -> new WoodenBucketItem(new Item.Properties().m_41487_(1)));

    // ========== 鱼类食物 ==========
    public static final RegistryObject<Item> BLACK_CAVIAR = ITEMS.register("black_caviar",
            () -> new ConfigurableFoodItem(new Item.Properties().m_41489_(new FoodProperties.Builder()
                    .m_38760_(2).m_38758_(0.3f).m_38767_()),
                    List.of(ConfigurableFoodItem.effect(() -> new MobEffectInstance(MobEffects.f_19621_, 600, 1), 0.5f))));

    /**
     * MobEffectInstance takes a duration in ticks, at 20 per second, so 600 is 30 seconds. The
     * two-argument form uses amplifier 0, which is level I, while BLACK_CAVIAR's (…, 600, 1) is
     * level II. Each instance is built inside a supplier, so it is created when
     * ConfigurableFoodItem calls the supplier, not when the item is constructed.
     */
    public static final RegistryObject<Item> BELUGA_STURGEON_MEAT = ITEMS.register("beluga_sturgeon_meat",
            () -> new ConfigurableFoodItem(new Item.Properties().m_41489_(new FoodProperties.Builder()
                    .m_38760_(2).m_38758_(0.3f).m_38767_()),
                    List.of(ConfigurableFoodItem.effect(() -> new MobEffectInstance(MobEffects.f_19612_, 600), 0.3f))));

    /**
     * Unlike the raw beluga meat, the cooked meat is a plain Item with food properties and no
     * effect list. Eating it applies only what FoodProperties itself carries.
     */
    public static final RegistryObject<Item> COOKED_STURGEON_MEAT = ITEMS.register("cooked_sturgeon_meat",
            () -> new Item(new Item.Properties().m_41489_(new FoodProperties.Builder()
                    .m_38760_(6).m_38758_(0.6f).m_38767_())));

    public static final RegistryObject<Item> PERCH_FILLET = ITEMS.register("perch_fillet",
            () -> new ConfigurableFoodItem(new Item.Properties().m_41489_(new FoodProperties.Builder()
                    .m_38760_(2).m_38758_(0.2f).m_38767_()),
                    List.of(ConfigurableFoodItem.effect(() -> new MobEffectInstance(MobEffects.f_19612_, 300), 0.3f))));

    /**
     * Cooking perch swaps the raw fillet's 300-tick entry for a different vanilla effect, also
     * lasting 300 ticks (15 seconds), and raises the float paired with it from 0.3f to 0.5f.
     */
    public static final RegistryObject<Item> COOKED_PERCH_FILLET = ITEMS.register("cooked_perch_fillet",
            () -> new ConfigurableFoodItem(new Item.Properties().m_41489_(new FoodProperties.Builder()
                    .m_38760_(6).m_38758_(0.6f).m_38767_()),
                    List.of(ConfigurableFoodItem.effect(() -> new MobEffectInstance(MobEffects.f_19600_, 300), 0.5f))));

    public static final RegistryObject<Item> BULK_FISH_MEAT = ITEMS.register("bulk_fish_meat",
            () -> new ConfigurableFoodItem(new Item.Properties().m_41489_(new FoodProperties.Builder()
                    .m_38760_(3).m_38758_(0.3f).m_38767_()),
                    List.of(ConfigurableFoodItem.effect(() -> new MobEffectInstance(MobEffects.f_19612_, 300), 0.3f))));

    /**
     * 160 ticks is 8 seconds, and amplifier 1 makes this level II.
     */
    public static final RegistryObject<Item> COOKED_BULK_FISH_MEAT = ITEMS.register("cooked_bulk_fish_meat",
            () -> new ConfigurableFoodItem(new Item.Properties().m_41489_(new FoodProperties.Builder()
                    .m_38760_(8).m_38758_(0.8f).m_38767_()),
                    List.of(ConfigurableFoodItem.effect(() -> new MobEffectInstance(MobEffects.f_19605_, 160, 1), 0.4f))));

    public static final RegistryObject<Item> PRIME_TUNA_MEAT = ITEMS.register("prime_tuna_meat",
            () -> new ConfigurableFoodItem(new Item.Properties().m_41489_(new FoodProperties.Builder()
                    .m_38760_(4).m_38758_(0.4f).m_38767_()),
                    List.of(ConfigurableFoodItem.effect(() -> new MobEffectInstance(MobEffects.f_19612_, 300), 0.3f))));

    /**
     * The raw id uses "prime" while the cooked id uses "premium". Recipes and data files must
     * spell each id exactly as it appears here.
     */
    public static final RegistryObject<Item> COOKED_PREMIUM_TUNA_MEAT = ITEMS.register("cooked_premium_tuna_meat",
            () -> new ConfigurableFoodItem(new Item.Properties().m_41489_(new FoodProperties.Builder()
                    .m_38760_(10).m_38758_(1.0f).m_38767_()),
                    List.of(ConfigurableFoodItem.effect(() -> new MobEffectInstance(MobEffects.f_19606_, 160), 0.6f))));

    public static final RegistryObject<Item> SAILFISH_STEAK = ITEMS.register("sailfish_steak",
            () -> new ConfigurableFoodItem(new Item.Properties().m_41489_(new FoodProperties.Builder()
                    .m_38760_(4).m_38758_(0.4f).m_38767_()),
                    List.of(ConfigurableFoodItem.effect(() -> new MobEffectInstance(MobEffects.f_19612_, 300), 0.3f))));

    public static final RegistryObject<Item> COOKED_SAILFISH_STEAK = ITEMS.register("cooked_sailfish_steak",
            () -> new ConfigurableFoodItem(new Item.Properties().m_41489_(new FoodProperties.Builder()
                    .m_38760_(10).m_38758_(1.0f).m_38767_()),
                    List.of(ConfigurableFoodItem.effect(() -> new MobEffectInstance(MobEffects.f_19618_, 160), 0.4f))));

    /**
     * The A and B fillets and their cooked forms are plain food Items with no effects. Each raw
     * and cooked pair differs only in the two builder numbers, for example 2 and 0.2f raw against
     * 4 and 0.4f cooked for A.
     */
    public static final RegistryObject<Item> FISH_FILLET_A = ITEMS.register("fish_fillet_a",
            () -> new Item(new Item.Properties().m_41489_(new FoodProperties.Builder()
                    .m_38760_(2).m_38758_(0.2f).m_38767_())));

    public static final RegistryObject<Item> COOKED_FISH_FILLET_A = ITEMS.register("cooked_fish_fillet_a",
            () -> new Item(new Item.Properties().m_41489_(new FoodProperties.Builder()
                    .m_38760_(4).m_38758_(0.4f).m_38767_())));

    public static final RegistryObject<Item> FISH_FILLET_B = ITEMS.register("fish_fillet_b",
            () -> new Item(new Item.Properties().m_41489_(new FoodProperties.Builder()
                    .m_38760_(3).m_38758_(0.3f).m_38767_())));

    public static final RegistryObject<Item> COOKED_FISH_FILLET_B = ITEMS.register("cooked_fish_fillet_b",
            () -> new Item(new Item.Properties().m_41489_(new FoodProperties.Builder()
                    .m_38760_(6).m_38758_(0.6f).m_38767_())));

    /**
     * This list has two entries, each with its own float. Both last 300 ticks (15 seconds), at
     * amplifiers 2 and 1, which are levels III and II. List.of is immutable and rejects null
     * elements, so a null entry fails at construction and the food class cannot add to the list.
     */
    public static final RegistryObject<Item> ACTIVE_SWIM_BLADDER_GLAND = ITEMS.register("active_swim_bladder_gland",
            () -> new ConfigurableFoodItem(new Item.Properties().m_41489_(new FoodProperties.Builder()
                    .m_38760_(4).m_38758_(0.4f).m_38767_()),
                    List.of(
                            ConfigurableFoodItem.effect(() -> new MobEffectInstance(MobEffects.f_19604_, 300, 2), 0.8f),
                            ConfigurableFoodItem.effect(() -> new MobEffectInstance(MobEffects.f_19608_, 300, 1), 1.0f))));

    // 燃料类
    public static final RegistryObject<Item> FISH_OIL = ITEMS.register("fish_oil",
            () -> new Item(new Item.Properties()) {
                // An anonymous subclass of Item lets this entry override Forge's getBurnTime hook
                // without a separate class. Forge treats a positive result as fuel time in ticks.
                @Override
                public int getBurnTime(ItemStack itemStack, @Nullable RecipeType<?> recipeType) {
                    // The override ignores both the stack and recipeType, which may be null, so
                    // every furnace kind gets 400 ticks. That is twice the 200 ticks a standard
                    // furnace spends on one smelt, so one unit cooks two items there.
                    return 400;
                }
            });

    /**
     * RoeItem gets the same m_41487_(16) property as WATER_DROPLET and the four feed items. All of
     * its use behaviour comes from RoeItem.
     */
    public static final RegistryObject<Item> ROE = ITEMS.register("roe",
            () -> new RoeItem(new Item.Properties().m_41487_(16)));

    public static final RegistryObject<Item> WATER_DROPLET = ITEMS.register("water_droplet",
            () -> new WaterDropItem(new Item.Properties().m_41487_(16)));

    public static final RegistryObject<Item> SHARP_FISH_TOOTH = ITEMS.register("sharp_fish_tooth",
            () -> new Item(new Item.Properties()));

    /**
     * This is the vanilla SwordItem. The IRON tier supplies durability and +2 damage; the 6 adds
     * to that and to the player's base of 1, so a hit shows 9 attack damage. Attack speed is 4 +
     * (-2.4) = 1.6 per second, the same as vanilla swords.
     */
    public static final RegistryObject<Item> SWORDFISH_BILL = ITEMS.register("swordfish_bill",
            () -> new SwordItem(Tiers.IRON, 6, -2.4F, new Item.Properties()));

    public static final RegistryObject<Item> FISH_SKIN = ITEMS.register("fish_skin",
            () -> new Item(new Item.Properties()));

    public static final RegistryObject<Item> LIONFISH_SPINE = ITEMS.register("lionfish_spine",
            () -> new Item(new Item.Properties()));

    public static final RegistryObject<Item> SURGING_FIN = ITEMS.register("surging_fin",
            () -> new Item(new Item.Properties()));

    public static final RegistryObject<Item> TIDAL_GRAIL = ITEMS.register("tidal_grail",
            () -> new Item(new Item.Properties()));

    /**
     * All of the harmonica's behaviour lives in SeaShantyHarmonicaItem. It is registered here with
     * default properties.
     */
    public static final RegistryObject<Item> SEA_SHANTY_HARMONICA = ITEMS.register("sea_shanty_harmonica",
            () -> new SeaShantyHarmonicaItem(new Item.Properties()));

    /**
     * MagicConsumableItem receives an effect list from a static factory on the same class, two
     * ints, a sound and a particle. The ints are 2400 and 5 here, 1800 and 3 for the essence, and
     * 3600 and 3 for the gem. Their meaning is defined in that class. The factory runs inside the
     * supplier, so it is called during registration.
     */
    public static final RegistryObject<Item> AZURE_EYED_SILVER_PENDANT = ITEMS.register("azure_eyed_silver_pendant",
            () -> new MagicConsumableItem(MagicConsumableItem.createAzurePendantEffects(), 2400, 5,
                    SoundEvents.f_11887_, ParticleTypes.f_123810_,
                    new Item.Properties().m_41487_(1)));

    /**
     * Same constructor shape as the pendant. Only the factory, the two ints, the sound and the
     * particle differ.
     */
    public static final RegistryObject<Item> SEA_BREEZE_ESSENCE = ITEMS.register("sea_breeze_essence",
            () -> new MagicConsumableItem(MagicConsumableItem.createSeaBreezeEssenceEffects(),
                    1800, 3, SoundEvents.f_11886_, ParticleTypes.f_123759_,
                    new Item.Properties().m_41487_(1)));

    public static final RegistryObject<Item> OCEAN_GEM = ITEMS.register("ocean_gem",
            () -> new MagicConsumableItem(MagicConsumableItem.createOceanGemEffects(),
                    3600, 3, SoundEvents.f_12643_, ParticleTypes.f_123774_,
                    new Item.Properties().m_41487_(1)));

    // 燃烧时间近乎无限的燃料
    public static final RegistryObject<Item> ANCIENT_GASTROLITH = ITEMS.register("ancient_gastrolith",
            () -> new Item(new Item.Properties()) {
                // The same anonymous-subclass pattern as FISH_OIL. Here too the stack and recipe
                // type are ignored.
                @Override
                public int getBurnTime(ItemStack itemStack, @Nullable RecipeType<?> recipeType) {
                    // Integer.MAX_VALUE is about 2.1 billion ticks, roughly 3.4 years of game time
                    // at 20 ticks per second, for a single item.
                    return Integer.MAX_VALUE;
                }
            });

    /**
     * LuckyStarItem is built with m_41487_(1), like the other single-use magic items above.
     */
    public static final RegistryObject<Item> LUCKY_STAR = ITEMS.register("lucky_star",
            () -> new LuckyStarItem(new Item.Properties().m_41487_(1)));

    /**
     * All four FeedItems share the particle, the second boolean (true) and m_41487_(16). They
     * differ in the first boolean, the float and the ModEntities method. The method is passed as a
     * reference, not called, so FeedItem evaluates it whenever it uses it rather than at item
     * construction.
     */
    public static final RegistryObject<Item> PUTRID_GLAND = ITEMS.register("putrid_gland",
            () -> new FeedItem(ParticleTypes.f_123748_, false, 500.0f, true,
                    ModEntities::getOmnivore, new Item.Properties().m_41487_(16)));

    /**
     * Identical to PUTRID_GLAND except that the float doubles from 500 to 1000, and both target
     * ModEntities::getOmnivore.
     */
    public static final RegistryObject<Item> CONCENTRATED_PHEROMONES = ITEMS.register("concentrated_pheromones",
            () -> new FeedItem(ParticleTypes.f_123748_, false, 1000.0f, true,
                    ModEntities::getOmnivore, new Item.Properties().m_41487_(16)));

    /**
     * MEAT_FEED and VEGETARIAN_FEED share the float 300 but point at different ModEntities
     * methods.
     */
    public static final RegistryObject<Item> MEAT_FEED = ITEMS.register("meat_feed",
            () -> new FeedItem(ParticleTypes.f_123748_, false, 300.0f, true,
                    ModEntities::getCarnivore, new Item.Properties().m_41487_(16)));

    /**
     * This is the only feed whose first boolean is true, and it is paired with
     * ModEntities::getHerbivore.
     */
    public static final RegistryObject<Item> VEGETARIAN_FEED = ITEMS.register("vegetarian_feed",
            () -> new FeedItem(ParticleTypes.f_123748_, true, 300.0f, true,
                    ModEntities::getHerbivore, new Item.Properties().m_41487_(16)));

    /**
     * The vanilla BoneMealItem class is used as is, so using this item runs the normal bone-meal
     * growth logic on blocks that accept it.
     */
    public static final RegistryObject<Item> ACERATED_SEAWEED = ITEMS.register("acerated_seaweed",
            () -> new BoneMealItem(new Item.Properties()));

    /**
     * ModBlocks.FISH_BOX.get() is called inside the supplier, so it runs during item registration.
     * Forge has already filled the block registry by then. Calling get() directly in a field
     * initialiser would run at class load, before the block exists.
     */
    public static final RegistryObject<Item> FISH_BOX = ITEMS.register("fish_box",
            () -> new BlockItem(ModBlocks.FISH_BOX.get(), new Item.Properties().m_41487_(1)));

    // ========== 鱼类料理 ==========
    public static final RegistryObject<Item> FISH_SOUP = ITEMS.register("fish_soup",
            () -> new ConfigurableFoodItem(new Item.Properties().m_41489_(new FoodProperties.Builder()
                    .m_38760_(7).m_38758_(0.6f).m_38765_().m_38767_()),
                    List.of(
                            ConfigurableFoodItem.effect(() -> new MobEffectInstance(ModEffects.WARM_CURRENT.get(), 2400, 0), 1.0f),
                            ConfigurableFoodItem.effect(() -> new MobEffectInstance(MobEffects.f_19606_, 2400, 0), 0.7f)),
                    () -> Items.f_42399_));

    /**
     * 3000 ticks is 150 seconds. The fourth argument is a supplier of a vanilla item. FISH_SOUP,
     * FISH_CHIPS, FISH_CURRY, FISH_SANDWICH, FISH_WITH_PICKLED_VEGETABLES, SASHIMI_PLATTER and
     * LEMON_HERB_BAKED_FISH pass one too, while the remaining dishes use the three-argument
     * constructor.
     */
    public static final RegistryObject<Item> BRAISED_FISH = ITEMS.register("braised_fish",
            () -> new ConfigurableFoodItem(new Item.Properties().m_41489_(new FoodProperties.Builder()
                    .m_38760_(8).m_38758_(0.8f).m_38767_()),
                    List.of(ConfigurableFoodItem.effect(() -> new MobEffectInstance(MobEffects.f_19600_, 3000, 0), 1.0f)),
                    () -> Items.f_42399_));

    /**
     * This dish uses the vanilla bowl food class instead of ConfigurableFoodItem, so it carries no
     * extra effect list. It stacks to one, as that class swaps the whole stack for a bowl.
     */
    public static final RegistryObject<Item> FISH_BALLS = ITEMS.register("fish_balls",
            () -> new BowlFoodItem(new Item.Properties().m_41487_(1).m_41489_(new FoodProperties.Builder()
                    .m_38760_(4).m_38758_(0.6f).m_38766_().m_38767_())));

    /**
     * Unlike FISH_BALLS, this dish uses ConfigurableFoodItem with an effect list and the item
     * supplier, though it shares the extra m_38766_ builder call.
     */
    public static final RegistryObject<Item> FISH_CHIPS = ITEMS.register("fish_chips",
            () -> new ConfigurableFoodItem(new Item.Properties().m_41489_(new FoodProperties.Builder()
                    .m_38760_(6).m_38758_(0.7f).m_38766_().m_38767_()),
                    List.of(ConfigurableFoodItem.effect(() -> new MobEffectInstance(MobEffects.f_19598_, 200, 0), 0.6f)),
                    () -> Items.f_42399_));

    /**
     * ModEffects entries are resolved with .get() inside the effect supplier. They are therefore
     * read only when the supplier runs, not when the item is registered, and the mod's effect
     * registration must have completed by then. 3600 ticks is 3 minutes.
     */
    public static final RegistryObject<Item> FISH_CURRY = ITEMS.register("fish_curry",
            () -> new ConfigurableFoodItem(new Item.Properties().m_41489_(new FoodProperties.Builder()
                    .m_38760_(10).m_38758_(1.2f).m_38767_()),
                    List.of(
                            ConfigurableFoodItem.effect(() -> new MobEffectInstance(ModEffects.WARM_CURRENT.get(), 600, 0), 1.0f),
                            ConfigurableFoodItem.effect(() -> new MobEffectInstance(ModEffects.FRENZY.get(), 3600, 0), 1.0f)),
                    () -> Items.f_42399_));

    /**
     * Both effects here have the float 0.5f. ABYSSAL_SENSE lasts 1200 ticks, which is one minute.
     */
    public static final RegistryObject<Item> FISH_SANDWICH = ITEMS.register("fish_sandwich",
            () -> new ConfigurableFoodItem(new Item.Properties().m_41489_(new FoodProperties.Builder()
                    .m_38760_(8).m_38758_(0.9f).m_38767_()),
                    List.of(
                            ConfigurableFoodItem.effect(() -> new MobEffectInstance(MobEffects.f_19596_, 300, 0), 0.5f),
                            ConfigurableFoodItem.effect(() -> new MobEffectInstance(ModEffects.ABYSSAL_SENSE.get(), 1200, 0), 0.5f)),
                    () -> Items.f_42399_));

    /**
     * Shares FRENZY for 3600 ticks with FISH_CURRY but pairs it with a vanilla effect lasting 1200
     * ticks instead of WARM_CURRENT.
     */
    public static final RegistryObject<Item> FISH_WITH_PICKLED_VEGETABLES = ITEMS.register("fish_with_pickled_vegetables",
            () -> new ConfigurableFoodItem(new Item.Properties().m_41489_(new FoodProperties.Builder()
                    .m_38760_(6).m_38758_(0.5f).m_38767_()),
                    List.of(
                            ConfigurableFoodItem.effect(() -> new MobEffectInstance(MobEffects.f_19598_, 1200, 0), 1.0f),
                            ConfigurableFoodItem.effect(() -> new MobEffectInstance(ModEffects.FRENZY.get(), 3600, 0), 1.0f)),
                    () -> Items.f_42399_));

    /**
     * Chains m_38757_ into its builder, as SUSHI, LEMON_HERB_BAKED_FISH and SALTED_FISH_JERKY_PACK
     * also do.
     */
    public static final RegistryObject<Item> SASHIMI_PLATTER = ITEMS.register("sashimi_platter",
            () -> new ConfigurableFoodItem(new Item.Properties().m_41489_(new FoodProperties.Builder()
                    .m_38760_(5).m_38758_(0.3f).m_38757_().m_38767_()),
                    List.of(
                            ConfigurableFoodItem.effect(() -> new MobEffectInstance(ModEffects.ABYSSAL_SENSE.get(), 1200, 0), 1.0f),
                            ConfigurableFoodItem.effect(() -> new MobEffectInstance(ModEffects.OXYGENATING.get(), 3600, 0), 0.8f)),
                    () -> Items.f_42399_));

    /**
     * The largest builder numbers in the class, 12 and 1.5f. It has no item supplier, so it takes
     * the three-argument path.
     */
    public static final RegistryObject<Item> STARGAZY_PIE = ITEMS.register("stargazy_pie",
            () -> new ConfigurableFoodItem(new Item.Properties().m_41489_(new FoodProperties.Builder()
                    .m_38760_(12).m_38758_(1.5f).m_38767_()),
                    List.of(
                            ConfigurableFoodItem.effect(() -> new MobEffectInstance(MobEffects.f_19591_, 300, 0), 0.5f),
                            ConfigurableFoodItem.effect(() -> new MobEffectInstance(MobEffects.f_19620_, 300, 0), 0.5f))));

    /**
     * The only entry in the class with three effects. Their floats are 1.0f, 0.5f and 0.8f, and
     * their durations are 3 minutes, 2 minutes and 3 minutes.
     */
    public static final RegistryObject<Item> STARRY_SKY_SECT = ITEMS.register("starry_sky_sect",
            () -> new ConfigurableFoodItem(new Item.Properties().m_41489_(new FoodProperties.Builder()
                    .m_38760_(3).m_38758_(0.4f).m_38766_().m_38767_()),
                    List.of(
                            ConfigurableFoodItem.effect(() -> new MobEffectInstance(MobEffects.f_19611_, 3600, 0), 1.0f),
                            ConfigurableFoodItem.effect(() -> new MobEffectInstance(MobEffects.f_19619_, 2400, 0), 0.5f),
                            ConfigurableFoodItem.effect(() -> new MobEffectInstance(ModEffects.VOIDS_GIFT.get(), 3600, 0), 0.8f))));

    /**
     * Chains both m_38766_ and m_38757_ before m_38767_. Both effects last 300 ticks (15 seconds).
     */
    public static final RegistryObject<Item> SUSHI = ITEMS.register("sushi",
            () -> new ConfigurableFoodItem(new Item.Properties().m_41489_(new FoodProperties.Builder()
                    .m_38760_(4).m_38758_(0.5f).m_38766_().m_38757_().m_38767_()),
                    List.of(
                            ConfigurableFoodItem.effect(() -> new MobEffectInstance(MobEffects.f_19608_, 300, 0), 0.4f),
                            ConfigurableFoodItem.effect(() -> new MobEffectInstance(ModEffects.OXYGENATING.get(), 300, 0), 0.3f))));

    /**
     * The shortest duration in this block: 100 ticks, which is 5 seconds.
     */
    public static final RegistryObject<Item> CAVIAR_BLINI = ITEMS.register("caviar_blini",
            () -> new ConfigurableFoodItem(new Item.Properties().m_41489_(new FoodProperties.Builder()
                    .m_38760_(4).m_38758_(0.5f).m_38766_().m_38767_()),
                    List.of(
                            ConfigurableFoodItem.effect(() -> new MobEffectInstance(MobEffects.f_19618_, 100, 0), 0.4f),
                            ConfigurableFoodItem.effect(() -> new MobEffectInstance(MobEffects.f_19621_, 300, 0), 0.3f))));

    /**
     * Chains m_38765_ and m_38757_ and lasts 2400 ticks (2 minutes) per effect. Its floats are
     * 1.0f and 0.7f.
     */
    public static final RegistryObject<Item> LEMON_HERB_BAKED_FISH = ITEMS.register("lemon_herb_baked_fish",
            () -> new ConfigurableFoodItem(new Item.Properties().m_41489_(new FoodProperties.Builder()
                    .m_38760_(8).m_38758_(0.6f).m_38765_().m_38757_().m_38767_()),
                    List.of(
                            ConfigurableFoodItem.effect(() -> new MobEffectInstance(MobEffects.f_19605_, 2400, 0), 1.0f),
                            ConfigurableFoodItem.effect(() -> new MobEffectInstance(MobEffects.f_19617_, 2400, 0), 0.7f)),
                    () -> Items.f_42399_));

    // ========== 料理物品块BlockItems ==========
    public static final RegistryObject<Item> FISH_SOUP_BLOCK = ITEMS.register("fish_soup_block",
            () -> new BlockItem(ModBlocks.FISH_SOUP.get(), new Item.Properties()));

    /**
     * Each dish block item wraps a block from ModBlocks and is a separate item from the food of
     * similar name. For example, fish_curry is eaten, while fish_curry_block places
     * ModBlocks.FISH_CURRY. As with FISH_BOX, every block is read inside its supplier.
     */
    public static final RegistryObject<Item> FISH_CURRY_BLOCK = ITEMS.register("fish_curry_block",
            () -> new BlockItem(ModBlocks.FISH_CURRY.get(), new Item.Properties()));

    public static final RegistryObject<Item> BRAISED_FISH_BLOCK = ITEMS.register("braised_fish_block",
            () -> new BlockItem(ModBlocks.BRAISED_FISH.get(), new Item.Properties()));

    public static final RegistryObject<Item> FISH_CHIPS_BLOCK = ITEMS.register("fish_chips_block",
            () -> new BlockItem(ModBlocks.FISH_CHIPS.get(), new Item.Properties()));

    public static final RegistryObject<Item> FISH_SANDWICH_BLOCK = ITEMS.register("fish_sandwich_block",
            () -> new BlockItem(ModBlocks.FISH_SANDWICH.get(), new Item.Properties()));

    public static final RegistryObject<Item> FISH_WITH_PICKLED_VEGETABLES_BLOCK = ITEMS.register("fish_with_pickled_vegetables_block",
            () -> new BlockItem(ModBlocks.FISH_WITH_PICKLED_VEGETABLES.get(), new Item.Properties()));

    public static final RegistryObject<Item> SASHIMI_PLATTER_BLOCK = ITEMS.register("sashimi_platter_block",
            () -> new BlockItem(ModBlocks.SASHIMI_PLATTER.get(), new Item.Properties()));

    public static final RegistryObject<Item> STARGAZY_PIE_BLOCK = ITEMS.register("stargazy_pie_block",
            () -> new BlockItem(ModBlocks.STARGAZY_PIE.get(), new Item.Properties()));

    public static final RegistryObject<Item> LEMON_HERB_BAKED_FISH_BLOCK = ITEMS.register("lemon_herb_baked_fish_block",
            () -> new BlockItem(ModBlocks.LEMON_HERB_BAKED_FISH.get(), new Item.Properties()));

    /**
     * The map and compass get all of their behaviour from their own classes and use default
     * properties.
     */
    public static final RegistryObject<Item> TREASURE_MAP = ITEMS.register("treasure_map",
            () -> new TreasureMapItem(new Item.Properties()) );

    public static final RegistryObject<Item> GEM_COMPASS = ITEMS.register("gem_compass",
            () -> new GemCompassItem(new Item.Properties()) );

    public static final RegistryObject<Item> OCEANIC_COMMEMORATIVE_COIN = ITEMS.register("oceanic_commemorative_coin",
            () -> new Item(new Item.Properties()));

    /**
     * OldCaptainsJournalItem is built with m_41487_(1). The scrolls below use default properties.
     */
    public static final RegistryObject<Item> OLD_CAPTAINS_JOURNAL = ITEMS.register("old_captains_journal",
            () -> new OldCaptainsJournalItem(new Item.Properties().m_41487_(1)));

    public static final RegistryObject<Item> REFRESH_SCROLL = ITEMS.register("refresh_scroll",
            () -> new RefreshScrollItem(new Item.Properties()));

    /**
     * A plain food Item with the same three builder flags as LEMON_HERB_BAKED_FISH, but with no
     * effect list and no item supplier.
     */
    public static final RegistryObject<Item> SALTED_FISH_JERKY_PACK = ITEMS.register("salted_fish_jerky_pack",
            () -> new Item(new Item.Properties().m_41489_(new FoodProperties.Builder()
                    .m_38760_(3).m_38758_(0.2f).m_38765_().m_38757_().m_38767_())));

    public static final RegistryObject<Item> SEA_SALT_SPICE_POUCH = ITEMS.register("sea_salt_spice_pouch",
            () -> new Item(new Item.Properties()));

    // ===== 服务登记 板 =====
    public static final RegistryObject<Item> REGISTRATION_BOARD = ITEMS.register("registration_board",
            () -> new FishLedgerItem(new Item.Properties().m_41487_(1)));

    // ===== 赏金公告 卷轴 =====
    public static final RegistryObject<Item> BOUNTY_SCROLL = ITEMS.register("bounty_scroll",
            () -> new BountyScrollItem(new Item.Properties()));

    // ===== 钓竿 =====
    public static final RegistryObject<Item> IRON_FISHING_ROD = ITEMS.register("iron_fishing_rod",
            () -> new ModFishingRodItem(new Item.Properties(), 512, 5));

    /**
     * Every ModFishingRodItem takes two ints after its properties: 512 and 5 for iron, 128 and 25
     * for gold, 1024 and 10 for diamond, and 512 and 15 for carbon fibre. Their meaning is set in
     * that class.
     */
    public static final RegistryObject<Item> GOLD_FISHING_ROD = ITEMS.register("gold_fishing_rod",
            () -> new ModFishingRodItem(new Item.Properties(), 128, 25));

    public static final RegistryObject<Item> DIAMOND_FISHING_ROD = ITEMS.register("diamond_fishing_rod",
            () -> new ModFishingRodItem(new Item.Properties(), 1024, 10));

    public static final RegistryObject<Item> CARBON_FIBER_FISHING_ROD = ITEMS.register("carbon_fiber_fishing_rod",
            () -> new ModFishingRodItem(new Item.Properties(), 512, 15));

    /**
     * Built with the same arguments as CARBON_FIBER_FISHING_ROD, so as far as this class decides
     * the two differ only in their id.
     */
    public static final RegistryObject<Item> ROD = ITEMS.register("rod",
            () -> new ModFishingRodItem(new Item.Properties(), 512, 15));

    /**
     * This block item is built with m_41487_(1), like FISH_BOX. The trophy block is read inside
     * the supplier.
     */
    public static final RegistryObject<Item> TROPHY_BASE = ITEMS.register("trophy_base",
            () -> new BlockItem(ModBlocks.TROPHY_BASE.get(),
                    new Item.Properties().m_41487_(1)));

    /**
     * ItemNameBlockItem places ModBlocks.CORN_CROP but keeps the item's own name rather than the
     * block's. This is the vanilla pattern for seeds. The added food property also makes the seed
     * edible.
     */
    public static final RegistryObject<Item> CORN_SEED = ITEMS.register("corn_seed",
            () -> new ItemNameBlockItem(ModBlocks.CORN_CROP.get(),
                    new Item.Properties().m_41489_(new FoodProperties.Builder().m_38760_(1).m_38758_(0F).m_38767_())));

    public static final RegistryObject<Item> CORN = ITEMS.register("corn",
            () -> new Item(new Item.Properties().m_41489_(new FoodProperties.Builder()
                    .m_38760_(4).m_38758_(2F).m_38767_())));

    /**
     * Should be called once, with the mod event bus, while the mod is being constructed. Reading
     * ITEMS here forces the class to initialise, so every field has queued its supplier before the
     * listener is attached.
     */
    public static void register(IEventBus eventBus) {
        // Hands the register to Forge. When the item registration event fires, Forge calls each
        // supplier and binds its result to the matching RegistryObject.
        ITEMS.register(eventBus);
    }
}
