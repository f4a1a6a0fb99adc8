// Stand-in for Minecraft's net.minecraft.world.entity.AgeableMob (1.20.1).
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;

public abstract class AgeableMob extends PathfinderMob {
    protected int f_146733_;

    protected AgeableMob(EntityType<? extends AgeableMob> type, Level level) {
        super(type, level);
    }

    public int m_146764_() { return f_146733_; }
    @Override
    public boolean m_6162_() { return f_146733_ < 0; }

    @Override
    public void aiStep() {
        super.aiStep();
        if (m_6084_()) {
            if (f_146733_ < 0) f_146733_++;
            else if (f_146733_ > 0) f_146733_--;
        }
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) { super.addAdditionalSaveData(tag); tag.m_128405_("Age", f_146733_); }
    @Override
    public void readAdditionalSaveData(CompoundTag tag) { super.readAdditionalSaveData(tag); f_146733_ = tag.m_128451_("Age"); }
}
