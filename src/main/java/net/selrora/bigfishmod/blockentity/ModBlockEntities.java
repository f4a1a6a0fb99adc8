/*
 * Declares the mod's block entity types in a deferred register for the "bigfishmod" namespace,
 * each one built from its block entity constructor and the blocks it may belong to. The builders
 * run only inside the registration suppliers, so the ModBlocks entries are read at registration
 * time rather than when this class loads. Nothing here exists until register has attached the
 * deferred register to the event bus.
 */
package net.selrora.bigfishmod.blockentity;

import net.selrora.bigfishmod.block.ModBlocks;
import net.selrora.bigfishmod.blockentity.custom.BountyBoardBlockEntity;
import net.selrora.bigfishmod.blockentity.custom.FishBoxBlockEntity;
import net.selrora.bigfishmod.blockentity.custom.PlaceableFoodBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Block entity types of the mod. The blocks are read inside the suppliers, after block
 * registration has run.
 */
public class ModBlockEntities {
    /**
     * Every type below is queued here, and each string id is joined to the namespace, so
     * "fish_box" becomes bigfishmod:fish_box.
     */
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "bigfishmod");

    /**
     * Each supplier names the block that may carry the type; a block entity type built this way is
     * tied to exactly the blocks listed in its supplier.
     */
    public static final RegistryObject<BlockEntityType<BountyBoardBlockEntity>> BOUNTY_BOARD_BLOCK_ENTITY =
            BLOCK_ENTITIES.register("bounty_board",
                    () -> BlockEntityType.Builder.m_155273_(BountyBoardBlockEntity::new,
                            ModBlocks.BOUNTY_BOARD.get()).m_58966_(null));

    public static final RegistryObject<BlockEntityType<FishBoxBlockEntity>> FISH_BOX_BLOCK_ENTITY =
            BLOCK_ENTITIES.register("fish_box",
                    () -> BlockEntityType.Builder.m_155273_(FishBoxBlockEntity::new,
                            ModBlocks.FISH_BOX.get()).m_58966_(null));

    // One type serves all nine dishes; each block entity carries its own model paths.
    public static final RegistryObject<BlockEntityType<PlaceableFoodBlockEntity>> PLACEABLE_FOOD_ENTITY =
            BLOCK_ENTITIES.register("placeable_food",
                    () -> BlockEntityType.Builder.m_155273_(PlaceableFoodBlockEntity::new,
                            ModBlocks.FISH_SOUP.get(),
                            ModBlocks.FISH_CURRY.get(),
                            ModBlocks.BRAISED_FISH.get(),
                            ModBlocks.FISH_CHIPS.get(),
                            ModBlocks.FISH_SANDWICH.get(),
                            ModBlocks.FISH_WITH_PICKLED_VEGETABLES.get(),
                            ModBlocks.SASHIMI_PLATTER.get(),
                            ModBlocks.STARGAZY_PIE.get(),
                            ModBlocks.LEMON_HERB_BAKED_FISH.get()).m_58966_(null));

    /**
     * Must be given the mod event bus during mod construction so the queued suppliers run when
     * block entity types are registered.
     */
    public static void register(IEventBus eventBus) {
        BLOCK_ENTITIES.register(eventBus);
    }
}
