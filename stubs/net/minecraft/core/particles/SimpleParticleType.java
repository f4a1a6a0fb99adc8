// Stand-in for Minecraft's net.minecraft.core.particles.SimpleParticleType (1.20.1).
package net.minecraft.core.particles;

public class SimpleParticleType extends ParticleType<SimpleParticleType> implements ParticleOptions {
    public SimpleParticleType(boolean overrideLimiter) { super(overrideLimiter); }
}
