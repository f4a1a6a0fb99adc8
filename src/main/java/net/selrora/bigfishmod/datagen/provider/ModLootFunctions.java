/*
 * Declares a deferred register of loot item function types for bigfishmod with one entry built
 * from SetRandomFishAttributes.Serializer; the supplier only runs once register(eventBus) has
 * attached the register to the event bus.
 */
package net.selrora.bigfishmod.datagen.provider;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.storage.loot.functions.LootItemFunctionType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class ModLootFunctions {
    public static final DeferredRegister<LootItemFunctionType> LOOT_FUNCTIONS =
            DeferredRegister.create(Registries.f_257015_, "bigfishmod");

    public static final RegistryObject<LootItemFunctionType> SET_RANDOM_FISH_ATTRIBUTES =
            LOOT_FUNCTIONS.register("set_random_fish_attributes", () -> new LootItemFunctionType(
                    new SetRandomFishAttributes.Serializer()));


    /**
     * Must run with the mod event bus before SET_RANDOM_FISH_ATTRIBUTES.get() is used, since the
     * entry holds no value until registration.
     */
    public static void register(IEventBus eventBus) {
        LOOT_FUNCTIONS.register(eventBus);
    }
}
