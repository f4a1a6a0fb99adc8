// Stand-in for Minecraft's net.minecraft.world.item.BoneMealItem (1.20.1).
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BonemealableBlock;
import net.minecraft.world.level.block.state.BlockState;

public class BoneMealItem extends Item {
    public BoneMealItem(Properties properties) { super(properties); }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        // Skips Minecraft's water-plant growth and growth particles.
        Level level = context.m_43725_();
        if (growCrop(context.m_43722_(), level, context.m_8083_())) return InteractionResult.m_19078_(level.f_46443_);
        return InteractionResult.PASS;
    }

    public static boolean growCrop(ItemStack stack, Level level, BlockPos pos) {
        BlockState state = level.m_8055_(pos);
        if (state.m_60734_() instanceof BonemealableBlock block && block.m_7370_(level, pos, state, level.f_46443_)) {
            if (level instanceof ServerLevel server) {
                if (block.m_214167_(level, level.m_213780_(), pos, state)) block.m_214148_(server, level.m_213780_(), pos, state);
                stack.m_41774_(1);
            }
            return true;
        }
        return false;
    }

}
