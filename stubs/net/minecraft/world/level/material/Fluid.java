// Stand-in for Minecraft's net.minecraft.world.level.material.Fluid (1.20.1).
package net.minecraft.world.level.material;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;

public class Fluid {
    private final FluidState defaultState;

    protected Fluid() { this.defaultState = new FluidState(this, 0, false); }

    public FluidState m_76145_() { return defaultState; }
    public int m_6718_(LevelReader level) { return 5; }
    public boolean m_205067_(TagKey<Fluid> tag) {
        if (tag.contains(this)) return true;
        ResourceLocation id = ForgeRegistries.FLUIDS.getKey(this);
        String p = id == null ? "" : id.m_135815_();
        // Also counts a fluid as tagged when the tag's path equals its own path or that path
        // without flowing_, in any namespace, unlike Minecraft, which reads tag membership only.
        return !p.isEmpty() && !p.equals("empty") && (p.equals(tag.location().m_135815_()) || p.equals("flowing_" + tag.location().m_135815_()));
    }
    protected BlockState m_5804_(FluidState state) { return Blocks.f_50016_.m_49966_(); }
    public boolean m_7444_(FluidState state) { return false; }

    @Override
    public String toString() {
        ResourceLocation id = ForgeRegistries.FLUIDS.getKey(this);
        return "Fluid{" + (id == null ? getClass().getSimpleName() : id) + "}";
    }
}
