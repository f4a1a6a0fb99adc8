// Stand-in for Mojang's com.mojang.math.Axis (1.20.1), rotations as JOML quaternions.
package com.mojang.math;

import org.joml.Quaternionf;
import org.joml.Vector3f;

@FunctionalInterface
public interface Axis {
    Axis f_252495_ = r -> new Quaternionf().rotationX(-r);
    Axis f_252529_ = r -> new Quaternionf().rotationX(r);
    Axis f_252392_ = r -> new Quaternionf().rotationY(-r);
    Axis f_252436_ = r -> new Quaternionf().rotationY(r);
    Axis f_252393_ = r -> new Quaternionf().rotationZ(-r);
    Axis f_252403_ = r -> new Quaternionf().rotationZ(r);
    Axis XN = f_252495_, XP = f_252529_, YN = f_252392_, YP = f_252436_, ZN = f_252393_, ZP = f_252403_;

    static Axis m_253057_(Vector3f axis) {
        return r -> new Quaternionf().rotationAxis(r, axis);
    }

    Quaternionf m_252961_(float radians);

    default Quaternionf m_252977_(float degrees) {
        return m_252961_(degrees * (float) (Math.PI / 180.0));
    }

    default Quaternionf rotation(float radians) { return m_252961_(radians); }

    default Quaternionf rotationDegrees(float degrees) { return m_252977_(degrees); }
}
