// Stand-in for Minecraft's net.minecraft.core.particles.ParticleType (1.20.1).
package net.minecraft.core.particles;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Concrete here; Minecraft's class is abstract.
 */
public class ParticleType<T extends ParticleOptions> {
    private final boolean overrideLimiter;

    public ParticleType(boolean overrideLimiter) { this.overrideLimiter = overrideLimiter; }


    @Override public String toString() {
        ResourceLocation id = ForgeRegistries.PARTICLE_TYPES.getKey(this);
        return id != null ? id.toString() : super.toString();
    }
}
