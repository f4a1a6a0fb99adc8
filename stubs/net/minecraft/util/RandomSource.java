// Stand-in for Minecraft's net.minecraft.util.RandomSource (1.20.1): a seedable random source.
package net.minecraft.util;

/**
 * Only a few of the game's methods exist here; there is no fork(), nextGaussian() or
 * nextBoolean().
 */
public interface RandomSource {
    static RandomSource create() { return new Seeded(System.nanoTime() ^ Double.doubleToLongBits(Math.random())); }
    static RandomSource create(long seed) { return new Seeded(seed); }
    static RandomSource m_216327_() { return create(); }
    static RandomSource m_216335_(long seed) { return create(seed); }

    void setSeed(long seed);
    int nextInt(int bound);
    long nextLong();
    float nextFloat();
    double nextDouble();

    default double triangle(double mid, double spread) { return mid + spread * (nextDouble() - nextDouble()); }

    default void m_188584_(long seed) { setSeed(seed); }
    default int m_188503_(int bound) { return nextInt(bound); }
    default long m_188505_() { return nextLong(); }
    default float m_188501_() { return nextFloat(); }
    default double m_188500_() { return nextDouble(); }
    default double m_216328_(double mid, double spread) { return triangle(mid, spread); }

    class Seeded implements RandomSource {
        private final java.util.Random random;

        public Seeded(long seed) { this.random = new java.util.Random(seed); }

        @Override public void setSeed(long seed) { random.setSeed(seed); }
        @Override public int nextInt(int bound) { return random.nextInt(bound); }
        @Override public long nextLong() { return random.nextLong(); }
        @Override public float nextFloat() { return random.nextFloat(); }
        @Override public double nextDouble() { return random.nextDouble(); }
    }
}
