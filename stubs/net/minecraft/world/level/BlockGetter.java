// Stand-in for Minecraft's net.minecraft.world.level.BlockGetter (1.20.1).
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

public interface BlockGetter {
    @Nullable
    BlockEntity m_7702_(BlockPos pos);
    BlockState m_8055_(BlockPos pos);
    FluidState m_6425_(BlockPos pos);

    /**
     * These are fixed at -64 to 320 (-64 + 384) for every getter, while vanilla asks each level
     * for its own height. So m_151562_ is true for y = -65 and y = 320.
     */
    default int m_141928_() { return 384; }
    default int m_141937_() { return -64; }
    default int m_151558_() { return m_141937_() + m_141928_(); }
    default boolean m_151562_(int y) { return y < m_141937_() || y >= m_151558_(); }

    default Stream<BlockState> m_45556_(AABB box) {
        List<BlockState> out = new ArrayList<>();
        // The 1.0E-7 shift makes a box that ends on a block boundary stop short of the next block.
        // A box from 0 to 1 reads block 0 only, while vanilla's floored maximum also reads block
        // 1.
        int x0 = (int) Math.floor(box.minX), x1 = (int) Math.floor(box.maxX - 1.0E-7);
        int y0 = (int) Math.floor(box.minY), y1 = (int) Math.floor(box.maxY - 1.0E-7);
        int z0 = (int) Math.floor(box.minZ), z1 = (int) Math.floor(box.maxZ - 1.0E-7);
        for (int x = x0; x <= x1; x++)
            for (int y = y0; y <= y1; y++)
                for (int z = z0; z <= z1; z++) out.add(m_8055_(new BlockPos(x, y, z)));
        return out.stream();
    }

    /**
     * Vanilla steps through each block the ray crosses and clips the exact shape. Here 16 samples
     * per block length are taken, so the hit location is a sample point, and a hit's face comes
     * from faceOf rather than the surface struck.
     */
    default BlockHitResult m_45547_(ClipContext ctx) {
        Vec3 from = ctx.m_45702_(), to = ctx.m_45693_();
        Vec3 d = to.m_82546_(from);
        double len = d.m_82553_();
        int steps = Math.max(1, (int) Math.ceil(len * 16));
        // Every sample is tested, so a ray also hits a shape that does not fill the block's entry face.
        for (int i = 0; i <= steps; i++) {
            Vec3 p = from.m_82549_(d.m_82490_((double) i / steps));
            BlockPos bp = new BlockPos((int) Math.floor(p.x), (int) Math.floor(p.y), (int) Math.floor(p.z));
            BlockState state = m_8055_(bp);
            VoxelShape shape = ctx.m_45694_(state, this, bp);
            boolean hit = false;
            for (AABB b : shape.m_83299_()) {
                if (b.m_82386_(bp.m_123341_(), bp.m_123342_(), bp.m_123343_()).m_82400_(1.0E-7).m_82390_(p)) { hit = true; break; }
            }
            if (!hit && ctx.m_45688_(m_6425_(bp))) hit = true;
            if (hit) return new BlockHitResult(p, faceOf(d), bp, false);
        }
        return BlockHitResult.m_82426_(to, faceOf(d), new BlockPos((int) Math.floor(to.x), (int) Math.floor(to.y), (int) Math.floor(to.z)));
    }

    private static Direction faceOf(Vec3 d) {
        double ax = Math.abs(d.x), ay = Math.abs(d.y), az = Math.abs(d.z);
        if (ay >= ax && ay >= az) return d.y > 0 ? Direction.DOWN : Direction.UP;
        if (ax >= az) return d.x > 0 ? Direction.WEST : Direction.EAST;
        return d.z > 0 ? Direction.NORTH : Direction.SOUTH;
    }
}
