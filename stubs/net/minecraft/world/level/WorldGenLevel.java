// Stand-in for Minecraft's net.minecraft.world.level.WorldGenLevel (1.20.1).
package net.minecraft.world.level;

public interface WorldGenLevel extends ServerLevelAccessor {
    long m_7328_();
}
