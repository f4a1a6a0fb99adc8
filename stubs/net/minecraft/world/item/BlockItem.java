// Stand-in for Minecraft's net.minecraft.world.item.BlockItem (1.20.1).
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;

import javax.annotation.Nullable;

public class BlockItem extends Item {
    public static final String BLOCK_ENTITY_TAG = "BlockEntityTag";
    private final Block block;

    public BlockItem(Block block, Properties properties) {
        super(properties);
        this.block = block;
        BY_BLOCK.put(block, this);
    }

    public Block getBlock() { return block; }
    public Block m_40614_() { return getBlock(); }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        // Minecraft's useOn falls back to eating an edible block item when placement does nothing;
        // this stub does not.
        InteractionResult result = place(new BlockPlaceContext(context));
        return result;
    }

    /**
     * Skips Minecraft's entity obstruction check, placement sound and game event.
     */
    public InteractionResult place(BlockPlaceContext ctx) {
        if (!ctx.m_7059_()) return InteractionResult.FAIL;
        BlockState state = getPlacementState(ctx);
        if (state == null) return InteractionResult.FAIL;
        Level level = ctx.m_43725_();
        BlockPos pos = ctx.m_8083_();
        if (!state.m_60710_(level, pos)) return InteractionResult.FAIL;
        if (!level.m_7731_(pos, state, 11)) return InteractionResult.FAIL;
        ItemStack stack = ctx.m_43722_();
        Player player = ctx.m_43723_();
        BlockState placed = level.m_8055_(pos);
        updateCustomBlockEntityTag(level, player, pos, stack);
        placed.m_60734_().m_6402_(level, pos, placed, player, stack);
        if (player == null || !player.m_150110_().f_35937_) stack.m_41774_(1);
        return InteractionResult.m_19078_(level.f_46443_);
    }

    @Nullable
    protected BlockState getPlacementState(BlockPlaceContext ctx) { return block.m_5573_(ctx); }

    /**
     * Loads the tag straight into the block entity on either side; Minecraft merges it with the
     * saved data on the server only and checks op-only block entities.
     */
    protected boolean updateCustomBlockEntityTag(Level level, @Nullable Player player, BlockPos pos, ItemStack stack) {
        CompoundTag tag = stack.m_41737_(BLOCK_ENTITY_TAG);
        if (tag == null) return false;
        BlockEntity be = level.m_7702_(pos);
        if (be == null) return false;
        be.m_142466_(tag.m_6426_());
        be.m_6596_();
        return true;
    }

    @Override
    public String getDescriptionId() {
        ResourceLocation id = ForgeRegistries.BLOCKS.getKey(block);
        return id == null ? super.getDescriptionId() : "block." + id.m_135827_() + "." + id.m_135815_();
    }

}
