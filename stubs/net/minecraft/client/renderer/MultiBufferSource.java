// Stand-in for Minecraft's net.minecraft.client.renderer.MultiBufferSource (1.20.1): nothing is buffered.
package net.minecraft.client.renderer;

public interface MultiBufferSource {
    MultiBufferSource NONE = new MultiBufferSource() { };
}
