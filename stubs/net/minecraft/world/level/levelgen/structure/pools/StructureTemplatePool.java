// Stand-in for Minecraft's net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool (1.20.1): a named pool with no templates.
package net.minecraft.world.level.levelgen.structure.pools;

import net.minecraft.resources.ResourceLocation;

public class StructureTemplatePool {
    private final ResourceLocation name;

    public StructureTemplatePool(ResourceLocation name) {
        this.name = name;
    }

    public ResourceLocation getName() {
        return name;
    }
}
