// Stand-in for Minecraft's net.minecraft.world.level.levelgen.GenerationStep (1.20.1): the feature decoration steps.
package net.minecraft.world.level.levelgen;

public class GenerationStep {
    // Stand-in: the serialized name is the constant's name in lower case.
    public enum Decoration {
        VEGETAL_DECORATION
    }
}
