/*
 * A thrown roe projectile that may hatch fish once when it meets water. On the server, hatching is
 * tried from whichever comes first: a tick where the m_20072_ check passes, or a block hit whose
 * block holds water. The spawned flag stops the second path from hatching again. Each try rolls
 * the chances, picks a fish type from RoeConfig and spawns fish at the roe's position with random
 * levels. Any hit bursts item particles, and both block and entity hits discard the roe.
 */
package net.selrora.bigfishmod.entity.custom;

import net.selrora.bigfishmod.entity.fish.RoeConfig;
import net.selrora.bigfishmod.item.ModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ItemParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

public class ThrownRoe extends ThrowableItemProjectile {
    /**
     * Set after the first hatching attempt, whatever its result, so a roe never hatches twice.
     */
    private boolean spawned = false;

    public ThrownRoe(EntityType<? extends ThrownRoe> type, Level world) {
        super(type, world);
    }

    public ThrownRoe(EntityType<? extends ThrownRoe> type, LivingEntity owner, Level world) {
        super(type, owner, world);
    }

    @Override
    protected Item m_7881_() { // getDefaultItem()
        return ModItems.ROE.get();
    }

    @Override
    public void m_8119_() { // tick()
        super.m_8119_();
        if (!this.m_9236_().f_46443_) { // !level().isClientSide()
            // The roe is discarded in the same tick, after the attempt, whether or not any fish
            // appeared.
            if (!spawned && this.m_20072_()) {
                trySpawnFish((ServerLevel) this.m_9236_());
                spawned = true;
                this.m_146870_(); // discard()
            }
        }
    }

    @Override
    protected void m_6532_(HitResult hitResult) { // onHit(HitResult)
        // For block hits, the block-hit handler below runs inside this super call, before these
        // particles, which spread with random speeds of up to ±0.04 per axis.
        super.m_6532_(hitResult);
        if (!this.m_9236_().f_46443_) {
            ServerLevel server = (ServerLevel) this.m_9236_();
            for (int i = 0; i < 8; ++i) {
                server.m_8767_(new ItemParticleOption(ParticleTypes.f_123752_, this.m_7846_()),
                        this.m_20185_(),
                        this.m_20186_(),
                        this.m_20189_(), 1,
                        (this.f_19796_.m_188500_() - 0.5) * 0.08,
                        (this.f_19796_.m_188500_() - 0.5) * 0.08,
                        (this.f_19796_.m_188500_() - 0.5) * 0.08, 0.05);
            }
            // An entity hit ends the flight too, as a block hit does.
            if (hitResult.m_6662_() == HitResult.Type.ENTITY) {
                this.m_146870_();
            }
        }
    }

    @Override
    protected void m_8060_(BlockHitResult hitResult) { // onHitBlock(BlockHitResult)
        super.m_8060_(hitResult);
        // A block hit with no water at the hit block still discards the roe, but without hatching.
        if (!this.m_9236_().f_46443_ && !spawned) {
            ServerLevel server = (ServerLevel) this.m_9236_();
            BlockPos pos = hitResult.m_82425_(); // getBlockPos()
            // getFluidState(BlockPos) -> m_6425_(BlockPos)
            if (server.m_6425_(pos).m_205070_(FluidTags.f_13131_)) { // .is(FluidTags.WATER)
                trySpawnFish(server);
                spawned = true;
            }
            this.m_146870_();
        }
    }

    private void trySpawnFish(ServerLevel server) {
        // Chances per attempt: 75% nothing, 22.5% one fish (25% times 9/10) and 2.5% four fish
        // (25% times 1/10).
        if (this.f_19796_.m_188501_() < 0.25f) { // 25% 概率
            int count = 1;

            // 10% 概率变成 4 条
            if (this.f_19796_.m_188503_(10) == 0) {
                count = 4;
            }

            // 获取配置中指定的随机鱼类实体
            EntityType<UniversalFishEntity> fishType = RoeConfig.getRandomFishType();
            // With no configured type, the attempt ends silently, before the burst particles are
            // sent.
            if (fishType == null) return;

            // 鱼卵破裂时的粒子效果
            for (int i = 0; i < 8; ++i) {
                server.m_8767_(new ItemParticleOption(ParticleTypes.f_123752_, this.m_7846_()),
                        this.m_20185_(),
                        this.m_20186_(),
                        this.m_20189_(), 1,
                        (this.f_19796_.m_188500_() - 0.5) * 0.08,
                        (this.f_19796_.m_188500_() - 0.5) * 0.08,
                        (this.f_19796_.m_188500_() - 0.5) * 0.08, 0.05);
            }

            for (int i = 0; i < count; ++i) {
                // Creation may return null, which skips that one fish; the rest of the count still
                // spawn.
                UniversalFishEntity fish = fishType.m_20615_(server);

                if (fish != null) {
                    // 设置位置
                    // moveTo(double x, double y, double z, float yRot, float xRot)
                    fish.m_7678_(this.m_20185_(), this.m_20186_(), this.m_20189_(), this.m_146908_(), 0.0F);

                    // 随机生成一个 1-10 级的鱼
                    int forcedLevel = 1 + this.f_19796_.m_188503_(10); // nextInt
                    // nextInt(10) gives 0 to 9, so levels run from 1 to 10 and are drawn
                    // separately for each fish.
                    fish.setLevel(forcedLevel);

                    // 添加到世界
                    server.m_7967_(fish); // addFreshEntity(Entity)
                }
            }
        }
    }
}
