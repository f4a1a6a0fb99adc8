// Stand-in for Minecraft's net.minecraft.world.level.levelgen.Heightmap (1.20.1): the heightmap types only.
package net.minecraft.world.level.levelgen;

import java.util.function.Predicate;

import net.minecraft.world.level.block.state.BlockState;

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

        public String getSerializationKey() {
            return serializationKey;
        }

        // Which states count as the top of the column: any non-air block, and for the ocean floor only blocks without fluid.
        public Predicate<BlockState> isOpaque() {
            if (this == OCEAN_FLOOR || this == OCEAN_FLOOR_WG) return s -> !s.m_60795_() && s.m_60819_().m_76178_();
            return s -> !s.m_60795_();
        }
    }
}
