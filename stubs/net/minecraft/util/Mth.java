// Stand-in for Minecraft's net.minecraft.util.Mth (1.20.1).
package net.minecraft.util;

public class Mth {
    public static final float PI = (float) Math.PI;
    public static final float EPSILON = 1.0E-5F;

    public static float sin(float v) { return (float) Math.sin(v); }
    public static float cos(float v) { return (float) Math.cos(v); }
    public static float sqrt(float v) { return (float) Math.sqrt(v); }
    public static int floor(float v) { return (int) Math.floor(v); }
    public static int floor(double v) { return (int) Math.floor(v); }
    public static int ceil(float v) { return (int) Math.ceil(v); }
    public static int ceil(double v) { return (int) Math.ceil(v); }
    public static float abs(float v) { return Math.abs(v); }
    public static int abs(int v) { return Math.abs(v); }
    public static int clamp(int v, int min, int max) { return Math.min(Math.max(v, min), max); }
    public static long clamp(long v, long min, long max) { return Math.min(Math.max(v, min), max); }
    public static float clamp(float v, float min, float max) { return v < min ? min : Math.min(v, max); }
    public static double clamp(double v, double min, double max) { return v < min ? min : Math.min(v, max); }
    public static float lerp(float t, float a, float b) { return a + t * (b - a); }
    public static double lerp(double t, double a, double b) { return a + t * (b - a); }
    public static double inverseLerp(double v, double a, double b) { return (v - a) / (b - a); }
    public static float inverseLerp(float v, float a, float b) { return (v - a) / (b - a); }
    public static float wrapDegrees(float v) { float f = v % 360f; if (f >= 180f) f -= 360f; if (f < -180f) f += 360f; return f; }
    public static double wrapDegrees(double v) { double f = v % 360.0; if (f >= 180.0) f -= 360.0; if (f < -180.0) f += 360.0; return f; }
    public static int wrapDegrees(int v) { int f = v % 360; if (f >= 180) f -= 360; if (f < -180) f += 360; return f; }
    public static boolean equal(float a, float b) { return Math.abs(b - a) < EPSILON; }
    public static boolean equal(double a, double b) { return Math.abs(b - a) < EPSILON; }
    public static double square(double v) { return v * v; }
    public static float square(float v) { return v * v; }
    public static int square(int v) { return v * v; }
    public static double atan2(double y, double x) { return Math.atan2(y, x); }
    public static int sign(double v) { return v == 0 ? 0 : v > 0 ? 1 : -1; }
    public static double length(double x, double y) { return Math.sqrt(x * x + y * y); }
    public static double length(double x, double y, double z) { return Math.sqrt(x * x + y * y + z * z); }
    public static float randomBetween(RandomSource r, float min, float max) { return r.nextFloat() * (max - min) + min; }
    public static int nextInt(RandomSource r, int min, int max) { return min >= max ? min : r.nextInt(max - min + 1) + min; }
    public static float nextFloat(RandomSource r, float min, float max) { return min >= max ? min : r.nextFloat() * (max - min) + min; }
    public static double nextDouble(RandomSource r, double min, double max) { return min >= max ? min : r.nextDouble() * (max - min) + min; }
    public static int color(float r, float g, float b) { return ((int) (r * 255) << 16) | ((int) (g * 255) << 8) | (int) (b * 255); }

    public static float m_14031_(float v) { return sin(v); }
    public static float m_14089_(float v) { return cos(v); }
    public static float m_14036_(float v, float min, float max) { return clamp(v, min, max); }
    public static double m_14008_(double v, double min, double max) { return clamp(v, min, max); }
    public static float m_14179_(float t, float a, float b) { return lerp(t, a, b); }
    public static double m_14139_(double t, double a, double b) { return lerp(t, a, b); }
}
