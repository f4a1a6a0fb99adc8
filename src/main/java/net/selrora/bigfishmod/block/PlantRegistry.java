/*
 * Holds a fixed, unmodifiable list of plant definitions and lets callers look one up by name. Each
 * definition is a record that bundles a shape, a variant count and its random-placement flag,
 * waterlogging and offset flags, a sound, a group, biome tags, and two counts named patchTries and
 * placementCount. The list is built once, when the class loads, through the private plant factory.
 * byName scans that list in order.
 */
package net.selrora.bigfishmod.block;

import java.util.List;

import net.selrora.bigfishmod.block.util.PlantGroup;
import net.minecraft.tags.BiomeTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class PlantRegistry {
    /**
     * The constructor is private, so the class cannot be instantiated; all use goes through ALL
     * and byName.
     */
    private PlantRegistry() {
    }

    /**
     * Record components are final, and the record stores biomeTags exactly as it is passed in,
     * with no copy; every entry in ALL passes an unmodifiable List.of.
     */
    public record PlantDefinition(
            String name,
            VoxelShape shape,
            int variantCount,
            boolean randomPlaceVariant,
            boolean canBeWaterlogged,
            boolean offsetXZ,
            SoundType sound,
            PlantGroup group,
            List<TagKey<Biome>> biomeTags,
            int patchTries,
            int placementCount
    ) {
    }

    /**
     * List.of makes ALL unmodifiable and rejects null elements. Every name here is distinct, so
     * byName's first match is the only one. Only two entries have variantCount above 1:
     * wet_cluster_grass has 3 and pom_pom_spike_flower has 2. These are also the only entries with
     * randomPlaceVariant set. Only the two UNDERWATER entries set canBeWaterlogged, and they use a
     * different sound field and biome tag from the rest.
     */
    public static final List<PlantDefinition> ALL = List.of(
            plant(
                    "wet_cluster_grass",
                    Block.m_49796_(2, 0, 2, 14, 12, 14),
                    3, true,
                    false, false,
                    SoundType.f_56740_,
                    PlantGroup.SHORE,
                    List.of(BiomeTags.f_207604_),
                    24,
                    7
            ),
            plant(
                    "shore_spike_grass",
                    Block.m_49796_(2, 0, 2, 14, 15, 14),
                    1, false,
                    false, false,
                    SoundType.f_56740_,
                    PlantGroup.SHORE,
                    List.of(BiomeTags.f_207604_),
                    20,
                    6
            ),
            plant(
                    "star_petal_flower",
                    Block.m_49796_(2, 0, 2, 14, 13, 14),
                    1, false,
                    false, true,
                    SoundType.f_56740_,
                    PlantGroup.SHORE,
                    List.of(BiomeTags.f_207604_),
                    14,
                    4
            ),
            plant(
                    "pom_pom_spike_flower",
                    Block.m_49796_(2, 0, 2, 14, 14, 14),
                    2, true,
                    false, true,
                    SoundType.f_56740_,
                    PlantGroup.RARE,
                    List.of(BiomeTags.f_207604_),
                    8,
                    1
            ),
            plant(
                    "fanleaf_flower",
                    Block.m_49796_(1, 0, 1, 15, 12, 15),
                    1, false,
                    false, false,
                    SoundType.f_56740_,
                    PlantGroup.SHORE,
                    List.of(BiomeTags.f_207604_),
                    10,
                    3
            ),
            plant(
                    "mistbell_flower",
                    Block.m_49796_(2, 0, 2, 14, 13, 14),
                    1, false,
                    false, false,
                    SoundType.f_56740_,
                    PlantGroup.SHORE,
                    List.of(BiomeTags.f_207604_),
                    10,
                    3
            ),
            plant(
                    "shallow_water_grass",
                    Block.m_49796_(2, 0, 2, 14, 10, 14),
                    1, false,
                    true, true,
                    SoundType.f_56752_,
                    PlantGroup.UNDERWATER,
                    List.of(BiomeTags.f_207605_),
                    20,
                    8
            ),
            plant(
                    "submerged_starcrown_flower",
                    Block.m_49796_(2, 0, 2, 14, 11, 14),
                    1, false,
                    true, true,
                    SoundType.f_56752_,
                    PlantGroup.UNDERWATER,
                    List.of(BiomeTags.f_207605_),
                    10,
                    5
            )
    );

    /**
     * Passes its arguments in order to the record's canonical constructor without checking them,
     * so a zero or negative variantCount would be accepted.
     */
    private static PlantDefinition plant(
            String name,
            VoxelShape shape,
            int variantCount,
            boolean randomPlaceVariant,
            boolean canBeWaterlogged,
            boolean offsetXZ,
            SoundType sound,
            PlantGroup group,
            List<TagKey<Biome>> biomeTags,
            int patchTries,
            int placementCount
    ) {
        return new PlantDefinition(
                name,
                shape,
                variantCount,
                randomPlaceVariant,
                canBeWaterlogged,
                offsetXZ,
                sound,
                group,
                biomeTags,
                patchTries,
                placementCount
        );
    }

    /**
     * Compares names with case-sensitive String.equals in list order. For example,
     * "fanleaf_flower" returns the fifth entry, while "Fanleaf_flower" matches nothing and throws.
     * A null name also throws, because equals(null) returns false for every entry.
     */
    public static PlantDefinition byName(String name) {
        for (PlantDefinition def : ALL) {
            if (def.name().equals(name)) {
                return def;
            }
        }
        // The exception is unchecked, so callers need not declare it, and its message carries the
        // requested name.
        throw new IllegalArgumentException("Unknown plant definition: " + name);
    }
}
