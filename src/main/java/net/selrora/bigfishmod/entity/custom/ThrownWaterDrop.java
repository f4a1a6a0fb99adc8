package net.selrora.bigfishmod.entity.custom;

import net.selrora.bigfishmod.entity.ModEntities;
import net.selrora.bigfishmod.item.ModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ItemParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;

/**
 * The actual projectile entity.
 * "Thrown" physics is handled by Minecraft internally.
 * We just handle the SPLASH event.
 */
public class ThrownWaterDrop extends ThrowableItemProjectile {

    public ThrownWaterDrop(EntityType<? extends ThrownWaterDrop> type, Level level) {
        super(type, level);
    }

    public ThrownWaterDrop(EntityType<? extends ThrownWaterDrop> type, LivingEntity thrower, Level level) {
        super(type, thrower, level);
    }

    @Override
    protected void m_5790_(EntityHitResult result) {
        super.m_5790_(result);

        // 1. Apply Knockback and Drench
        Entity target = result.m_82443_();

        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            // Spawn the Falling Water Gel Particle (Impact Burst)
            for (int i = 0; i < 8; ++i) {
                // Both hit handlers emit the same 8-particle burst from the projectile's own
                // position, each particle with a random velocity of up to ±0.1 per axis.
                serverLevel.m_8767_(new ItemParticleOption(ParticleTypes.f_123752_, m_7846_()),
                        this.m_20185_(), this.m_20186_(), this.m_20189_(),
                        1, (this.f_19796_.m_188500_() - 0.5D) * 0.2D, (this.f_19796_.m_188500_() - 0.5D) * 0.2D, (this.f_19796_.m_188500_() - 0.5D) * 0.2D, 0.05D);
            }
        }

        // Knockback: Use current velocity (which includes gravity drop) to push them away
        target.m_5997_(this.m_20184_().f_82479_ * 0.2, 0.2, this.m_20184_().f_82481_ * 0.2);

        // Extinguish / Drench
        target.m_20095_();

        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            serverLevel.m_8767_(ParticleTypes.f_123769_, target.m_20185_(), target.m_20186_() + 0.5, target.m_20189_(), 20, 0.3, 0.3, 0.3, 0.1);
        }

        // 2. Summon Rain Cloud
        if (!this.m_9236_().f_46443_) {
            // Only the server spawns the cloud; a client-side spawn would create an entity the
            // server does not know about.
            RainCloudEntity cloud = new RainCloudEntity(ModEntities.RAIN_CLOUD.get(), this.m_9236_());
            // Place cloud slightly above the hit x,y,z
            cloud.m_6027_(result.m_82450_().f_82479_, result.m_82450_().f_82480_ + 1.5, result.m_82450_().f_82481_);
            this.m_9236_().m_7967_(cloud);
        }

        // Discarding at the end ensures one hit yields exactly one cloud and one burst.
        this.m_146870_();
    }

    @Override
    protected void m_8060_(BlockHitResult result) {
        super.m_8060_(result);

        BlockPos pos = result.m_82425_();
        BlockState state = m_9236_().m_8055_(pos);

        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            // 1. Spawn the Falling Water Gel Particle (Impact Burst)
            // We use the item particle type with our item
            for (int i = 0; i < 8; ++i) {
                serverLevel.m_8767_(new ItemParticleOption(ParticleTypes.f_123752_, m_7846_()),
                        this.m_20185_(), this.m_20186_(), this.m_20189_(),
                        1, (this.f_19796_.m_188500_() - 0.5D) * 0.2D, (this.f_19796_.m_188500_() - 0.5D) * 0.2D, (this.f_19796_.m_188500_() - 0.5D) * 0.2D, 0.05D);
            }
        }

        // Block Interaction Logic
        if (state.m_60713_(Blocks.f_50083_)) {
            // The block is removed with no item drop; the second argument says it is not being moved.
            m_9236_().m_7471_(pos, false);
        }

        // 2. Summon Rain Cloud
        if (!this.m_9236_().f_46443_) {
            RainCloudEntity cloud = new RainCloudEntity(ModEntities.RAIN_CLOUD.get(), this.m_9236_());
            cloud.m_6027_(result.m_82450_().f_82479_, result.m_82450_().f_82480_ + 1.0, result.m_82450_().f_82481_);
            this.m_9236_().m_7967_(cloud);
        }

        // 3. Remove the projectile
        this.m_146870_();
    }
    @Override
    protected Item m_7881_() {
        // This item supplies both the projectile's rendered look and the item particles in the
        // impact burst.
        return ModItems.WATER_DROPLET.get();
    }
}
