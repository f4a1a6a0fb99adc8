// Stand-in for Minecraft's net.minecraft.util.random.WeightedEntry (1.20.1).
package net.minecraft.util.random;

public interface WeightedEntry {
    Weight getWeight();

    class IntrusiveBase implements WeightedEntry {
        private final Weight weight;

        public IntrusiveBase(Weight weight) { this.weight = weight; }

        @Override public Weight getWeight() { return weight; }
    }
}
