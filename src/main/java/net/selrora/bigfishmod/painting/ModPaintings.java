/*
 * Registers painting variants under the "bigfishmod" namespace through a deferred register holding
 * one 16 by 16 variant named "plant". Nothing is added until register attaches the deferred
 * register to the mod event bus.
 */
package net.selrora.bigfishmod.painting;

import net.minecraft.world.entity.decoration.PaintingVariant;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModPaintings {
    public static final DeferredRegister<PaintingVariant> PAINTING_VARIANTS
            = DeferredRegister.create(ForgeRegistries.PAINTING_VARIANTS, "bigfishmod");

    /**
     * Width and height are given in pixels, so this painting covers a single block.
     */
    public static final RegistryObject<PaintingVariant> PLANT = PAINTING_VARIANTS.register("plant",
            () -> new PaintingVariant(16,16));


    public static void register(IEventBus eventBus){
        PAINTING_VARIANTS.register(eventBus);
    }
}
