package net.selrora.bigfishmod.world.feature;

import com.mojang.serialization.Codec;

import net.selrora.bigfishmod.block.custom.DecorativePlantBlock;
import net.selrora.bigfishmod.world.WorldgenToggleSavedData;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;

/**
 * A feature that scatters plants across the world, respecting both the plant group (using WorldgenToggleSavedData)
 * and whether the plant requires water.
 * <p>
 * This is used to ensure worldgen toggles are respected and plants grow in the correct environment.
 */
public class TogglePlantPatchFeature extends Feature<PlantConfig> {
    public TogglePlantPatchFeature(Codec<PlantConfig> codec) {
        super(codec);
    }

    @Override
    public boolean m_142674_(FeaturePlaceContext<PlantConfig> context) {
        WorldGenLevel level = context.m_159774_();
        PlantConfig config = context.m_159778_();
        // Checked on every placement, so changing a toggle only affects chunks generated after the
        // change.
        WorldgenToggleSavedData data = WorldgenToggleSavedData.get(level.m_6018_()); // Get persistent toggles for this world!

        // Only generate if this group/type is toggled on
        if (!data.canGeneratePlantGroup(config.group())) return false;

        RandomSource random = context.m_225041_();
        BlockPos origin = context.m_159777_();
        boolean placedAny = false;

        // A tries value of zero or less places nothing, and the method returns false.
        for (int i = 0; i < config.tries(); i++) {
            // Each offset is the difference of two uniform draws, so it clusters near the origin:
            // -7 to 7 horizontally and -3 to 3 vertically.
            BlockPos pos = origin.m_7918_(random.m_188503_(8) - random.m_188503_(8),
                    random.m_188503_(4) - random.m_188503_(4),
                    random.m_188503_(8) - random.m_188503_(8));

            FluidState fluidState = level.m_6425_(pos);

            // Plant placement validity (air or fluid source)
            if (level.m_46859_(pos) || fluidState.m_76170_()) {
                // Water plants need a water source, others need no fluid at all
                boolean waterValid = config.requireWater()
                        ? fluidState.m_76170_() && fluidState.m_76152_() == Fluids.f_76193_
                        : fluidState.m_76178_();

                if (waterValid) {
                    BlockState blockState = config.block().m_49966_();

                    // Support for variants and waterlogging
                    if (config.block() instanceof DecorativePlantBlock plant) {
                        // Check if the block can be waterlogged and it is in water
                        if (plant.canBeWaterlogged() && fluidState.m_76170_() && fluidState.m_76152_() == Fluids.f_76193_) {
                            // Only reached for a water source, so dry placements never get
                            // waterlogged.
                            blockState = blockState.m_61124_(DecorativePlantBlock.WATERLOGGED, true);
                        }

                        // Apply a variant if the plant has several
                        if (plant.getVariantCount() > 1) {
                            // Random values run from 0 to count - 1 and must lie inside the
                            // VARIANT property's range.
                            int variant = random.m_188503_(plant.getVariantCount()); // Randomly select variant
                            blockState = blockState.m_61124_(DecorativePlantBlock.VARIANT, variant); // Set the variant using block state
                        }
                    }

                    // Place the block if it can survive at the position
                    if (blockState.m_60710_(level, pos)) {
                        // Flag 2 sends the change to clients without block updates to neighbours,
                        // which keeps generation from setting off updates.
                        level.m_7731_(pos, blockState, 2);
                        placedAny = true;
                    }
                }
            }
        }

        return placedAny; // Return true if any plant was placed, false otherwise
    }
}
