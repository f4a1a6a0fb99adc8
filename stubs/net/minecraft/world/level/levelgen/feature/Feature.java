// Stand-in for Minecraft's net.minecraft.world.level.levelgen.feature.Feature (1.20.1).
package net.minecraft.world.level.levelgen.feature;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;
import net.minecraft.world.level.levelgen.feature.configurations.OreConfiguration;

public abstract class Feature<FC extends FeatureConfiguration> {
    public static final Feature<OreConfiguration> ORE = new Feature<OreConfiguration>(null) {
        // A small blob: size tries around the origin, each replacing the first target whose rule matches.
        @Override
        public boolean m_142674_(FeaturePlaceContext<OreConfiguration> context) {
            OreConfiguration config = context.config();
            WorldGenLevel level = context.level();
            RandomSource random = context.random();
            // Size 9 gives spread 2, so offsets on each axis run from -2 to 2;
            // discardChanceOnAirExposure is never read, unlike Minecraft's ore feature, which
            // shapes a vein and may skip air-exposed spots.
            int spread = Math.max(1, config.size / 4);
            boolean placed = false;
            for (int i = 0; i < config.size; i++) {
                BlockPos pos = context.origin().m_7918_(random.m_188503_(2 * spread + 1) - spread,
                        random.m_188503_(2 * spread + 1) - spread, random.m_188503_(2 * spread + 1) - spread);
                BlockState current = level.m_8055_(pos);
                for (OreConfiguration.TargetBlockState target : config.targetStates) {
                    if (target.target.test(current, random)) {
                        level.m_7731_(pos, target.state, 2);
                        placed = true;
                        break;
                    }
                }
            }
            return placed;
        }
    };
    public static final Feature<OreConfiguration> f_65731_ = ORE;

    private final Codec<FC> configCodec;

    public Feature(Codec<FC> configCodec) {
        this.configCodec = configCodec;
    }

    public JsonElement encodeConfig(FC config) {
        if (config instanceof OreConfiguration ore) return ore.toJson();
        if (configCodec == null) return new JsonObject();
        return configCodec.encodeStart(JsonOps.INSTANCE, config).result().orElseGet(JsonObject::new);
    }

    public abstract boolean m_142674_(FeaturePlaceContext<FC> context);

    public boolean place(FC config, WorldGenLevel level, RandomSource random, BlockPos origin) {
        return m_142674_(new FeaturePlaceContext<>(level, random, origin, config));
    }
}
