// Stand-in for Mojang's com.mojang.blaze3d.vertex.PoseStack (1.20.1), a real matrix stack over JOML.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class PoseStack {
    private final Deque<Pose> stack = new ArrayDeque<>();

    public PoseStack() {
        stack.addLast(new Pose(new Matrix4f(), new Matrix3f()));
    }

    public void m_85836_() {
        Pose p = stack.getLast();
        stack.addLast(new Pose(new Matrix4f(p.pose), new Matrix3f(p.normal)));
    }

    public void m_85849_() {
        // Unlike the real class, popping the last pose is ignored.
        if (stack.size() > 1) stack.removeLast();
    }

    public Pose m_85850_() { return stack.getLast(); }

    public void m_85837_(double x, double y, double z) { m_252880_((float) x, (float) y, (float) z); }

    public void m_252880_(float x, float y, float z) { stack.getLast().pose.translate(x, y, z); }

    public void m_85841_(float x, float y, float z) {
        Pose p = stack.getLast();
        p.pose.scale(x, y, z);
        // The normal gets plain reciprocals; the real class renormalises them.
        if (x != 0 && y != 0 && z != 0) p.normal.scale(1f / x, 1f / y, 1f / z);
    }

    public void m_252781_(Quaternionf q) {
        Pose p = stack.getLast();
        p.pose.rotate(q);
        p.normal.rotate(q);
    }

    public static final class Pose {
        final Matrix4f pose;
        final Matrix3f normal;

        Pose(Matrix4f pose, Matrix3f normal) {
            this.pose = pose;
            this.normal = normal;
        }

        public Matrix4f m_252922_() { return pose; }
    }
}
