// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.Goal (1.20.1).
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

public abstract class Goal {
    private final EnumSet<Flag> flags = EnumSet.noneOf(Flag.class);

    public boolean m_8036_() { return canUse(); }
    /**
     * Concrete here and returns false, whereas Minecraft declares canUse abstract.
     */
    public boolean canUse() { return false; }
    public boolean m_8045_() { return canContinueToUse(); }
    public boolean canContinueToUse() { return m_8036_(); }
    public boolean m_6767_() { return isInterruptable(); }
    public boolean isInterruptable() { return true; }
    public void m_8056_() { start(); }
    public void start() {}
    public void m_8041_() { stop(); }
    public void stop() {}
    public void m_8037_() { tick(); }
    public void tick() {}

    public void m_7021_(EnumSet<Flag> f) { flags.clear(); flags.addAll(f); }
    public EnumSet<Flag> m_7684_() { return flags; }

    protected static int m_183277_(int ticks) { return (ticks + 1) / 2; }

    @Override
    public String toString() { return getClass().getSimpleName(); }

    public enum Flag { MOVE, LOOK, JUMP, TARGET }
}
