// Stand-in for Minecraft's net.minecraft.world.entity.animal.WaterAnimal (1.20.1).
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

public abstract class WaterAnimal extends PathfinderMob {
    protected WaterAnimal(EntityType<? extends WaterAnimal> type, Level level) {
        super(type, level);
    }

    @Override
    public boolean m_6040_() { return true; }

    protected void m_6229_(int air) {
        if (m_6084_() && !m_20072_()) {
            m_20301_(air - 1);
            if (m_20146_() == -20) {
                m_20301_(0);
                m_6469_(m_269291_().m_269063_(), 2.0F);
            }
        } else {
            m_20301_(300);
        }
    }

    @Override
    public void baseTick() {
        int air = m_20146_();
        super.baseTick();
        m_6229_(air);
    }
}
