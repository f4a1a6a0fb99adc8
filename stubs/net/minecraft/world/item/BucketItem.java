// Stand-in for Minecraft's net.minecraft.world.item.BucketItem (1.20.1, Forge supplier constructor).
package net.minecraft.world.item;

import net.minecraft.world.level.material.Fluid;

import java.util.function.Supplier;

public class BucketItem extends Item {
    private final Supplier<? extends Fluid> fluidSupplier;

    public BucketItem(Supplier<? extends Fluid> fluid, Properties properties) {
        super(properties);
        this.fluidSupplier = fluid;
    }

    public Fluid getFluid() { return fluidSupplier.get(); }
}
