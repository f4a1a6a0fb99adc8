// Stand-in for Minecraft's net.minecraft.tags.BiomeTags (1.20.1), with Forge's create(); vanilla members filled by id.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Biome;

public final class BiomeTags {
    /**
     * These tags hold fixed ids set in code, plus any tag JSON that TagKey finds on the classpath;
     * the game fills its biome tags from data packs when they load.
     */
    public static final TagKey<Biome> IS_BEACH = bind("is_beach").addIds("minecraft:beach", "minecraft:snowy_beach");
    public static final TagKey<Biome> IS_RIVER = bind("is_river").addIds("minecraft:river", "minecraft:frozen_river");
    public static final TagKey<Biome> IS_DEEP_OCEAN = bind("is_deep_ocean").addIds("minecraft:deep_frozen_ocean", "minecraft:deep_cold_ocean", "minecraft:deep_ocean", "minecraft:deep_lukewarm_ocean");
    public static final TagKey<Biome> IS_OCEAN = bind("is_ocean").addIds("minecraft:deep_frozen_ocean", "minecraft:deep_cold_ocean", "minecraft:deep_ocean",
            "minecraft:deep_lukewarm_ocean", "minecraft:frozen_ocean", "minecraft:ocean", "minecraft:cold_ocean", "minecraft:lukewarm_ocean", "minecraft:warm_ocean");
    public static final TagKey<Biome> IS_JUNGLE = bind("is_jungle").addIds("minecraft:bamboo_jungle", "minecraft:jungle", "minecraft:sparse_jungle");
    public static final TagKey<Biome> f_207604_ = IS_BEACH;
    public static final TagKey<Biome> f_207605_ = IS_RIVER;

    private BiomeTags() { }

    private static TagKey<Biome> bind(String name) { return TagKey.create(Registries.BIOME, new ResourceLocation("minecraft", name)); }
}
