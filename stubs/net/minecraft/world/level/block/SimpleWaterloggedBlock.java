// Stand-in for Minecraft's net.minecraft.world.level.block.SimpleWaterloggedBlock (1.20.1).
package net.minecraft.world.level.block;

public interface SimpleWaterloggedBlock {
}
