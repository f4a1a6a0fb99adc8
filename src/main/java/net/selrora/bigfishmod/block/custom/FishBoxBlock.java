/*
 * A block with a FishBoxBlockEntity that stores FACING and OPEN in its state and opens a menu
 * screen for a server player who interacts with it. When the box is harvested, the block entity's
 * saved data goes into the dropped item under "BlockEntityTag". Placing that item reads the tag
 * back into the new block entity, so the contents travel with the item. OPEN is driven from
 * several paths: interaction sets it true and counts a user, the RandomSource callback closes it
 * once shouldCloseAfterDelay agrees, and replacement, harvest and placement force it false.
 */
package net.selrora.bigfishmod.block.custom;

import javax.annotation.Nullable;

import net.selrora.bigfishmod.blockentity.custom.FishBoxBlockEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.network.NetworkHooks;

public class FishBoxBlock extends Block implements EntityBlock {
    public static final BooleanProperty OPEN = BlockStateProperties.f_61446_;
    public static final DirectionProperty FACING = BlockStateProperties.f_61374_;

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(FACING, OPEN);
    }

    public FishBoxBlock(Properties properties) {
        super(properties);
        // The default state faces NORTH and is closed, and m_5573_ builds on it, so a newly placed
        // box always starts with OPEN false.
        this.m_49959_(this.f_49792_.m_61090_()
                .m_61124_(FACING, Direction.NORTH)
                .m_61124_(OPEN, false));
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        // Only FACING is taken from the placement context; OPEN keeps the default false.
        return this.m_49966_().m_61124_(FACING, context.m_8125_().m_122424_());
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new FishBoxBlockEntity(pos, state);
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        // When m_60713_ matches the new state's block against this one, the whole body is skipped,
        // super included, so an OPEN or FACING change on the same box is not handled as a removal.
        if (!state.m_60713_(newState.m_60734_())) {
            BlockEntity blockEntity = level.m_7702_(pos);
            // The box is closed only when the replacing state fails m_60795_; otherwise the block
            // entity is left as is before super runs.
            if (blockEntity instanceof FishBoxBlockEntity fishBox && !newState.m_60795_()) {
                fishBox.setOpen(false);
            }
            super.m_6810_(state, level, pos, newState, isMoving);
        }
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                 InteractionHand hand, BlockHitResult hit) {
        // The menu opens only when f_46443_ is false and the player is a ServerPlayer; the buffer
        // carries pos so the receiving menu can find this box.
        if (!level.f_46443_ && player instanceof ServerPlayer serverPlayer) {
            BlockEntity blockEntity = level.m_7702_(pos);
            if (blockEntity instanceof FishBoxBlockEntity fishBox) {
                fishBox.setOpen(true);
                // Each successful interaction adds one user, and shouldCloseAfterDelay on the
                // block entity later decides when to close again.
                fishBox.incrementPlayersUsing();
                NetworkHooks.openScreen(serverPlayer,
                        fishBox,
                        buffer -> buffer.m_130064_(pos));
            }
        }

        // Both sides return m_19078_ of the same f_46443_ flag, whether or not a menu was opened.
        return InteractionResult.m_19078_(level.f_46443_);
    }

    @Override
    public void m_213897_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        BlockEntity blockEntity = level.m_7702_(pos);
        // The block itself keeps no timer; the decision to close is left to the block entity.
        if (blockEntity instanceof FishBoxBlockEntity fishBox && fishBox.shouldCloseAfterDelay()) {
            fishBox.setOpen(false);
        }
    }


    @Override
    public void m_6240_(Level level, Player player, BlockPos pos, BlockState state,
                    @Nullable BlockEntity blockEntity, ItemStack stack) {
        if (blockEntity instanceof FishBoxBlockEntity fishBox) {
            // The box is closed silently before m_187482_ captures its data, so the saved tag
            // holds the closed state.
            fishBox.setOpenSilently(false);

            ItemStack fishBoxItem = new ItemStack(this);
            // This tag is what m_6402_ later finds under "BlockEntityTag" and loads into the
            // placed box.
            CompoundTag tag = fishBox.m_187482_();
            fishBoxItem.m_41700_("BlockEntityTag", tag);

            // Discards the untagged fish box items within one block of the box, such as a normal
            // drop, so only this tagged item remains; unrelated items nearby stay.
            level.m_6443_(ItemEntity.class, new AABB(pos).m_82400_(1.0),
                    e -> e.m_32055_().m_150930_(this.m_5456_()) && !e.m_32055_().m_41782_())
                    .forEach(Entity::m_146870_);

            // The tagged item is spawned at the centre of the block space, offset by 0.5 on each
            // axis.
            ItemEntity itemEntity = new ItemEntity(level,
                    pos.m_123341_() + 0.5,
                    pos.m_123342_() + 0.5,
                    pos.m_123343_() + 0.5,
                    fishBoxItem);
            level.m_7967_(itemEntity);
        }
        super.m_6240_(level, player, pos, state, blockEntity, stack);
    }

    @Override
    public void m_6402_(Level level, BlockPos pos, BlockState state,
                    @Nullable LivingEntity placer, ItemStack stack) {
        // super runs first so the block entity at pos exists before it is read back.
        super.m_6402_(level, pos, state, placer, stack);
        BlockEntity blockEntity = level.m_7702_(pos);
        if (blockEntity instanceof FishBoxBlockEntity fishBox) {
            fishBox.setOpenSilently(false);
            if (stack.m_41782_() && stack.m_41783_().m_128441_("BlockEntityTag")) {
                CompoundTag tag = stack.m_41783_().m_128469_("BlockEntityTag");
                // "isOpen" is stripped before loading, so even a tag saved while open cannot
                // reopen the placed box.
                tag.m_128473_("isOpen");
                fishBox.m_142466_(tag);
            }
        }
    }


    @Override
    public RenderShape m_7514_(BlockState state) {
        // ENTITYBLOCK_ANIMATED leaves drawing to a block entity renderer instead of a static block
        // model.
        return RenderShape.ENTITYBLOCK_ANIMATED;
    }

}
