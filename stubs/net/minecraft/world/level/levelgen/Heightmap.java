// Stand-in for Minecraft's net.minecraft.world.level.levelgen.Heightmap (1.20.1): the heightmap types only.
package net.minecraft.world.level.levelgen;



/**
 * Each type here carries only a key and no block predicate, unlike Minecraft's types.
 */
public class Heightmap {
    public enum Types {
        WORLD_SURFACE_WG("WORLD_SURFACE_WG"),
        WORLD_SURFACE("WORLD_SURFACE"),
        OCEAN_FLOOR_WG("OCEAN_FLOOR_WG"),
        OCEAN_FLOOR("OCEAN_FLOOR"),
        MOTION_BLOCKING("MOTION_BLOCKING"),
        MOTION_BLOCKING_NO_LEAVES("MOTION_BLOCKING_NO_LEAVES");

        private final String serializationKey;

        Types(String serializationKey) {
            this.serializationKey = serializationKey;
        }

    }
}
