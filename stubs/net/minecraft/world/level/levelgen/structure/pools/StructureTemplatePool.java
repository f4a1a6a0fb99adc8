// Stand-in for Minecraft's net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool (1.20.1): a named pool with no templates.
package net.minecraft.world.level.levelgen.structure.pools;

public class StructureTemplatePool {
}
