// Stand-in for Minecraft's net.minecraft.tags.FluidTags (1.20.1), with Forge's create(); vanilla members filled by id.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.material.Fluid;

public final class FluidTags {
    public static final TagKey<Fluid> WATER = bind("water").addIds("minecraft:water", "minecraft:flowing_water");
    public static final TagKey<Fluid> f_13131_ = WATER;

    private FluidTags() { }

    private static TagKey<Fluid> bind(String name) { return TagKey.create(Registries.FLUID, new ResourceLocation("minecraft", name)); }
}
