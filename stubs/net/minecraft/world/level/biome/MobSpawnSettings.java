// Stand-in for Minecraft's net.minecraft.world.level.biome.MobSpawnSettings (1.20.1).
package net.minecraft.world.level.biome;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import net.minecraft.util.random.Weight;
import net.minecraft.util.random.WeightedEntry;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;

public class MobSpawnSettings {
    private final Map<MobCategory, SpawnList<SpawnerData>> spawners = new EnumMap<>(MobCategory.class);

    public SpawnList<SpawnerData> m_151798_(MobCategory category) {
        return spawners.computeIfAbsent(category, c -> new SpawnList<>());
    }

    // Stand-in: adds a spawn entry (what a biome modifier would do).
    public void addSpawn(MobCategory category, SpawnerData data) { m_151798_(category).items.add(data); }

    // Stands in for net.minecraft.util.random.WeightedRandomList.
    public static class SpawnList<E extends WeightedEntry> {
        final List<E> items = new ArrayList<>();

        public List<E> m_146338_() { return List.copyOf(items); }
    }

    public static class SpawnerData extends WeightedEntry.IntrusiveBase {
        public final EntityType<?> f_48404_;
        public final EntityType<?> type;
        public final int f_48405_;
        public final int minCount;
        public final int f_48406_;
        public final int maxCount;

        public SpawnerData(EntityType<?> type, int weight, int minCount, int maxCount) { this(type, Weight.of(weight), minCount, maxCount); }

        /**
         * Stores the type exactly as given; Minecraft's constructor puts the pig in place of any
         * type whose category is MISC.
         */
        public SpawnerData(EntityType<?> type, Weight weight, int minCount, int maxCount) {
            super(weight);
            this.f_48404_ = type;
            this.type = type;
            this.f_48405_ = minCount;
            this.minCount = minCount;
            this.f_48406_ = maxCount;
            this.maxCount = maxCount;
        }

        @Override
        public String toString() { return "SpawnerData{" + type + "*(" + minCount + "-" + maxCount + "):" + getWeight() + "}"; }
    }
}
