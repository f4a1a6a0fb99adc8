/*
 * A station that turns a fish held in the hand into item drops and possibly an experience orb. On
 * the server, when FishDecomposingConfig accepts the held item, a CustomFishTrophyItem is
 * processed one item at a time by its fish type and stored "Level", while any other accepted item
 * consumes the whole stack at once. The results are dropped at the block, and one of two orb
 * helpers may spawn experience: the trophy helper scales the orb with fish level, the other with
 * stack size.
 */
package net.selrora.bigfishmod.block.custom;

import java.util.List;

import net.selrora.bigfishmod.entity.fish.FishDecomposingConfig;
import net.selrora.bigfishmod.item.custom.CustomFishTrophyItem;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class GemInfusingStationBlock extends HorizontalDirectionalBlock {
    public static final DirectionProperty FACING = BlockStateProperties.f_61374_;
    /**
     * The shape is 15 units tall and is not rotated, so every FACING uses the same box.
     */
    private static final VoxelShape SHAPE = Block.m_49796_(0.0, 0.0, 0.0, 16.0, 15.0, 16.0);


    public GemInfusingStationBlock(BlockBehaviour.Properties pProperties) {
        super(pProperties);
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext pContext) {
        Direction playerFacing = pContext.m_8125_();

        // When the context direction's axis passes m_122478_, NORTH is used instead, so FACING is
        // always set from a horizontal direction.
        if (playerFacing.m_122434_().m_122478_()) {
            playerFacing = Direction.NORTH;
        }

        return this.m_49966_().m_61124_(FACING, playerFacing.m_122424_());
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter world, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> pBuilder) {
        pBuilder.m_61104_(FACING);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos,
                                 Player player, InteractionHand hand, BlockHitResult hit) {
        // All decomposing runs only when m_5776_ is false; both orb helpers repeat this check.
        if (!level.m_5776_()) {
            ItemStack handItem = player.m_21120_(hand);
            if (FishDecomposingConfig.canDecompose(handItem)) {
                List<ItemStack> decomposeResults;
                // Defaults to 1 when the trophy has no fish data or no "Level" key; the non-trophy
                // path never changes it.
                int fishLevel = 1;

                if (handItem.m_41720_() instanceof CustomFishTrophyItem) {
                    // decomposeFish reads "Level" from the stack itself, before m_41774_ shrinks
                    // it.
                    decomposeResults = decomposeFish(handItem, level.f_46441_);

                    CompoundTag fishData = CustomFishTrophyItem.getFishData(handItem);
                    if (fishData != null && fishData.m_128441_("Level")) {
                        fishLevel = fishData.m_128451_("Level");
                    }

                    generateExperienceOrbs(level, pos, fishLevel, level.f_46441_);
                    // A trophy stack loses one item per use, so a stack of 3 trophies needs three
                    // interactions.
                    handItem.m_41774_(1);

                } else {
                    // The whole stack count is passed as the quantity, and afterwards the stack is
                    // set to 0, so all of it is consumed in one use.
                    int quantity = handItem.m_41613_();
                    decomposeResults = FishDecomposingConfig.getDecomposeResults(handItem.m_41720_(),
                            quantity, level.f_46441_);

                    generateExperienceOrbsForVanillaFish(level, pos, quantity, level.f_46441_);
                    handItem.m_41764_(0);
                }

                for (ItemStack result : decomposeResults) {
                    // Empty result stacks are skipped before m_49840_ drops the rest at pos.
                    if (!result.m_41619_()) {
                        m_49840_(level, pos, result);
                    }
                }

                // SUCCESS is returned only when something was decomposed; every other case falls
                // through to PASS.
                return InteractionResult.SUCCESS;
            }
        }

        return InteractionResult.PASS;
    }

    /**
     * Picks the decompose results for a trophy from its custom fish type and stored level,
     * defaulting the level to 1.
     */
    private List<ItemStack> decomposeFish(ItemStack fishStack, RandomSource random) {
        if (fishStack.m_41720_() instanceof CustomFishTrophyItem fishItem) {
            String fishType = fishItem.getCustomFishType();
            int fishLevel = 1;

            CompoundTag fishData = CustomFishTrophyItem.getFishData(fishStack);
            if (fishData != null && fishData.m_128441_("Level")) {
                fishLevel = fishData.m_128451_("Level");
            }

            return FishDecomposingConfig.getDecomposeResults(fishType, fishLevel, random);
        }

        return FishDecomposingConfig.getDecomposeResults(fishStack.m_41720_(), 1, random);
    }

    private void generateExperienceOrbsForVanillaFish(Level level, BlockPos pos, int fishQuantity, RandomSource random) {
        if (level.m_5776_()) return;

        // The count is capped at 10, so the chance runs from 0.2 upward and tops out at 0.7. For
        // example, 4 fish give 0.2 + 4 * 0.05 = 0.4.
        int countedFish = Math.min(fishQuantity, 10);
        float expChance = 0.2f + (countedFish * 0.05f);

        if (random.m_188501_() < expChance) {
            // The bound uses the uncapped quantity divided by 3, with a floor of 1: 2 fish pass 1,
            // and 30 fish pass 10.
            int expValue = 2 + random.m_188503_(Math.max(1, fishQuantity / 3));

            // The orb sits 0.3 above the block's base, near x + 0.2 and z + 0.8, jittered by (r -
            // 0.5) * 0.5; for example, r = 0.9 adds 0.2.
            double x = pos.m_123341_() + 0.2 + (random.m_188500_() - 0.5) * 0.5;
            double y = pos.m_123342_() + 0.3;
            double z = pos.m_123343_() + 0.8 + (random.m_188500_() - 0.5) * 0.5;

            ExperienceOrb expOrb = new ExperienceOrb(level, x, y, z, expValue);
            level.m_7967_(expOrb);
        }
    }

    private void generateExperienceOrbs(Level level, BlockPos pos, int fishLevel, RandomSource random) {
        if (level.m_5776_()) return;

        // The base is level / 5 with a minimum of 1: level 3 gives 1, level 12 gives 2.
        int baseExperience = Math.max(1, fishLevel / 5);

        // Unlike the vanilla helper, the chance here is a fixed 0.7 regardless of level.
        if (random.m_188501_() < 0.7f) {
            // The random part is bounded by the level itself, with a minimum of 1, so level 12
            // adds m_188503_(12) to a base of 2.
            int experienceAmount = baseExperience + random.m_188503_(Math.max(1, fishLevel));

            double x = pos.m_123341_() + 0.2 + (random.m_188500_() - 0.5) * 0.5;
            double y = pos.m_123342_() + 0.3;
            double z = pos.m_123343_() + 0.8 + (random.m_188500_() - 0.5) * 0.5;

            ExperienceOrb expOrb = new ExperienceOrb(level, x, y, z, experienceAmount);
            level.m_7967_(expOrb);
        }
    }
}
