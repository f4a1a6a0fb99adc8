package net.selrora.bigfishmod.block.custom;

import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.selrora.bigfishmod.blockentity.custom.PlaceableFoodBlockEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A dish placed as a block: it holds a number of servings in its PlaceableFoodBlockEntity, and each
 * use eats one serving of the matching food item. Using an empty plate clears it away.
 */
public class PlaceableFoodBlock extends HorizontalModelBlock implements EntityBlock {
    /**
     * Box in sixteenths of a block: inset 2 on every side and 8 high, so the dish is half a block
     * tall.
     */
    private static final VoxelShape SHAPE = Block.m_49796_(2.0, 0.0, 2.0, 14.0, 8.0, 14.0);

    private final int servings;
    private final String dishName;
    private final Supplier<Item> foodItem;

    public PlaceableFoodBlock(Properties properties, int servings, String dishName, Supplier<Item> foodItem) {
        super(properties, SHAPE);
        this.servings = servings;
        this.dishName = dishName;
        this.foodItem = foodItem;
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        // The new entity has no servings or paths yet; they are filled in on placement from this
        // block's fields.
        return new PlaceableFoodBlockEntity(pos, state);
    }

    @Override
    public void m_6402_(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        super.m_6402_(level, pos, state, placer, stack);
        // Only a PlaceableFoodBlockEntity is initialised; any other entity at the position is left
        // alone.
        if (level.m_7702_(pos) instanceof PlaceableFoodBlockEntity food) {
            // Model, texture and animation files are all named after the dish.
            food.initialize(servings, dishName,
                    "geo/" + dishName + ".geo.json",
                    "textures/block/" + dishName + ".png",
                    "animations/" + dishName + ".animation.json");
        }
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                     InteractionHand hand, BlockHitResult hit) {
        // Without the food entity there is nothing to eat, so the use falls through to the item.
        if (!(level.m_7702_(pos) instanceof PlaceableFoodBlockEntity food)) {
            return InteractionResult.PASS;
        }
        // The client only reports success; servings and eating are handled on the server.
        if (level.f_46443_) {
            return InteractionResult.SUCCESS;
        }
        if (food.isEmpty()) {
            // The empty plate is taken away; dishes have no loot table, so nothing drops.
            level.m_7471_(pos, false);
            return InteractionResult.CONSUME;
        }
        // Creative players may eat at any hunger level.
        boolean creative = player.m_150110_().f_35937_;
        if (!creative && player.m_36324_().m_38702_() >= 20) {
            // A full player cannot eat another serving.
            return InteractionResult.PASS;
        }
        // A fresh stack is eaten each time, so nothing is taken from the player's inventory.
        Item item = foodItem.get();
        // Eating goes through the food item, so nutrition, effects and the food config apply as
        // if the player had eaten the item itself; the container item stays with the plate.
        item.m_5922_(new ItemStack(item), level, player);
        // The serving is removed only after eating succeeded in reaching this line; the
        // full-player return above keeps it.
        food.decreaseServings();
        return InteractionResult.CONSUME;
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        // Drawn by the GeckoLib block entity renderer.
        return RenderShape.ENTITYBLOCK_ANIMATED;
    }
}
