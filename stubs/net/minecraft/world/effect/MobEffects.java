// Stand-in for Minecraft's net.minecraft.world.effect.MobEffects (1.20.1).
package net.minecraft.world.effect;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class MobEffects {
    /**
     * Only these effects exist here; Minecraft also registers instant health, instant damage,
     * invisibility, bad omen and darkness.
     */
    public static final MobEffect f_19596_ = register("speed", MobEffectCategory.BENEFICIAL, 8171462);
    public static final MobEffect f_19597_ = register("slowness", MobEffectCategory.HARMFUL, 5926017);
    public static final MobEffect f_19598_ = register("haste", MobEffectCategory.BENEFICIAL, 14270531);
    public static final MobEffect f_19599_ = register("mining_fatigue", MobEffectCategory.HARMFUL, 4866583);
    public static final MobEffect f_19600_ = register("strength", MobEffectCategory.BENEFICIAL, 9643043);
    public static final MobEffect f_19603_ = register("jump_boost", MobEffectCategory.BENEFICIAL, 2293580);
    public static final MobEffect f_19604_ = register("nausea", MobEffectCategory.HARMFUL, 5578058);
    public static final MobEffect f_19605_ = register("regeneration", MobEffectCategory.BENEFICIAL, 13458603);
    public static final MobEffect f_19606_ = register("resistance", MobEffectCategory.BENEFICIAL, 10044730);
    public static final MobEffect f_19607_ = register("fire_resistance", MobEffectCategory.BENEFICIAL, 14981690);
    public static final MobEffect f_19608_ = register("water_breathing", MobEffectCategory.BENEFICIAL, 3035801);
    public static final MobEffect f_19610_ = register("blindness", MobEffectCategory.HARMFUL, 2039587);
    public static final MobEffect f_19611_ = register("night_vision", MobEffectCategory.BENEFICIAL, 2039713);
    public static final MobEffect f_19612_ = register("hunger", MobEffectCategory.HARMFUL, 5797459);
    public static final MobEffect f_19613_ = register("weakness", MobEffectCategory.HARMFUL, 4738376);
    public static final MobEffect f_19614_ = register("poison", MobEffectCategory.HARMFUL, 5149489);
    public static final MobEffect f_19615_ = register("wither", MobEffectCategory.HARMFUL, 3484199);
    public static final MobEffect f_19616_ = register("health_boost", MobEffectCategory.BENEFICIAL, 16284963);
    public static final MobEffect f_19617_ = register("absorption", MobEffectCategory.BENEFICIAL, 2445989);
    public static final MobEffect f_19618_ = register("saturation", MobEffectCategory.BENEFICIAL, 16262179);
    public static final MobEffect f_19619_ = register("glowing", MobEffectCategory.NEUTRAL, 9740385);
    public static final MobEffect f_19620_ = register("levitation", MobEffectCategory.HARMFUL, 13565951);
    public static final MobEffect f_19621_ = register("luck", MobEffectCategory.BENEFICIAL, 3381504);
    public static final MobEffect f_19590_ = register("unluck", MobEffectCategory.HARMFUL, 12624973);
    public static final MobEffect f_19591_ = register("slow_falling", MobEffectCategory.BENEFICIAL, 16773073);
    public static final MobEffect f_19592_ = register("conduit_power", MobEffectCategory.BENEFICIAL, 1950417);
    public static final MobEffect f_19593_ = register("dolphins_grace", MobEffectCategory.BENEFICIAL, 8954814);
    public static final MobEffect f_19595_ = register("hero_of_the_village", MobEffectCategory.BENEFICIAL, 4521796);

    /**
     * Each effect is a bare MobEffect with no attribute modifiers, so speed, strength and the like
     * change no attributes here, unlike Minecraft's effects.
     */
    private static MobEffect register(String id, MobEffectCategory category, int color) {
        MobEffect effect = new MobEffect(category, color);
        ForgeRegistries.MOB_EFFECTS.register(ResourceLocation.fromNamespaceAndPath("minecraft", id), effect);
        return effect;
    }
}
