// Stand-in for Minecraft's net.minecraft.util.random.WeightedEntry (1.20.1).
package net.minecraft.util.random;

public interface WeightedEntry {
    Weight getWeight();

    default Weight m_142631_() { return getWeight(); }

    static <T> Wrapper<T> wrap(T data, int weight) { return new Wrapper<>(data, Weight.of(weight)); }

    class IntrusiveBase implements WeightedEntry {
        private final Weight weight;

        public IntrusiveBase(int weight) { this.weight = Weight.of(weight); }
        public IntrusiveBase(Weight weight) { this.weight = weight; }

        @Override public Weight getWeight() { return weight; }
    }

    class Wrapper<T> implements WeightedEntry {
        private final T data;
        private final Weight weight;

        Wrapper(T data, Weight weight) { this.data = data; this.weight = weight; }

        @Override public Weight getWeight() { return weight; }
    }
}
