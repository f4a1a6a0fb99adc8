// Stand-in for Minecraft's net.minecraft.world.entity.decoration.PaintingVariant (1.20.1).
package net.minecraft.world.entity.decoration;

public class PaintingVariant {
    private final int width, height;

    public PaintingVariant(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
