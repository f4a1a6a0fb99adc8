/*
 * Names the three plant groups and serializes them by the strings each constant is given; CODEC is
 * built from values(), so every constant is covered.
 */
package net.selrora.bigfishmod.block.util;

import com.mojang.serialization.Codec;

import net.minecraft.util.StringRepresentable;

public enum PlantGroup implements StringRepresentable {
    SHORE("shore"),
    UNDERWATER("underwater"),
    RARE("rare");

    public static final Codec<PlantGroup> CODEC = StringRepresentable.m_216439_(PlantGroup::values);

    private final String name;

    PlantGroup(final String name) {
        this.name = name;
    }

    @Override
    public String m_7912_() {
        return this.name;
    }
}
