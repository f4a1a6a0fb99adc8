// Stand-in for Minecraft's net.minecraft.util.Mth (1.20.1).
package net.minecraft.util;

public class Mth {
    /**
     * Uses exact Math.sin and Math.cos, while the game reads a lookup table, so results can differ
     * slightly.
     */
    public static float sin(float v) { return (float) Math.sin(v); }
    public static float cos(float v) { return (float) Math.cos(v); }
    public static int floor(double v) { return (int) Math.floor(v); }
    public static int clamp(int v, int min, int max) { return Math.min(Math.max(v, min), max); }
    public static float clamp(float v, float min, float max) { return v < min ? min : Math.min(v, max); }
    public static double clamp(double v, double min, double max) { return v < min ? min : Math.min(v, max); }
    public static float lerp(float t, float a, float b) { return a + t * (b - a); }
    public static double lerp(double t, double a, double b) { return a + t * (b - a); }

    public static float m_14031_(float v) { return sin(v); }
    public static float m_14089_(float v) { return cos(v); }
    public static float m_14036_(float v, float min, float max) { return clamp(v, min, max); }
    public static double m_14008_(double v, double min, double max) { return clamp(v, min, max); }
    public static float m_14179_(float t, float a, float b) { return lerp(t, a, b); }
    public static double m_14139_(double t, double a, double b) { return lerp(t, a, b); }
}
