// Stand-in for Minecraft's net.minecraft.world.phys.shapes.Shapes (1.20.1).
package net.minecraft.world.phys.shapes;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.phys.AABB;

public final class Shapes {
    private static final VoxelShape EMPTY = new VoxelShape(List.of());
    private static final VoxelShape BLOCK = new VoxelShape(List.of(new AABB(0, 0, 0, 1, 1, 1)));

    private Shapes() {}

    public static VoxelShape m_83040_() { return EMPTY; }
    public static VoxelShape m_83144_() { return BLOCK; }

    public static VoxelShape m_83048_(double x1, double y1, double z1, double x2, double y2, double z2) {
        // Inverted bounds give the empty shape here, where Minecraft's Shapes.box throws
        // IllegalArgumentException.
        if (x1 >= x2 || y1 >= y2 || z1 >= z2) return EMPTY;
        return new VoxelShape(List.of(new AABB(x1, y1, z1, x2, y2, z2)));
    }
    public static VoxelShape m_83064_(AABB b) { return m_83048_(b.minX, b.minY, b.minZ, b.maxX, b.maxY, b.maxZ); }

    public static VoxelShape m_83110_(VoxelShape a, VoxelShape b) {
        if (a.m_83281_()) return b;
        if (b.m_83281_()) return a;
        List<AABB> out = new ArrayList<>(a.m_83299_());
        out.addAll(b.m_83299_());
        return new VoxelShape(out);
    }
}
