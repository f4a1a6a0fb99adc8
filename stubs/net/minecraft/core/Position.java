// Stand-in for Minecraft's net.minecraft.core.Position (1.20.1).
package net.minecraft.core;

public interface Position {
    double x();
    double y();
    double z();
}
