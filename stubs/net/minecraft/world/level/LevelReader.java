// Stand-in for Minecraft's net.minecraft.world.level.LevelReader (1.20.1).
package net.minecraft.world.level;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;

public interface LevelReader extends BlockGetter {
    Holder<Biome> m_204166_(BlockPos pos);
    boolean m_5776_();
    int m_6924_(Heightmap.Types type, int x, int z);
    WorldBorder m_6857_();
    List<Entity> m_6249_(Entity except, AABB box, java.util.function.Predicate<? super Entity> filter);

    default boolean isClientSide() { return m_5776_(); }

    default boolean m_46859_(BlockPos pos) { return m_8055_(pos).m_60795_(); }
    // Stand-in: no light engine; a position that sees the sky has full sky light, any other none.
    default int m_45524_(BlockPos pos, int amount) { return m_46861_(pos) ? Math.max(0, 15 - amount) : 0; }
    /**
     * Decides from the motion-blocking-no-leaves heightmap (height at or below y means open sky),
     * where Minecraft compares sky light with the maximum light level.
     */
    default boolean m_46861_(BlockPos pos) { return m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, pos.m_123341_(), pos.m_123343_()) <= pos.m_123342_(); }
    default BlockPos m_5452_(Heightmap.Types type, BlockPos pos) { return new BlockPos(pos.m_123341_(), m_6924_(type, pos.m_123341_(), pos.m_123343_()), pos.m_123343_()); }
    default boolean m_46805_(BlockPos pos) { return !m_151562_(pos.m_123342_()); }
    default boolean m_45786_(Entity entity) { return m_45756_(entity, entity.m_20191_()); }
    /**
     * Only block collision shapes are tested here; Minecraft's version also counts colliding
     * entities and the world border.
     */
    default boolean m_45756_(Entity entity, AABB box) {
        int x0 = (int) Math.floor(box.minX), x1 = (int) Math.floor(box.maxX - 1.0E-7);
        int y0 = (int) Math.floor(box.minY), y1 = (int) Math.floor(box.maxY - 1.0E-7);
        int z0 = (int) Math.floor(box.minZ), z1 = (int) Math.floor(box.maxZ - 1.0E-7);
        for (int x = x0; x <= x1; x++)
            for (int y = y0; y <= y1; y++)
                for (int z = z0; z <= z1; z++) {
                    BlockPos p = new BlockPos(x, y, z);
                    for (AABB b : m_8055_(p).m_60812_(this, p).m_83299_()) {
                        if (b.m_82386_(x, y, z).m_82381_(box)) return false;
                    }
                }
        return true;
    }
}
