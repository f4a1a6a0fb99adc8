/*
 * A short-lived rain cloud entity whose effects are driven by the server. On every server tick it
 * spawns particles above and below itself and removes fire blocks within a two-block radius. It
 * also puts out burning living entities in that radius and tops farmland moisture up to full. Its
 * only state is the remaining lifetime in ticks, which counts down each tick on both sides and is
 * saved to and loaded from the entity tag under Life, so a reloaded cloud keeps the time it had
 * left.
 */
package net.selrora.bigfishmod.entity.custom;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.FarmBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public class RainCloudEntity extends Entity {
    /**
     * Ticks left before the cloud discards itself: 100 from spawn, unless a saved value replaces
     * it.
     */
    private int life = 100;

    private static final boolean ENABLE_FARMLAND_WET = true;

    public RainCloudEntity(EntityType<?> type, Level level) {
        super(type, level);
    }

    @Override
    public void m_8119_() { // tick()
        super.m_8119_();

        // 检查是否在服务端
        if (this.m_9236_() instanceof ServerLevel server) {
            BlockPos pos = this.m_20183_();

            // 1. 在云上方生成粒子 (Y轴偏移较大)
            for (int i = 0; i < 5; ++i) {
                // Upper layer: five particles per tick, spread ±0.75 on x and z around the cloud
                // and between 1.5 and 1.8 above it.
                double offsetX = this.m_20185_() + (this.f_19796_.m_188500_() - 0.5) * 1.5;
                double offsetY = this.m_20186_() + 1.5 + this.f_19796_.m_188500_() * 0.3;
                double offsetZ = this.m_20189_() + (this.f_19796_.m_188500_() - 0.5) * 1.5;

                server.m_8767_(
                        ParticleTypes.f_123796_,
                        offsetX, offsetY, offsetZ,
                        1, 0.1, 0.1, 0.1, 0.0
                );
            }

            // 2. 云下方的雨带粒子
            for (int i = 0; i < 15; ++i) {
                // 侧向洒落：在直径2格的范围内
                double offsetX = this.m_20185_() + (this.f_19796_.m_188500_() - 0.5) * 2.0;
                // Rain band: 15 particles spread ±1 on x and z and from 0 to 1.5 above the
                // entity's y, each given a downward speed.
                double offsetY = this.m_20186_() + this.f_19796_.m_188500_() * 1.5; // 侧边雨带有高度变化
                double offsetZ = this.m_20189_() + (this.f_19796_.m_188500_() - 0.5) * 2.0;

                server.m_8767_(
                        ParticleTypes.f_123761_,
                        offsetX, offsetY, offsetZ,
                        1, 0.0, -0.2, 0.0, 0.0 // velY=-0.2 (向下)
                );
            }

            // 作用范围 (半径2格)
            int radius = 2;

            // 3. 熄灭范围内的火焰方块
            BlockPos.m_121990_(pos.m_7918_(-radius, -1, -radius), pos.m_7918_(radius, 1, radius)).forEach(p -> {
                // The box from pos offset (-2,-1,-2) to (2,1,2) covers 5 by 3 by 5, so 75
                // positions are checked every tick. Each fire block found is removed with a sound
                // and a burst of particles at its center.
                if (this.m_9236_().m_8055_(p).m_60713_(Blocks.f_50083_)) { // is(Blocks.FIRE)
                    this.m_9236_().m_7471_(p, false); // removeBlock
                    server.m_5594_(null, p, SoundEvents.f_11937_, SoundSource.BLOCKS, 0.5F, 1.0F); // playSound
                    server.m_8767_(ParticleTypes.f_123762_, p.m_123341_() + 0.5, p.m_123342_() + 0.5, p.m_123343_() + 0.5, 5, 0.2, 0.2, 0.2, 0.01); // sendParticles
                }
            });

            // 熄灭此范围内生物体（包括玩家和非玩家）身上的火焰
            AABB box = new AABB(this.m_20185_() - radius, this.m_20186_() - 1.0, this.m_20189_() - radius, this.m_20185_() + radius, this.m_20186_() + 2.0, this.m_20189_() + radius);
            // The entity box spans ±2 on x and z and runs from 1 below to 2 above the cloud, a
            // little taller than the block box; only entities that are burning get the sound.
            List<LivingEntity> entities = server.m_45976_(LivingEntity.class, box);
            for (LivingEntity e : entities) {
                if (e.m_6060_()) { // isOnFire
                    e.m_20095_(); // clearFire
                    server.m_5594_(null, e.m_20183_(), SoundEvents.f_11937_, SoundSource.PLAYERS, 0.5F, 1.0F);
                }
            }

            // 4. 农田补水逻辑 (可选，通过 ENABLE_FARMLAND_WET 控制)
            if (ENABLE_FARMLAND_WET) {
                // Farmland is checked in a 5 by 2 by 5 box, from one layer below the cloud to its
                // own layer. Moisture below 7 is raised to 7, the highest farmland level, and flag
                // 2 on setBlock sends the change to clients.
                BlockPos.m_121990_(pos.m_7918_(-radius, -1, -radius), pos.m_7918_(radius, 0, radius)).forEach(p -> {
                    BlockState state = this.m_9236_().m_8055_(p);
                    if (state.m_60713_(Blocks.f_50093_) && state.m_61143_(FarmBlock.f_53243_) < 7) { // getValue(FarmBlock.MOISTURE) < 7
                        this.m_9236_().m_7731_(p, state.m_61124_(FarmBlock.f_53243_, 7), 2); // setBlock
                        // 补水效果粒子
                        server.m_8767_(ParticleTypes.f_123769_, p.m_123341_() + 0.5, p.m_123342_() + 1.0, p.m_123343_() + 0.5, 3, 0.2, 0.1, 0.2, 0.05);
                    }
                });
            }
        }

        // 生命倒计时
        if (--this.life <= 0) {
            // With the default of 100, the cloud is removed on its 100th tick. A tag without Life
            // reads back as 0, so such a cloud is removed on its first tick.
            this.m_146870_(); // discard()
        }
    }

    /**
     * No synced data is defined: the lifetime lives only in the entity itself and in its save tag.
     */
    @Override
    protected void m_8097_() { } // defineSynchedData()

    @Override
    protected void m_7378_(CompoundTag tag) { // readAdditionalSaveData(CompoundTag)
        this.life = tag.m_128451_("Life"); // getInt
    }

    @Override
    protected void m_7380_(CompoundTag tag) { // addAdditionalSaveData(CompoundTag)
        tag.m_128405_("Life", this.life); // putInt
    }
}
