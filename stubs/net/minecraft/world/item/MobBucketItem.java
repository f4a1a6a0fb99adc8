// Stand-in for Minecraft's net.minecraft.world.item.MobBucketItem (1.20.1, Forge supplier constructor).
package net.minecraft.world.item;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.material.Fluid;

import java.util.function.Supplier;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.animal.Bucketable;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class MobBucketItem extends BucketItem {
    private final Supplier<? extends EntityType<?>> entityTypeSupplier;
    /**
     * Minecraft plays this sound on emptying; this stub never reads it.
     */
    private final Supplier<? extends SoundEvent> emptySoundSupplier;

    public MobBucketItem(Supplier<? extends EntityType<?>> entity, Supplier<? extends Fluid> fluid, Supplier<? extends SoundEvent> sound, Properties properties) {
        super(fluid, properties);
        this.entityTypeSupplier = entity;
        this.emptySoundSupplier = sound;
    }

    protected EntityType<?> getFishType() { return entityTypeSupplier.get(); }

    // Stand-in: the bucketed mob comes back with the bucket's tag and the from-bucket flag.
    @Override
    public void checkExtraContent(Player player, Level level, ItemStack stack, BlockPos pos) {
        // Unlike Minecraft, no entity-place game event is sent and the stack is not passed to the
        // spawn.
        if (!(level instanceof ServerLevel server)) return;
        Entity entity = getFishType().m_262496_(server, pos, MobSpawnType.BUCKET);
        if (entity instanceof Bucketable bucketable) {
            bucketable.m_142278_(stack.m_41784_());
            bucketable.m_27497_(true);
        }
    }
}
