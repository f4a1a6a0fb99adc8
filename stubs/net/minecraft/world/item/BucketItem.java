// Stand-in for Minecraft's net.minecraft.world.item.BucketItem (1.20.1, Forge supplier constructor).
package net.minecraft.world.item;

import net.minecraft.world.level.material.Fluid;

import java.util.function.Supplier;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.SimpleWaterloggedBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

public class BucketItem extends Item {
    private final Supplier<? extends Fluid> fluidSupplier;

    public BucketItem(Supplier<? extends Fluid> fluid, Properties properties) {
        super(properties);
        this.fluidSupplier = fluid;
    }

    public Fluid getFluid() { return fluidSupplier.get(); }

    // Stand-in: a filled bucket fills a waterloggable block that takes it, else empties its fluid at the looked-at block
    // (or the face beside it), then its extra content.
    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        BlockHitResult hit = getPlayerPOVHitResult(level, player, ClipContext.Fluid.NONE);
        // An empty bucket passes here, where Minecraft's picks up the targeted fluid source; build
        // permission checks, the emptying sound and evaporation in ultrawarm dimensions are
        // skipped too.
        if (getFluid() == Fluids.f_76191_ || hit.m_6662_() != HitResult.Type.BLOCK) return InteractionResultHolder.m_19098_(stack);
        BlockPos pos = hit.m_82425_();
        BlockState at = level.m_8055_(pos);
        if (at.m_60734_() instanceof SimpleWaterloggedBlock container && container.m_6044_(level, pos, at, getFluid())) {
            container.m_7361_(level, pos, at, getFluid().m_76145_());
        } else {
            if (!at.m_60795_() && !at.m_247087_()) pos = pos.m_121945_(hit.m_82434_());
            level.m_7731_(pos, getFluid().m_76145_().m_76188_(), 11);
        }
        m_142131_(player, level, stack, pos);
        return InteractionResultHolder.m_19092_(player.m_150110_().f_35937_ ? stack : new ItemStack(Items.f_42446_), level.f_46443_);
    }

    public void m_142131_(Player player, Level level, ItemStack stack, BlockPos pos) { checkExtraContent(player, level, stack, pos); }
    public void checkExtraContent(Player player, Level level, ItemStack stack, BlockPos pos) { }
}
