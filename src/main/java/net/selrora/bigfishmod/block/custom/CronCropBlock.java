/*
 * Implements a two-block crop whose bottom half ages from 0 to MAX_AGE 6. From TOP_START_AGE 4 it
 * has a second block above it with TOP set. Growth is driven from the bottom half: the random tick
 * and m_214148_ raise the bottom's AGE and copy it to the top, and create the top if
 * level.m_46859_ holds for the space above. A top half is kept only above a bottom half of this
 * block aged at least 4, and its own random tick resyncs its age to the bottom. Using a fully
 * grown top harvests the plant and replants the bottom at age 0.
 */
package net.selrora.bigfishmod.block.custom;

import net.selrora.bigfishmod.item.ModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;

public class CronCropBlock extends CropBlock {
    /**
     * m_7926_ registers only AGE and TOP without calling super, and m_7959_ returns this property,
     * so every state carries this 0 to 6 age in place of the parent's.
     */
    public static final IntegerProperty AGE = IntegerProperty.m_61631_("age", 0, 6);
    public static final BooleanProperty TOP = BooleanProperty.m_61465_("top");

    public static final int MAX_AGE = 6;
    /**
     * This is the bottom age at which a top half appears. Below it, an existing top is turned to
     * air by m_7417_ and is not accepted by m_7898_.
     */
    public static final int TOP_START_AGE = 4;

    public CronCropBlock(BlockBehaviour.Properties properties) {
        super(properties);
        this.m_49959_(this.f_49792_.m_61090_()
                .m_61124_(AGE, 0)
                .m_61124_(TOP, false));
    }

    // Using the top half of a fully grown plant harvests it and resets the bottom half.
    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        if (!state.m_61143_(TOP)) {
            return InteractionResult.PASS;
        }

        // The top acts only when the block below is a bottom half of this crop at MAX_AGE. Every
        // other case returns PASS and changes nothing.
        BlockPos bottomPos = pos.m_7495_();
        BlockState bottomState = level.m_8055_(bottomPos);
        if (!bottomState.m_60713_(this) || bottomState.m_61143_(TOP)) {
            return InteractionResult.PASS;
        }
        if (bottomState.m_61143_(AGE) < MAX_AGE) {
            return InteractionResult.PASS;
        }

        // The world changes only when level.f_46443_ is false. m_49881_ gets the bottom's state
        // and position, the player and the held stack. The top is then set to air, and the bottom
        // is replaced by m_52289_(0), both with flag 3.
        if (!level.f_46443_) {
            ItemStack heldStack = player.m_21120_(hand);
            m_49881_(bottomState, level, bottomPos, null, player, heldStack);
            level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
            level.m_7731_(bottomPos, this.m_52289_(0), 3);
        }

