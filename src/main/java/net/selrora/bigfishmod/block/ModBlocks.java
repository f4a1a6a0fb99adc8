/*
 * Declares the mod's blocks as deferred registry entries: functional blocks, graphite ores,
 * placeable dishes and a table-driven set of decorative plants. Static fields initialise in
 * textual order, so the shapes must come before the blocks that capture them. The static block
 * filling PLANTS must also come before the named plant fields that read from it. Blocks are built
 * only when the bus fires, through the suppliers here, and calling get() on an entry before that
 * fails.
 */
package net.selrora.bigfishmod.block;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.selrora.bigfishmod.block.custom.BountyBoardBlock;
import net.selrora.bigfishmod.block.custom.CronCropBlock;
import net.selrora.bigfishmod.block.custom.DecorativePlantBlock;
import net.selrora.bigfishmod.block.custom.FishBoxBlock;
import net.selrora.bigfishmod.block.custom.FishMarketBlock;
import net.selrora.bigfishmod.block.custom.GemInfusingStationBlock;
import net.selrora.bigfishmod.block.custom.PlaceableFoodBlock;
import net.selrora.bigfishmod.block.custom.TrophyBaseBlock;
import net.selrora.bigfishmod.block.util.CompositeShapeBuilder;
import net.selrora.bigfishmod.item.ModItems;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Central block registry. Blocks that ModItems already gives an item (fish box, dishes, trophy
 * base, corn seed) are registered bare; every other block gets a plain BlockItem of the same name
 * in ModItems.ITEMS, so ModItems.register must hand that register to the bus as well.
 */
