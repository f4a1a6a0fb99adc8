/*
 * Declares three creative-mode tabs through one DeferredRegister and fills each with the mod's
 * items and blocks. The supplier handed to register runs only when the DeferredRegister fires.
 * Inside it, the icon supplier and the (parameters, output) lambda call RegistryObject.get(), so
 * every listed object must already be registered when those lambdas run. register(eventBus) must
 * be called during setup, or none of the tabs is created. Besides fixed lists, the materials tab
 * walks ModBlocks.PLANT_BLOCKS, and the life tab walks FishManager's trophy and bucket maps.
 */
package net.selrora.bigfishmod.item;

import net.selrora.bigfishmod.block.ModBlocks;
import net.selrora.bigfishmod.entity.fish.FishManager;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class ModCreativeModeTab {
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS =
            DeferredRegister.create(Registries.f_279569_, "bigfishmod");

    // ---- 分类 key ----
    public static final String BIGFISH_MATERIALS_TAB_KEY = "creativetab.bigfish_materials";
    /**
     * Each key is a different string from the registry name passed to register, for example
     * "creativetab.bigfish_foods" versus "bigfish_foods". It is only passed to Component.m_237115_
     * inside the builder, and being public it can be reused elsewhere.
     */
    public static final String BIGFISH_FOODS_TAB_KEY = "creativetab.bigfish_foods";
    public static final String BIGFISH_LIFE_TAB_KEY = "creativetab.bigfish_life";

    /**
     * Only the supplier is stored at class load. The builder chain ending in m_257652_ runs when
     * the DeferredRegister registers this entry. The icon ItemStack is wrapped in its own
     * supplier, so COLORFUL_SCALES is resolved only when that stack is requested.
     */
    public static final RegistryObject<CreativeModeTab> BIGFISH_MATERIALS_TAB = CREATIVE_MODE_TABS.register("bigfish_materials",
            () -> CreativeModeTab.builder().m_257737_(() -> new ItemStack(ModItems.COLORFUL_SCALES.get()))
                    .m_257941_(Component.m_237115_(BIGFISH_MATERIALS_TAB_KEY))
                    .m_257501_((parameters, output) -> {
                        // ---------- 道具 ----------
                        output.m_246326_(ModItems.COLORFUL_SCALES.get());
                        // Each call resolves a RegistryObject at the moment the contents are
                        // built, so every entry listed here must be registered by then.
                        output.m_246326_(ModItems.GOLDEN_SCALES.get());
                        output.m_246326_(ModItems.SILVER_SCALES.get());
                        output.m_246326_(ModItems.GRAPHITE.get());
                        output.m_246326_(ModItems.CARBON_FIBRE.get());
                        output.m_246326_(ModItems.BLACK_CAVIAR.get());
                        output.m_246326_(ModItems.LUCKY_STAR.get());
                        output.m_246326_(ModItems.PUTRID_GLAND.get());
                        output.m_246326_(ModItems.ACTIVE_SWIM_BLADDER_GLAND.get());
                        output.m_246326_(ModItems.ANCIENT_GASTROLITH.get());
                        output.m_246326_(ModItems.CONCENTRATED_PHEROMONES.get());
                        output.m_246326_(ModItems.ACERATED_SEAWEED.get());
                        output.m_246326_(ModItems.FISH_OIL.get());
                        output.m_246326_(ModItems.MEAT_FEED.get());
                        output.m_246326_(ModItems.OCEAN_GEM.get());
                        output.m_246326_(ModItems.SEA_BREEZE_ESSENCE.get());
                        output.m_246326_(ModItems.SHARP_FISH_TOOTH.get());
                        output.m_246326_(ModItems.SWORDFISH_BILL.get());
                        output.m_246326_(ModItems.VEGETARIAN_FEED.get());
                        output.m_246326_(ModItems.WATER_DROPLET.get());
                        output.m_246326_(ModItems.FISH_SKIN.get());
                        output.m_246326_(ModItems.LIONFISH_SPINE.get());
                        output.m_246326_(ModItems.SURGING_FIN.get());
                        output.m_246326_(ModItems.AZURE_EYED_SILVER_PENDANT.get());

                        // ---------- 珍品 ----------
                        output.m_246326_(ModItems.OCEANIC_COMMEMORATIVE_COIN.get());
                        output.m_246326_(ModItems.OLD_CAPTAINS_JOURNAL.get());
                        output.m_246326_(ModItems.REGISTRATION_BOARD.get());
                        output.m_246326_(ModItems.SALTED_FISH_JERKY_PACK.get());
                        output.m_246326_(ModItems.SEA_SALT_SPICE_POUCH.get());
                        // BOUNTY_BOARD comes from ModBlocks, and whatever its get() returns is
                        // passed straight to output. The ore blocks, FISH_STAND and FISH_MARKET
                        // below are handled the same way.
                        output.m_246326_(ModBlocks.BOUNTY_BOARD.get());
                        output.m_246326_(ModItems.REFRESH_SCROLL.get());

                        // ---------- 方块 ----------
                        output.m_246326_(ModBlocks.DEEPSLATE_GRAPHITE_ORE.get());
                        output.m_246326_(ModBlocks.GRAPHITE_ORE.get());
                        // GEM_COMPASS, SEA_SHANTY_HARMONICA and TREASURE_MAP are ModItems entries
                        // placed under the block heading. The headings only group lines and have
                        // no effect on what output receives.
                        output.m_246326_(ModItems.GEM_COMPASS.get());
                        output.m_246326_(ModItems.SEA_SHANTY_HARMONICA.get());
                        output.m_246326_(ModItems.TREASURE_MAP.get());

                        // Plant blocks are appended after the fixed list, in whatever order
                        // PLANT_BLOCKS iterates. Only the map values are used, so a block added to
                        // that map is picked up here without editing this file.
                        ModBlocks.PLANT_BLOCKS.forEach((key, reg) -> {
                            output.m_246326_(reg.get());
                        });
                    }).m_257652_()
    );

    /**
     * FISH_SOUP is both the source of this tab's icon stack and one of the dishes listed at the
     * end.
     */
    public static final RegistryObject<CreativeModeTab> BIGFISH_FOODS_TAB = CREATIVE_MODE_TABS.register("bigfish_foods",
            () -> CreativeModeTab.builder().m_257737_(() -> new ItemStack(ModItems.FISH_SOUP.get()))
                    .m_257941_(Component.m_237115_(BIGFISH_FOODS_TAB_KEY))
                    .m_257501_((parameters, output) -> {
                        // ---------- 种子/粮 ----------
                        output.m_246326_(ModItems.CORN_SEED.get());
                        output.m_246326_(ModItems.CORN.get());

                        // ---------- 生肉 ----------
                        output.m_246326_(ModItems.BELUGA_STURGEON_MEAT.get());
                        // Raw meats follow the same sequence as the cooked list below: sturgeon,
                        // perch, bulk, tuna, sailfish, fillet A, fillet B.
                        output.m_246326_(ModItems.PERCH_FILLET.get());
                        output.m_246326_(ModItems.BULK_FISH_MEAT.get());
                        output.m_246326_(ModItems.PRIME_TUNA_MEAT.get());
                        output.m_246326_(ModItems.SAILFISH_STEAK.get());
                        output.m_246326_(ModItems.FISH_FILLET_A.get());
                        output.m_246326_(ModItems.FISH_FILLET_B.get());

                        // ---------- 熟肉 ----------
                        output.m_246326_(ModItems.COOKED_STURGEON_MEAT.get());
                        output.m_246326_(ModItems.COOKED_PERCH_FILLET.get());
                        output.m_246326_(ModItems.COOKED_BULK_FISH_MEAT.get());
                        output.m_246326_(ModItems.COOKED_PREMIUM_TUNA_MEAT.get());
                        output.m_246326_(ModItems.COOKED_SAILFISH_STEAK.get());
                        output.m_246326_(ModItems.COOKED_FISH_FILLET_A.get());
                        output.m_246326_(ModItems.COOKED_FISH_FILLET_B.get());

                        // ---------- 复杂菜肴 ----------
                        output.m_246326_(ModItems.BRAISED_FISH.get());
                        output.m_246326_(ModItems.FISH_BALLS.get());
                        output.m_246326_(ModItems.FISH_CHIPS.get());
                        output.m_246326_(ModItems.FISH_CURRY.get());
                        output.m_246326_(ModItems.FISH_SANDWICH.get());
                        output.m_246326_(ModItems.FISH_WITH_PICKLED_VEGETABLES.get());
                        output.m_246326_(ModItems.SASHIMI_PLATTER.get());
                        output.m_246326_(ModItems.STARGAZY_PIE.get());
                        output.m_246326_(ModItems.STARRY_SKY_SECT.get());
                        output.m_246326_(ModItems.SUSHI.get());
                        output.m_246326_(ModItems.FISH_SOUP.get());
                        output.m_246326_(ModItems.CAVIAR_BLINI.get());
                        output.m_246326_(ModItems.LEMON_HERB_BAKED_FISH.get());

                    }).m_257652_()
    );

    /**
     * IRON_FISHING_ROD supplies the icon and is also listed again among the rods.
     */
    public static final RegistryObject<CreativeModeTab> BIGFISH_LIFE_TAB = CREATIVE_MODE_TABS.register("bigfish_life",
            () -> CreativeModeTab.builder().m_257737_(() -> new ItemStack(ModItems.IRON_FISHING_ROD.get()))
                    .m_257941_(Component.m_237115_(BIGFISH_LIFE_TAB_KEY))
                    .m_257501_((parameters, output) -> {
                        // ---------- 钓鱼 ----------
                        output.m_246326_(ModItems.WOODEN_BUCKET.get());
                        output.m_246326_(ModItems.IRON_FISHING_ROD.get());
                        output.m_246326_(ModItems.GOLD_FISHING_ROD.get());
                        output.m_246326_(ModItems.DIAMOND_FISHING_ROD.get());
                        output.m_246326_(ModItems.CARBON_FIBER_FISHING_ROD.get());
                        output.m_246326_(ModItems.ROD.get());

                        // ---------- 收纳 ----------
                        output.m_246326_(ModItems.FISH_BOX.get());

                        // ---------- 摆放 ----------
                        output.m_246326_(ModItems.TROPHY_BASE.get());
                        output.m_246326_(ModBlocks.FISH_STAND.get());
                        output.m_246326_(ModBlocks.FISH_MARKET.get());
                        // For each trophy id, the trophy is added first, then any bucket and
                        // wooden-bucket items registered under the same id. For example, an id
                        // with a trophy and a bucket but no wooden bucket yields two entries.
                        // Iteration is driven by TROPHY_ITEMS alone, so an id present only in
                        // BUCKET_ITEMS or WOODEN_BUCKET_ITEMS is never added.
                        FishManager.TROPHY_ITEMS.forEach((id, itemObj) -> {
                            output.m_246326_(itemObj.get());
                            // containsKey is checked first, so a missing bucket entry is skipped
                            // instead of calling get() on a null map value.
                            if (FishManager.BUCKET_ITEMS.containsKey(id)) {
                                output.m_246326_(FishManager.BUCKET_ITEMS.get(id).get());
                            }
                            if (FishManager.WOODEN_BUCKET_ITEMS.containsKey(id)) {
                                output.m_246326_(FishManager.WOODEN_BUCKET_ITEMS.get(id).get());
                            }
                        });

                    }).m_257652_()
    );

    /**
     * Must be called with the mod's event bus so the DeferredRegister can add the three tabs.
     * Without this call the RegistryObject fields above are never filled.
     */
    public static void register(IEventBus eventBus){
        CREATIVE_MODE_TABS.register(eventBus);
    }
}