        return InteractionResult.m_19078_(level.f_46443_);
    }

    @Override
    protected ItemLike m_6404_() { return ModItems.CORN_SEED.get(); }

    @Override
    public IntegerProperty m_7959_() { return AGE; }

    @Override
    public int m_7419_() { return MAX_AGE; }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(AGE, TOP);
    }

    /**
     * Only a bottom half below MAX_AGE qualifies, so a top half or a grown plant is refused, while
     * m_214167_ then always returns true.
     */
    @Override
    public boolean m_7370_(LevelReader level, BlockPos pos, BlockState state, boolean isClient) {
        return !state.m_61143_(TOP) && state.m_61143_(AGE) < MAX_AGE;
    }

    @Override
    public boolean m_214167_(Level level, RandomSource random, BlockPos pos, BlockState state) {
        return true;
    }

    @Override
    public void m_214148_(ServerLevel level, RandomSource random, BlockPos pos, BlockState state) {
        // Adds m_7125_(level) to the bottom's age and caps the sum at MAX_AGE. For example, if it
        // returns 2, age 3 becomes 5, which is at least TOP_START_AGE, so the top half is updated
        // or created at age 5. A result of 7 or more would be clamped to 6.
        int base = state.m_61143_(AGE);
        int age = Math.min(base + this.m_7125_(level), MAX_AGE);

        level.m_7731_(pos, state.m_61124_(AGE, age), 2);

        // From TOP_START_AGE on, the plant grows a top half that follows the bottom's age.
        if (age >= TOP_START_AGE) {
            BlockPos topPos = pos.m_7494_();
            BlockState top = level.m_8055_(topPos);

            // An existing top half is updated in place. A new one is placed only when
            // level.m_46859_ holds above, so if that space is taken the bottom grows without a
            // top.
            if (top.m_60713_(this) && top.m_61143_(TOP)) {
                level.m_7731_(topPos, top.m_61124_(AGE, age), 2);
            } else if (level.m_46859_(topPos)) {
                level.m_7731_(topPos, this.m_49966_().m_61124_(AGE, age).m_61124_(TOP, true), 3);
            }
        }
    }

    @Override
    public void m_213898_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // A top half never grows by itself, and a bottom half at MAX_AGE stops here. canGrow
        // checks the same two conditions as m_7370_.
        if (state.m_61143_(TOP) || !canGrow(state, level, pos)) {
            // The top half only copies the bottom half's age.
            if (state.m_61143_(TOP)) {
                BlockPos bottomPos = pos.m_7495_();
                BlockState bottomState = level.m_8055_(bottomPos);
                if (bottomState.m_60713_(this) && !bottomState.m_61143_(TOP)) {
                    int bottomAge = bottomState.m_61143_(AGE);
                    if (state.m_61143_(AGE) != bottomAge) {
                        level.m_7731_(pos, state.m_61124_(AGE, bottomAge), 2);
                    }
                }
            }
            return;
        }

        // Growth needs m_45524_(pos, 0) of at least 9. The chance per tick is one in (int)(25 /
        // growthSpeed) + 1, so a growthSpeed of 5 gives one in 6 and a speed of 1 gives one in 26.
        if (level.m_45524_(pos, 0) >= 9) {
            int age = this.m_52305_(state);

            if (age < this.m_7419_()) {
                float growthSpeed = m_52272_(this, level, pos);
                if (random.m_188503_((int)(25.0F / growthSpeed) + 1) == 0) {
                    // A random tick advances exactly one age, unlike m_214148_, and rewrites an
                    // existing top only when its age differs from the new base.
                    int newBase = age + 1;
                    
                    level.m_7731_(pos, state.m_61124_(AGE, newBase), 2);

                    if (newBase >= TOP_START_AGE) {
                        BlockPos topPos = pos.m_7494_();
                        BlockState top = level.m_8055_(topPos);

                        if (top.m_60713_(this) && top.m_61143_(TOP)) {
                            if (top.m_61143_(AGE) != newBase) {
                                level.m_7731_(topPos, top.m_61124_(AGE, newBase), 3);
                            }
                        } else if (level.m_46859_(topPos)) {
                            level.m_7731_(topPos, this.m_49966_().m_61124_(AGE, newBase).m_61124_(TOP, true), 3);
                        }
                    }
                }
            }
        }
    }

    @Override
    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) {
        // A top half is accepted only while the block below is a bottom half of this crop aged at
        // least TOP_START_AGE. A bottom half falls back to the parent's rule.
        if (state.m_61143_(TOP)) {
            BlockState below = level.m_8055_(pos.m_7495_());
            return below.m_60713_(this) && !below.m_61143_(TOP) && below.m_61143_(AGE) >= TOP_START_AGE;
        }

        return super.m_7898_(state, level, pos);
    }

    // Breaking either half also removes the other half.
    @Override
    public void m_5707_(Level level, BlockPos pos, BlockState state, Player player) {
        // Each branch first checks that the neighbour is the matching half of this block before
        // setting it to air, so an unrelated block above or below is left alone.
        if (state.m_61143_(TOP)) {
            BlockPos bottomPos = pos.m_7495_();
            BlockState bottomState = level.m_8055_(bottomPos);

            if (bottomState.m_60713_(this) && !bottomState.m_61143_(TOP)) {
                level.m_7731_(bottomPos, Blocks.f_50016_.m_49966_(), 3);
            }
        } else {
            BlockPos topPos = pos.m_7494_();
            BlockState topState = level.m_8055_(topPos);

            if (topState.m_60713_(this) && topState.m_61143_(TOP)) {
                level.m_7731_(topPos, Blocks.f_50016_.m_49966_(), 3);
            }
        }
        super.m_5707_(level, pos, state, player);
    }

    @Override
    public void m_213897_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // A fully grown bottom half skips the parent's m_213897_. Top halves and younger bottoms
        // still reach it.
        if (!state.m_61143_(TOP) && state.m_61143_(AGE) == MAX_AGE) {
            return;
        }
        super.m_213897_(state, level, pos, random);
    }

    private boolean canGrow(BlockState state, ServerLevel level, BlockPos pos) {
        return !state.m_61143_(TOP) && (state.m_61143_(AGE) < MAX_AGE);
    }

    /**
     * Builds a bottom-half state for the given age. The harvest path calls it with 0 to replant
     * the crop after harvesting.
     */
    public BlockState m_52289_(int age) {
        return this.m_49966_().m_61124_(AGE, age).m_61124_(TOP, false);
    }

    @Override
    public BlockState m_7417_(
            BlockState state,
            Direction direction,
            BlockState neighborState,
            LevelAccessor level,
            BlockPos pos,
            BlockPos neighborPos
    ) {
        // A top half whose support is gone, for example because the block below was replaced by
        // another block, becomes air on the next neighbour update instead of floating.
        if (state.m_61143_(TOP)) {
            BlockState below = level.m_8055_(pos.m_7495_());
            if (!below.m_60713_(this) || below.m_61143_(TOP) || below.m_61143_(AGE) < TOP_START_AGE) {
                return Blocks.f_50016_.m_49966_();
            }
        }

        return super.m_7417_(state, direction, neighborState, level, pos, neighborPos);
    }
}
