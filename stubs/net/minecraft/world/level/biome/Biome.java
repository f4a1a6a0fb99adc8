// Stand-in for Minecraft's net.minecraft.world.level.biome.Biome (1.20.1): climate numbers and mob spawn lists, no generation.
package net.minecraft.world.level.biome;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class Biome {
    private final ResourceLocation id;
    private final float temperature;
    private final float downfall;
    private final boolean hasPrecipitation;
    private final MobSpawnSettings mobSettings;

    public Biome(ResourceLocation id, float temperature, float downfall, boolean hasPrecipitation, MobSpawnSettings mobSettings) {
        this.id = id;
        this.temperature = temperature;
        this.downfall = downfall;
        this.hasPrecipitation = hasPrecipitation;
        this.mobSettings = mobSettings;
    }

    // Stand-in: the plain biome a level starts with.
    public static Biome plains() { return new Biome(new ResourceLocation("minecraft", "plains"), 0.8F, 0.4F, true, new MobSpawnSettings()); }

    // Stand-in: a registry-keyed holder so Holder.is(key) and Holder.is(tag) work.
    public static Holder<Biome> holderOf(Biome biome) {
        return Holder.Reference.of(ResourceKey.m_135785_(Registries.f_256952_, biome.id), biome);
    }

    public MobSpawnSettings m_47518_() { return mobSettings; }

    @Override
    public String toString() { return "Biome{" + id + "}"; }
}
