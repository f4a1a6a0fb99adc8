// Stand-in for Minecraft's net.minecraft.world.item.alchemy.Potions (1.20.1): the base potions and the ones the mod names.
package net.minecraft.world.item.alchemy;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Only seven vanilla potions exist here, each registered when the class loads. Vanilla also
 * defines the long and strong variants and many other potions.
 */
public class Potions {
    public static final Potion f_43598_ = register("empty", new Potion());
    public static final Potion f_43599_ = register("water", new Potion());
    public static final Potion f_43602_ = register("awkward", new Potion());
    public static final Potion f_43603_ = register("night_vision", new Potion(new MobEffectInstance(MobEffects.f_19611_, 3600)));
    public static final Potion f_43621_ = register("water_breathing", new Potion(new MobEffectInstance(MobEffects.f_19608_, 3600)));
    public static final Potion f_43584_ = register("poison", new Potion(new MobEffectInstance(MobEffects.f_19614_, 900)));
    public static final Potion f_43590_ = register("strength", new Potion(new MobEffectInstance(MobEffects.f_19600_, 3600)));

    private static Potion register(String id, Potion potion) {
        ForgeRegistries.POTIONS.register(ResourceLocation.fromNamespaceAndPath("minecraft", id), potion);
        return potion;
    }
}
