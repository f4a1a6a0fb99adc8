// Stand-in for Minecraft's net.minecraft.core.particles.ParticleOptions (1.20.1).
package net.minecraft.core.particles;

import net.minecraft.network.FriendlyByteBuf;

public interface ParticleOptions {
    ParticleType<?> getType();

    default void writeToNetwork(FriendlyByteBuf buf) { }
    default String writeToString() { return String.valueOf(getType()); }
    default ParticleType<?> m_6012_() { return getType(); }
}
