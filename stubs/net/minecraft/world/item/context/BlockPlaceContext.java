// Stand-in for Minecraft's net.minecraft.world.item.context.BlockPlaceContext (1.20.1).
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

import javax.annotation.Nullable;

/**
 * Only the placement position and replaceability are modelled. Vanilla's class also offers looking
 * directions and other placement queries.
 */
public class BlockPlaceContext extends UseOnContext {
    private final BlockPos relativePos;
    protected boolean replaceClicked;

    public BlockPlaceContext(UseOnContext ctx) {
        this(ctx.m_43725_(), ctx.m_43723_(), ctx.m_43724_(), ctx.m_43722_(), ctx.m_43718_());
    }

    public BlockPlaceContext(Level level, @Nullable Player player, InteractionHand hand, ItemStack stack, BlockHitResult hit) {
        super(level, player, hand, stack, hit);
        this.relativePos = hit.m_82425_().m_121945_(hit.m_82434_());
        this.replaceClicked = level.m_8055_(hit.m_82425_()).m_247087_();
    }

    @Override public BlockPos getClickedPos() { return replaceClicked ? super.getClickedPos() : relativePos; }
    public boolean canPlace() { return replaceClicked || m_43725_().m_8055_(getClickedPos()).m_247087_(); }

    public boolean m_7059_() { return canPlace(); }
}
