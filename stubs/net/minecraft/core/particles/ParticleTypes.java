// Stand-in for Minecraft's net.minecraft.core.particles.ParticleTypes (1.20.1): plain particle types registered under their vanilla ids.
package net.minecraft.core.particles;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class ParticleTypes {
    public static final SimpleParticleType HAPPY_VILLAGER = register("happy_villager", new SimpleParticleType(false));
    public static final SimpleParticleType SPLASH = register("splash", new SimpleParticleType(false));
    public static final SimpleParticleType RAIN = register("rain", new SimpleParticleType(false));
    public static final SimpleParticleType SMOKE = register("smoke", new SimpleParticleType(false));
    public static final SimpleParticleType BUBBLE = register("bubble", new SimpleParticleType(false));
    public static final SimpleParticleType CLOUD = register("cloud", new SimpleParticleType(false));
    public static final SimpleParticleType CRIT = register("crit", new SimpleParticleType(false));
    public static final SimpleParticleType ENCHANT = register("enchant", new SimpleParticleType(false));
    public static final SimpleParticleType END_ROD = register("end_rod", new SimpleParticleType(false));
    public static final SimpleParticleType POOF = register("poof", new SimpleParticleType(false));
    public static final SimpleParticleType NAUTILUS = register("nautilus", new SimpleParticleType(false));
    public static final ParticleType<ItemParticleOption> ITEM = register("item", new ParticleType<>(false));
    public static final SimpleParticleType f_123748_ = HAPPY_VILLAGER;
    public static final SimpleParticleType f_123769_ = SPLASH;
    public static final SimpleParticleType f_123761_ = RAIN;
    public static final SimpleParticleType f_123762_ = SMOKE;
    public static final SimpleParticleType f_123795_ = BUBBLE;
    public static final SimpleParticleType f_123796_ = CLOUD;
    public static final SimpleParticleType f_123797_ = CRIT;
    public static final SimpleParticleType f_123809_ = ENCHANT;
    public static final SimpleParticleType f_123810_ = END_ROD;
    public static final SimpleParticleType f_123759_ = POOF;
    public static final SimpleParticleType f_123774_ = NAUTILUS;
    public static final ParticleType<ItemParticleOption> f_123752_ = ITEM;

    /**
     * Registers into the Forge store while this class initialises, unlike Minecraft, which
     * registers into its built-in particle type registry.
     */
    private static <T extends ParticleType<?>> T register(String name, T type) {
        ForgeRegistries.PARTICLE_TYPES.register(new ResourceLocation("minecraft", name), type);
        return type;
    }
}
