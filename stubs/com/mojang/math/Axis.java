// Stand-in for Mojang's com.mojang.math.Axis (1.20.1), rotations as JOML quaternions.
package com.mojang.math;

import org.joml.Quaternionf;

@FunctionalInterface
public interface Axis {
    Axis f_252529_ = r -> new Quaternionf().rotationX(r);
    Axis f_252403_ = r -> new Quaternionf().rotationZ(r);

    Quaternionf m_252961_(float radians);

    default Quaternionf m_252977_(float degrees) {
        return m_252961_(degrees * (float) (Math.PI / 180.0));
    }
}
