/*
 * Defines a villager point of interest and a fishmonger profession tied to it, each through its
 * own deferred register under "bigfishmod". The POI matches the block states obtained from
 * FISH_STAND, and both profession predicates accept only that POI. register attaches both deferred
 * registers to the mod bus.
 */
package net.selrora.bigfishmod.villager;

import com.google.common.collect.ImmutableSet;

import net.selrora.bigfishmod.block.ModBlocks;
import net.minecraft.data.worldgen.Pools;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.ai.village.poi.PoiType;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModVillagers {

    public static final ResourceKey<StructureTemplatePool> BARREL_POI_KEY =
            Pools.m_254871_("barrel_poi");

    public static final DeferredRegister<PoiType> POI_TYPES =
            DeferredRegister.create(ForgeRegistries.POI_TYPES,"bigfishmod");

    public static final DeferredRegister<VillagerProfession> VILLAGER_PROFESSIONS =
            DeferredRegister.create(ForgeRegistries.VILLAGER_PROFESSIONS,"bigfishmod");

    /**
     * The supplier runs at registration time, so FISH_STAND is only looked up once blocks are
     * available. The states from the m_49965_().m_61056_() chain are copied into an immutable set,
     * and the arguments 1 and 1 are the ticket count and the valid range.
     */
    public static final RegistryObject<PoiType> FISH_MONGER_POI = POI_TYPES.register("fish_monger_poi",
            () -> new PoiType(ImmutableSet.copyOf(ModBlocks.FISH_STAND.get().m_49965_().m_61056_())
                    ,1,1));

    /**
     * Both job-site predicates compare the holder's value with FISH_MONGER_POI by identity, so
     * only that POI counts. The two empty sets list no requested items and no secondary POI
     * blocks.
     */
    public static final RegistryObject<VillagerProfession> FISH_MONGER = VILLAGER_PROFESSIONS.register("fishmonger",
            () -> new VillagerProfession("fishmonger", x -> x.get() == FISH_MONGER_POI.get(),
                    x -> x.get() == FISH_MONGER_POI.get(), ImmutableSet.of(), ImmutableSet.of(),
                    SoundEvents.f_12472_));

    /**
     * Both deferred registers must be attached, or the profession would refer to a POI that was
     * never registered.
     */
    public static void register(IEventBus eventBus){
        POI_TYPES.register(eventBus);
        VILLAGER_PROFESSIONS.register(eventBus);
    }
}
