package net.selrora.bigfishmod.effect;

import net.selrora.bigfishmod.effect.registration.AbyssalSenseEffect;
import net.selrora.bigfishmod.effect.registration.FrenzyEffect;
import net.selrora.bigfishmod.effect.registration.OxygenatingEffect;
import net.selrora.bigfishmod.effect.registration.VoidsGiftEffect;
import net.selrora.bigfishmod.effect.registration.WarmCurrentEffect;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Registry for the mod's custom {@link MobEffect}s.
 */
public class ModEffects {

    /**
     * The central {@link DeferredRegister} for all mod status effects.
     */
    public static final DeferredRegister<MobEffect> MOB_EFFECTS = DeferredRegister.create(
            ForgeRegistries.MOB_EFFECTS,
            "bigfishmod"
    );

    /* ========================================================================
     * Registered Effects
     * ======================================================================*/

    /**
     * <b>Oxygenating Effect</b>:
     * Periodically recovers the player's air supply while submerged.
     * Color: Turquoise (0x42E2B4).
     */
    public static final RegistryObject<MobEffect> OXYGENATING =
            MOB_EFFECTS.register("oxygenating",
                    () -> new OxygenatingEffect(
                            MobEffectCategory.BENEFICIAL,
                            0x42E2B4 // Effect HUD color
                    ));

    /** A staged effect which raises the player's attack damage while draining frenzy points or exhaustion. Color: Red (0xFF0000). **/
    public static final RegistryObject<MobEffect> FRENZY =
            MOB_EFFECTS.register("frenzy",
                    () -> new FrenzyEffect(
                            MobEffectCategory.BENEFICIAL,
                            0xFF0000
                    ));

    /** A recovering effect which clears freezing, slowly heals and speeds up burning off. Color: Orange (0xFFA500). **/
    public static final RegistryObject<MobEffect> WARM_CURRENT =
            MOB_EFFECTS.register("warm_current",
                    () -> new WarmCurrentEffect(
                            MobEffectCategory.BENEFICIAL,
                            0xFFA500
                    ));

    /** A sonar effect which periodically marks nearby aquatic creatures and submerged monsters. Color: Dark Blue (0x00008B). */
    public static final RegistryObject<MobEffect> ABYSSAL_SENSE =
            MOB_EFFECTS.register("abyssal_sense",
                    () -> new AbyssalSenseEffect(
                            MobEffectCategory.BENEFICIAL,
                            0x00008B
                    ));

    /** An effect which grants additional luck. Color: Blue Violet (0x8A2BE2). */
    public static final RegistryObject<MobEffect> VOIDS_GIFT =
            MOB_EFFECTS.register("voids_gift",
                    () -> new VoidsGiftEffect(
                            MobEffectCategory.BENEFICIAL,
                            0x8A2BE2
                    ));

    /**
     * Registers all mob effects managed by this registry to the game's event bus.
     *
     * @param eventBus The mod event bus provided during the loading phase.
     */
    public static void register(IEventBus eventBus) {
        // Must be called on the mod event bus during loading, or none of the effects above are
        // registered.
        MOB_EFFECTS.register(eventBus);
    }

}
