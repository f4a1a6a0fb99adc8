package net.selrora.bigfishmod.entity;

import net.selrora.bigfishmod.entity.custom.UniversalFishEntity;
import net.selrora.bigfishmod.entity.fish.FishManager;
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
    // Every fish type of FishManager gets the attribute set built from UniversalFishEntity's
    // m_27495_ and m_22265_ calls.
    FishManager.REGISTERED_ENTITIES.values().forEach(type ->
            event.put(type.get(), UniversalFishEntity.m_27495_().m_22265_()));
}
}
