// Stand-in for Minecraft's net.minecraft.util.RandomSource (1.20.1): a seedable random source.
package net.minecraft.util;

public interface RandomSource {
    static RandomSource create() { return new Seeded(System.nanoTime() ^ Double.doubleToLongBits(Math.random())); }
    static RandomSource create(long seed) { return new Seeded(seed); }
    static RandomSource createNewThreadLocalInstance() { return create(); }
    static RandomSource m_216327_() { return create(); }
    static RandomSource m_216335_(long seed) { return create(seed); }

    RandomSource fork();
    void setSeed(long seed);
    int nextInt();
    int nextInt(int bound);
    long nextLong();
    boolean nextBoolean();
    float nextFloat();
    double nextDouble();
    double nextGaussian();

    default int nextInt(int min, int maxExclusive) {
        if (min >= maxExclusive) throw new IllegalArgumentException("bound - origin is non positive");
        return min + nextInt(maxExclusive - min);
    }

    default int nextIntBetweenInclusive(int min, int max) { return nextInt(max - min + 1) + min; }
    default double triangle(double mid, double spread) { return mid + spread * (nextDouble() - nextDouble()); }
    default void consumeCount(int n) { for (int i = 0; i < n; i++) nextInt(); }

    default RandomSource m_213769_() { return fork(); }
    default void m_188584_(long seed) { setSeed(seed); }
    default int m_188502_() { return nextInt(); }
    default int m_188503_(int bound) { return nextInt(bound); }
    default int m_216339_(int min, int max) { return nextInt(min, max); }
    default int m_216332_(int min, int max) { return nextIntBetweenInclusive(min, max); }
    default long m_188505_() { return nextLong(); }
    default boolean m_188499_() { return nextBoolean(); }
    default float m_188501_() { return nextFloat(); }
    default double m_188500_() { return nextDouble(); }
    default double m_188583_() { return nextGaussian(); }
    default double m_216328_(double mid, double spread) { return triangle(mid, spread); }

    class Seeded implements RandomSource {
        private final java.util.Random random;

        public Seeded(long seed) { this.random = new java.util.Random(seed); }

        @Override public RandomSource fork() { return new Seeded(random.nextLong()); }
        @Override public void setSeed(long seed) { random.setSeed(seed); }
        @Override public int nextInt() { return random.nextInt(); }
        @Override public int nextInt(int bound) { return random.nextInt(bound); }
        @Override public long nextLong() { return random.nextLong(); }
        @Override public boolean nextBoolean() { return random.nextBoolean(); }
        @Override public float nextFloat() { return random.nextFloat(); }
        @Override public double nextDouble() { return random.nextDouble(); }
        @Override public double nextGaussian() { return random.nextGaussian(); }
    }
}
