// Stand-in for Minecraft's net.minecraft.world.item.MobBucketItem (1.20.1, Forge supplier constructor).
package net.minecraft.world.item;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.material.Fluid;

import java.util.function.Supplier;

public class MobBucketItem extends BucketItem {
    private final Supplier<? extends EntityType<?>> entityTypeSupplier;
    private final Supplier<? extends SoundEvent> emptySoundSupplier;

    public MobBucketItem(Supplier<? extends EntityType<?>> entity, Supplier<? extends Fluid> fluid, Supplier<? extends SoundEvent> sound, Properties properties) {
        super(fluid, properties);
        this.entityTypeSupplier = entity;
        this.emptySoundSupplier = sound;
    }

    protected EntityType<?> getFishType() { return entityTypeSupplier.get(); }
    protected SoundEvent getEmptySound() { return emptySoundSupplier.get(); }
}
