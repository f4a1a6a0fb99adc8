// Stand-in for Mojang's com.mojang.blaze3d.systems.RenderSystem (1.20.1): no-op, state only recorded.
package com.mojang.blaze3d.systems;

public class RenderSystem {
    public static boolean blend;
    public static boolean cull = true;
    public static boolean depthTest = true;
    public static final float[] shaderColor = {1f, 1f, 1f, 1f};

    public static void enableBlend() { blend = true; }
    public static void disableBlend() { blend = false; }
    public static void enableCull() { cull = true; }
    public static void disableCull() { cull = false; }
    public static void enableDepthTest() { depthTest = true; }
    public static void disableDepthTest() { depthTest = false; }
    public static void defaultBlendFunc() { }
    public static void setShaderTexture(int unit, Object texture) { }
    public static void setShader(Object supplier) { }

    public static void setShaderColor(float r, float g, float b, float a) {
        shaderColor[0] = r; shaderColor[1] = g; shaderColor[2] = b; shaderColor[3] = a;
    }
}
