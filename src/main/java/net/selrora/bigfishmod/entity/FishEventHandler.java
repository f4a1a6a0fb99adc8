package net.selrora.bigfishmod.entity;

import net.selrora.bigfishmod.entity.custom.Minnow;
import net.selrora.bigfishmod.entity.custom.Plecostomus;
import net.selrora.bigfishmod.entity.custom.Sardine;
import net.selrora.bigfishmod.entity.custom.TestFish;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Listens on the mod event bus, so this runs once during setup, before any of these entities can
 * spawn.
 */
@Mod.EventBusSubscriber (bus = Mod.EventBusSubscriber.Bus.MOD)
public class FishEventHandler {
   @SubscribeEvent
public static void registerAttributes (EntityAttributeCreationEvent event) {
    // Each entity type is paired with the attribute set built from the named class's m_27495_ and
    // m_22265_ calls.
    event.put(ModEntities.TESTFISH.get(), TestFish.m_27495_().m_22265_());
    event.put(ModEntities.MINNOW.get(), Minnow.m_27495_().m_22265_());
        // PIRANHA takes its attributes from Minnow, so edits to Minnow's m_27495_ change both
        // entities.
        event.put(ModEntities.PIRANHA.get(), Minnow.m_27495_().m_22265_());
    event.put(ModEntities.SARDINE.get(), Sardine.m_27495_().m_22265_());
        event.put(ModEntities.PLECOSTOMUS.get(), Plecostomus.m_27495_().m_22265_());
        // From here on, every entity reuses Plecostomus's attributes, so any change to
        // Plecostomus.m_27495_ affects all of these fish at once.
        event.put(ModEntities.BELUGA_STURGEON.get(), Plecostomus.m_27495_().m_22265_());
        event.put(ModEntities.NILE_PERCH.get(), Plecostomus.m_27495_().m_22265_());
        event.put(ModEntities.MEKONG_GIANT_CATFISH.get(), Plecostomus.m_27495_().m_22265_());
        event.put(ModEntities.TILAPIA.get(), Plecostomus.m_27495_().m_22265_());
        event.put(ModEntities.GUPPY.get(), Plecostomus.m_27495_().m_22265_());
        event.put(ModEntities.SAILFISH.get(), Plecostomus.m_27495_().m_22265_());
        event.put(ModEntities.HADDOCK.get(), Plecostomus.m_27495_().m_22265_());
        event.put(ModEntities.NORTHERN_PIKE.get(), Plecostomus.m_27495_().m_22265_());
        event.put(ModEntities.SIAMESE_FIGHTING_FISH.get(), Plecostomus.m_27495_().m_22265_());
        event.put(ModEntities.LANTERNFISH.get(), Plecostomus.m_27495_().m_22265_());
        event.put(ModEntities.ATLANTIC_BLUEFIN_TUNA.get(), Plecostomus.m_27495_().m_22265_());
        event.put(ModEntities.GRASS_CARP.get(), Plecostomus.m_27495_().m_22265_());
        event.put(ModEntities.ARCHER_FISH.get(), Plecostomus.m_27495_().m_22265_());
}
}
