// Stand-in for Minecraft's net.minecraft.world.phys.Vec3 (1.20.1).
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;

public class Vec3 {
    public static final Vec3 ZERO = new Vec3(0, 0, 0);
    public static final Vec3 f_82478_ = ZERO;
    public final double x, y, z;
    public final double f_82479_, f_82480_, f_82481_;

    public Vec3(double x, double y, double z) {
        this.x = x; this.y = y; this.z = z;
        this.f_82479_ = x; this.f_82480_ = y; this.f_82481_ = z;
    }

    public static Vec3 m_82512_(BlockPos p) { return new Vec3(p.m_123341_() + 0.5, p.m_123342_() + 0.5, p.m_123343_() + 0.5); }

    public Vec3 m_82520_(double dx, double dy, double dz) { return new Vec3(x + dx, y + dy, z + dz); }
    public Vec3 m_82549_(Vec3 o) { return m_82520_(o.x, o.y, o.z); }
    public Vec3 m_82546_(Vec3 o) { return m_82520_(-o.x, -o.y, -o.z); }
    public Vec3 m_82490_(double f) { return new Vec3(x * f, y * f, z * f); }
    public double m_82553_() { return Math.sqrt(m_82556_()); }
    public double m_82556_() { return x * x + y * y + z * z; }
    public Vec3 m_82541_() { double l = m_82553_(); return l < 1.0E-4 ? ZERO : new Vec3(x / l, y / l, z / l); }
    public double m_82531_(double px, double py, double pz) { double a = px - x, b = py - y, c = pz - z; return a * a + b * b + c * c; }
    public double m_82557_(Vec3 o) { return m_82531_(o.x, o.y, o.z); }
    public double m_165924_() { return Math.sqrt(x * x + z * z); }
    public double m_165925_() { return x * x + z * z; }

    /**
     * Compares components with ==, so 0.0 and -0.0 count as equal and a NaN component never equals
     * itself, unlike Minecraft's Vec3, which compares each component with Double.compare.
     */
    @Override
    public boolean equals(Object o) { return o instanceof Vec3 v && v.x == x && v.y == y && v.z == z; }
    @Override
    public int hashCode() { return Double.hashCode(x) * 31 * 31 + Double.hashCode(y) * 31 + Double.hashCode(z); }
    @Override
    public String toString() { return "(" + x + ", " + y + ", " + z + ")"; }
}
