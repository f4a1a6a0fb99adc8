// Stand-in for Minecraft's net.minecraft.world.phys.shapes.VoxelShape (1.20.1): a plain list of boxes.
package net.minecraft.world.phys.shapes;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;

public class VoxelShape {
    private final List<AABB> boxes;

    public VoxelShape(List<AABB> boxes) { this.boxes = List.copyOf(boxes); }

    public List<AABB> m_83299_() { return boxes; }
    public boolean m_83281_() { return boxes.isEmpty(); }
    public boolean isEmpty() { return m_83281_(); }
    public VoxelShape m_83296_() { return this; }

    public AABB m_83215_() {
        if (boxes.isEmpty()) throw new UnsupportedOperationException("No bounds for empty shape.");
        AABB b = boxes.get(0);
        for (AABB o : boxes) b = b.m_82367_(o);
        return b;
    }
    public AABB bounds() { return m_83215_(); }

    public double m_83288_(Direction.Axis axis) {
        if (boxes.isEmpty()) return Double.POSITIVE_INFINITY;
        AABB b = m_83215_();
        return axis == Direction.Axis.X ? b.minX : axis == Direction.Axis.Y ? b.minY : b.minZ;
    }
    public double m_83297_(Direction.Axis axis) {
        if (boxes.isEmpty()) return Double.NEGATIVE_INFINITY;
        AABB b = m_83215_();
        return axis == Direction.Axis.X ? b.maxX : axis == Direction.Axis.Y ? b.maxY : b.maxZ;
    }
    public double min(Direction.Axis axis) { return m_83288_(axis); }
    public double max(Direction.Axis axis) { return m_83297_(axis); }

    public VoxelShape m_83216_(double x, double y, double z) {
        List<AABB> out = new ArrayList<>();
        for (AABB b : boxes) out.add(b.m_82386_(x, y, z));
        return new VoxelShape(out);
    }
    public VoxelShape move(double x, double y, double z) { return m_83216_(x, y, z); }

    @Override
    public String toString() { return "VoxelShape" + boxes; }
}
