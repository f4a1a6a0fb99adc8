// Stand-in for Minecraft's net.minecraft.util.random.WeightedRandom (1.20.1).
package net.minecraft.util.random;

import net.minecraft.util.RandomSource;

import java.util.List;
import java.util.Optional;

public class WeightedRandom {
    public static int getTotalWeight(List<? extends WeightedEntry> entries) {
        long sum = 0;
        for (WeightedEntry e : entries) sum += e.getWeight().asInt();
        // An oversized sum is capped at Integer.MAX_VALUE, where the game throws
        // IllegalArgumentException.
        return (int) Math.min(sum, Integer.MAX_VALUE);
    }

    public static <T extends WeightedEntry> Optional<T> getRandomItem(RandomSource random, List<T> entries, int total) {
        if (total <= 0) return Optional.empty();
        return getWeightedItem(entries, random.nextInt(total));
    }

    public static <T extends WeightedEntry> Optional<T> getWeightedItem(List<T> entries, int index) {
        for (T e : entries) {
            index -= e.getWeight().asInt();
            if (index < 0) return Optional.of(e);
        }
        return Optional.empty();
    }

    public static <T extends WeightedEntry> Optional<T> getRandomItem(RandomSource random, List<T> entries) {
        return getRandomItem(random, entries, getTotalWeight(entries));
    }

    public static <T extends WeightedEntry> Optional<T> m_216822_(RandomSource random, List<T> entries) { return getRandomItem(random, entries); }
}
