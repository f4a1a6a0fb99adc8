// Stand-in for Minecraft's net.minecraft.world.item.alchemy.Potions (1.20.1): the base potions and the ones the mod names.
package net.minecraft.world.item.alchemy;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraftforge.registries.ForgeRegistries;

public class Potions {
    public static final Potion f_43598_ = register("empty", new Potion());
    public static final Potion f_43599_ = register("water", new Potion());
    public static final Potion f_43600_ = register("mundane", new Potion());
    public static final Potion f_43601_ = register("thick", new Potion());
    public static final Potion f_43602_ = register("awkward", new Potion());
    public static final Potion f_43603_ = register("night_vision", new Potion(new MobEffectInstance(MobEffects.f_19611_, 3600)));
    public static final Potion f_43605_ = register("invisibility", new Potion(new MobEffectInstance(MobEffects.f_19609_, 3600)));
    public static final Potion f_43607_ = register("leaping", new Potion(new MobEffectInstance(MobEffects.f_19603_, 3600)));
    public static final Potion f_43610_ = register("fire_resistance", new Potion(new MobEffectInstance(MobEffects.f_19607_, 3600)));
    public static final Potion f_43612_ = register("swiftness", new Potion(new MobEffectInstance(MobEffects.f_19596_, 3600)));
    public static final Potion f_43615_ = register("slowness", new Potion(new MobEffectInstance(MobEffects.f_19597_, 1800)));
    public static final Potion f_43621_ = register("water_breathing", new Potion(new MobEffectInstance(MobEffects.f_19608_, 3600)));
    public static final Potion f_43623_ = register("healing", new Potion(new MobEffectInstance(MobEffects.f_19601_, 1)));
    public static final Potion f_43581_ = register("strong_healing", new Potion(new MobEffectInstance(MobEffects.f_19601_, 1, 1)));
    public static final Potion f_43584_ = register("poison", new Potion(new MobEffectInstance(MobEffects.f_19614_, 900)));
    public static final Potion f_43587_ = register("regeneration", new Potion(new MobEffectInstance(MobEffects.f_19605_, 900)));
    public static final Potion f_43590_ = register("strength", new Potion(new MobEffectInstance(MobEffects.f_19600_, 3600)));
    public static final Potion f_43593_ = register("weakness", new Potion(new MobEffectInstance(MobEffects.f_19613_, 1800)));
    public static final Potion f_43595_ = register("luck", new Potion(new MobEffectInstance(MobEffects.f_19621_, 6000)));
    public static final Potion f_43596_ = register("slow_falling", new Potion(new MobEffectInstance(MobEffects.f_19591_, 1800)));
    public static final Potion EMPTY = f_43598_;
    public static final Potion WATER = f_43599_;
    public static final Potion AWKWARD = f_43602_;

    private static Potion register(String id, Potion potion) {
        ForgeRegistries.POTIONS.register(ResourceLocation.fromNamespaceAndPath("minecraft", id), potion);
        return potion;
    }
}
