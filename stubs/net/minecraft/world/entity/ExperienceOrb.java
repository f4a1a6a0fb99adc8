// Stand-in for Minecraft's net.minecraft.world.entity.ExperienceOrb (1.20.1).
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;

public class ExperienceOrb extends Entity {
    public int f_20770_;
    private int age;

    public ExperienceOrb(EntityType<? extends ExperienceOrb> type, Level level) {
        super(type, level);
    }

    public ExperienceOrb(Level level, double x, double y, double z, int value) {
        this(EntityType.f_20570_, level);
        m_6034_(x, y, z);
        m_146922_((float) (m_217043_().m_188500_() * 360.0));
        this.f_20770_ = value;
    }

    public int m_20801_() { return f_20770_; }

    /**
     * Only counts age and removes itself here; the game's orb also moves, merges and flies toward
     * nearby players.
     */
    @Override
    public void tick() {
        super.tick();
        if (++age >= 6000) m_146870_();
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) { tag.m_128405_("Value", f_20770_); tag.m_128405_("Age", age); }
    @Override
    protected void readAdditionalSaveData(CompoundTag tag) { f_20770_ = tag.m_128451_("Value"); age = tag.m_128451_("Age"); }
}
