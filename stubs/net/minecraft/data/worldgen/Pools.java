// Stand-in for Minecraft's net.minecraft.data.worldgen.Pools (1.20.1).
package net.minecraft.data.worldgen;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;

public class Pools {
    public static final ResourceKey<net.minecraft.core.Registry<StructureTemplatePool>> TEMPLATE_POOL_REGISTRY =
            ResourceKey.m_135788_(new ResourceLocation("minecraft", "worldgen/template_pool"));

    public static ResourceKey<StructureTemplatePool> createKey(String name) {
        return ResourceKey.m_135785_(TEMPLATE_POOL_REGISTRY, new ResourceLocation(name));
    }

    public static ResourceKey<StructureTemplatePool> m_254871_(String name) {
        return createKey(name);
    }
}
