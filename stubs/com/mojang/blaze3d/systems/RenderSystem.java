// Stand-in for Mojang's com.mojang.blaze3d.systems.RenderSystem (1.20.1): no-op, state only recorded.
package com.mojang.blaze3d.systems;

public class RenderSystem {
    public static boolean blend;
    public static boolean cull = true;

    /**
     * Only sets a flag, where RenderSystem changes the OpenGL blend state.
     */
    public static void enableBlend() { blend = true; }
    public static void disableBlend() { blend = false; }
    public static void enableCull() { cull = true; }
    public static void disableCull() { cull = false; }

}
