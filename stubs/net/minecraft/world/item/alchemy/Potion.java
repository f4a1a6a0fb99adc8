// Stand-in for Minecraft's net.minecraft.world.item.alchemy.Potion (1.20.1).
package net.minecraft.world.item.alchemy;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraftforge.registries.ForgeRegistries;

import javax.annotation.Nullable;
import java.util.List;

public class Potion {
    @Nullable private final String name;
    private final List<MobEffectInstance> effects;

    public Potion(MobEffectInstance... effects) { this(null, effects); }

    public Potion(@Nullable String name, MobEffectInstance... effects) {
        this.name = name;
        this.effects = List.of(effects);
    }

    public static Potion byName(String name) {
        ResourceLocation id = ResourceLocation.m_135820_(name);
        Potion p = id == null ? null : ForgeRegistries.POTIONS.getValue(id);
        return p == null ? Potions.f_43598_ : p;
    }
}
