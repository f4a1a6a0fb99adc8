// Stand-in for Minecraft's net.minecraft.world.level.material.Fluids (1.20.1).
package net.minecraft.world.level.material;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Only empty and the two water fluids exist here, with no lava, unlike Minecraft.
 */
public class Fluids {
    public static final Fluid f_76191_ = register("empty", new Fluid());
    public static final FlowingFluid f_76192_ = register("flowing_water", new FlowingFluid(false, 5, () -> Blocks.f_49990_));
    public static final FlowingFluid f_76193_ = register("water", new FlowingFluid(true, 5, () -> Blocks.f_49990_));

    static {
        f_76192_.other = f_76193_;
        f_76193_.other = f_76192_;
    }

    private static <T extends Fluid> T register(String name, T fluid) {
        ForgeRegistries.FLUIDS.register(new ResourceLocation("minecraft", name), fluid);
        return fluid;
    }
}
