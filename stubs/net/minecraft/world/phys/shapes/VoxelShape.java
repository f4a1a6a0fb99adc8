// Stand-in for Minecraft's net.minecraft.world.phys.shapes.VoxelShape (1.20.1): a plain list of boxes.
package net.minecraft.world.phys.shapes;

import java.util.List;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;

public class VoxelShape {
    private final List<AABB> boxes;

    public VoxelShape(List<AABB> boxes) { this.boxes = List.copyOf(boxes); }

    public List<AABB> m_83299_() { return boxes; }
    public boolean m_83281_() { return boxes.isEmpty(); }
    /**
     * Returns the shape unchanged, where Minecraft's optimize merges its boxes.
     */
    public VoxelShape m_83296_() { return this; }

    public AABB m_83215_() {
        if (boxes.isEmpty()) throw new UnsupportedOperationException("No bounds for empty shape.");
        AABB b = boxes.get(0);
        for (AABB o : boxes) b = b.m_82367_(o);
        return b;
    }

    public double m_83297_(Direction.Axis axis) {
        if (boxes.isEmpty()) return Double.NEGATIVE_INFINITY;
        AABB b = m_83215_();
        return axis == Direction.Axis.X ? b.maxX : axis == Direction.Axis.Y ? b.maxY : b.maxZ;
    }

    @Override
    public String toString() { return "VoxelShape" + boxes; }
}