public class ModBlocks {
    /**
     * The namespace is written literally here and must match BigFishMod.MOD_ID.
     */
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, "bigfishmod");

    /**
     * Plant blocks by plant name, in PlantRegistry.ALL order; filled by the static block below.
     */
    private static final Map<String, RegistryObject<Block>> PLANTS = new LinkedHashMap<>();
    /**
     * A read-only view of PLANTS: callers see entries added later but cannot add their own.
     */
    public static final Map<String, RegistryObject<Block>> PLANT_BLOCKS = Collections.unmodifiableMap(PLANTS);

    // Two posts with a board between them, drawn facing north.
    private static final VoxelShape BOUNTY_BOARD_SHAPE = CompositeShapeBuilder.create()
            .box(1, 0, 6, 3, 30, 10)
            .box(13, 0, 6, 15, 30, 10)
            .box(0, 10, 7, 16, 28, 9)
            .build();

    /**
     * A wide plate from 0 to 2 with a smaller step from 2 to 4 on top of it.
     */
    private static final VoxelShape TROPHY_BASE_SHAPE = CompositeShapeBuilder.create()
            .box(1, 0, 1, 15, 2, 15)
            .box(3, 2, 3, 13, 4, 13)
            .build();

    // ========== 功能方块 ==========
    public static final RegistryObject<Block> BOUNTY_BOARD = registerWithItem("bounty_board",
            () -> new BountyBoardBlock(woodProps().m_60955_(), BOUNTY_BOARD_SHAPE));

    public static final RegistryObject<Block> FISH_BOX = BLOCKS.register("fish_box",
            () -> new FishBoxBlock(woodProps().m_60955_()));

    public static final RegistryObject<Block> FISH_MARKET = registerWithItem("fish_market",
            () -> new FishMarketBlock(woodProps().m_60955_()));

    // The fishmonger's workstation; it also breaks fish down into materials.
    public static final RegistryObject<Block> FISH_STAND = registerWithItem("fish_stand",
            () -> new GemInfusingStationBlock(woodProps().m_60955_()));

    public static final RegistryObject<Block> TROPHY_BASE = BLOCKS.register("trophy_base",
            () -> new TrophyBaseBlock(woodProps().m_60955_(), TROPHY_BASE_SHAPE));

    // The seed item (ModItems.CORN_SEED) places this block.
    public static final RegistryObject<Block> CORN_CROP = BLOCKS.register("corn_crop",
            () -> new CronCropBlock(BlockBehaviour.Properties.m_284310_()
                    .m_60910_().m_60977_().m_60966_().m_60918_(SoundType.f_56740_)));

    // ========== 矿石 ==========
    public static final RegistryObject<Block> GRAPHITE_ORE = registerWithItem("graphite_ore",
            () -> new Block(stoneProps(3.0F)));

    /**
     * Only the hardness argument differs among the three stone-like blocks: 3.0, 4.5 and 5.0.
     */
    public static final RegistryObject<Block> DEEPSLATE_GRAPHITE_ORE = registerWithItem("deepslate_graphite_ore",
            () -> new Block(stoneProps(4.5F)));

    public static final RegistryObject<Block> GRAPHITE_BLOCK = registerWithItem("graphite_block",
            () -> new Block(stoneProps(5.0F)));

    // ========== 料理方块 ==========
    // Block ids match the food items; ModItems registers their block items as "<id>_block".
    public static final RegistryObject<Block> FISH_SOUP = dish("fish_soup", 3, () -> ModItems.FISH_SOUP.get());
    /**
     * Each food item is passed as a supplier because ModItems entries only resolve at
     * registration; every dish is given 3 servings.
     */
    public static final RegistryObject<Block> FISH_CURRY = dish("fish_curry", 3, () -> ModItems.FISH_CURRY.get());
    public static final RegistryObject<Block> BRAISED_FISH = dish("braised_fish", 3, () -> ModItems.BRAISED_FISH.get());
    public static final RegistryObject<Block> FISH_CHIPS = dish("fish_chips", 3, () -> ModItems.FISH_CHIPS.get());
    public static final RegistryObject<Block> FISH_SANDWICH = dish("fish_sandwich", 3, () -> ModItems.FISH_SANDWICH.get());
    public static final RegistryObject<Block> FISH_WITH_PICKLED_VEGETABLES = dish("fish_with_pickled_vegetables", 3,
            () -> ModItems.FISH_WITH_PICKLED_VEGETABLES.get());
    public static final RegistryObject<Block> SASHIMI_PLATTER = dish("sashimi_platter", 3, () -> ModItems.SASHIMI_PLATTER.get());
    public static final RegistryObject<Block> STARGAZY_PIE = dish("stargazy_pie", 3, () -> ModItems.STARGAZY_PIE.get());
    public static final RegistryObject<Block> LEMON_HERB_BAKED_FISH = dish("lemon_herb_baked_fish", 3,
            () -> ModItems.LEMON_HERB_BAKED_FISH.get());

    // ========== 装饰植物 ==========
    static {
        // Runs while ModBlocks initialises, queuing every PlantRegistry.ALL entry on BLOCKS and
        // ITEMS; def is captured per iteration, so each supplier builds its own plant.
        for (PlantRegistry.PlantDefinition def : PlantRegistry.ALL) {
            PLANTS.put(def.name(), registerWithItem(def.name(), () -> createPlant(def)));
        }
    }

    /**
     * These lookups run after the static block; a name missing from PlantRegistry.ALL leaves its
     * field null instead of failing here.
     */
    public static final RegistryObject<Block> WET_CLUSTER_GRASS = PLANTS.get("wet_cluster_grass");
    public static final RegistryObject<Block> SHORE_SPIKE_GRASS = PLANTS.get("shore_spike_grass");
    public static final RegistryObject<Block> STAR_PETAL_FLOWER = PLANTS.get("star_petal_flower");
    public static final RegistryObject<Block> POM_POM_SPIKE_FLOWER = PLANTS.get("pom_pom_spike_flower");
    public static final RegistryObject<Block> FANLEAF_FLOWER = PLANTS.get("fanleaf_flower");
    public static final RegistryObject<Block> MISTBELL_FLOWER = PLANTS.get("mistbell_flower");
    public static final RegistryObject<Block> SHALLOW_WATER_GRASS = PLANTS.get("shallow_water_grass");
    public static final RegistryObject<Block> SUBMERGED_STARCROWN_FLOWER = PLANTS.get("submerged_starcrown_flower");

    /**
     * The registered block of one plant definition.
     */
    public static RegistryObject<Block> plant(PlantRegistry.PlantDefinition def) {
        // Returns null for a definition whose name was never registered.
        return PLANTS.get(def.name());
    }

    private static Block createPlant(PlantRegistry.PlantDefinition def) {
        // All plants share these base properties; only the sound comes from the definition.
        BlockBehaviour.Properties properties = BlockBehaviour.Properties.m_284310_()
                .m_60910_().m_60966_().m_60955_().m_60918_(def.sound());
        // Plants flagged offsetXZ get the XZ offset type; all others keep the default.
        if (def.offsetXZ()) {
            properties = properties.m_222979_(BlockBehaviour.OffsetType.XZ);
        }
        return new DecorativePlantBlock(properties, def.shape(), def.variantCount(),
                def.randomPlaceVariant(), def.canBeWaterlogged());
    }

    /**
     * servings, name and the food supplier pass to the block unchanged, and the supplier is not
     * resolved here.
     */
    private static RegistryObject<Block> dish(String name, int servings, Supplier<Item> foodItem) {
        // Model, texture and animation share the dish name; the animation prefix is the name too.
        return BLOCKS.register(name, () -> new PlaceableFoodBlock(
                BlockBehaviour.Properties.m_284310_().m_60913_(0.5F, 0.5F).m_60918_(SoundType.f_56736_).m_60955_(),
                servings, name, foodItem));
    }

    /**
     * Builds a new Properties on each call, so callers chaining m_60955_ do not affect one
     * another.
     */
    private static BlockBehaviour.Properties woodProps() {
        return BlockBehaviour.Properties.m_284310_().m_60913_(2.0F, 3.0F).m_60918_(SoundType.f_56736_);
    }

    private static BlockBehaviour.Properties stoneProps(float hardness) {
        return BlockBehaviour.Properties.m_284310_().m_60913_(hardness, 3.0F)
                .m_60999_().m_60918_(SoundType.f_56742_);
    }

    /**
     * The item supplier calls registered.get(), which works because blocks are registered before
     * items. The item takes the block's name, so ModItems must not register another item under
     * that name.
     */
    private static RegistryObject<Block> registerWithItem(String name, Supplier<? extends Block> block) {
        RegistryObject<Block> registered = BLOCKS.register(name, block);
        ModItems.ITEMS.register(name, () -> new BlockItem(registered.get(), new Item.Properties()));
        return registered;
    }

    /**
     * Must run during mod construction, which BigFishMod does right after ModItems.register.
     */
    public static void register(IEventBus eventBus) {
        BLOCKS.register(eventBus);
    }
}
