// Stand-in for Minecraft's net.minecraft.world.item.context.UseOnContext (1.20.1).
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

import javax.annotation.Nullable;

/**
 * Only position, stack, player, hand, level and horizontal facing can be read. Vanilla's click
 * location, clicked face, inside check, secondary-use and rotation queries are absent.
 */
public class UseOnContext {
    @Nullable private final Player player;
    private final InteractionHand hand;
    private final BlockHitResult hitResult;
    private final Level level;
    private final ItemStack itemStack;

    public UseOnContext(Player player, InteractionHand hand, BlockHitResult hitResult) {
        this(player.m_9236_(), player, hand, player.m_21120_(hand), hitResult);
    }

    public UseOnContext(Level level, @Nullable Player player, InteractionHand hand, ItemStack itemStack, BlockHitResult hitResult) {
        this.player = player;
        this.hand = hand;
        this.hitResult = hitResult;
        this.itemStack = itemStack;
        this.level = level;
    }

    protected final BlockHitResult getHitResult() { return hitResult; }
    public BlockPos getClickedPos() { return hitResult.m_82425_(); }
    public ItemStack getItemInHand() { return itemStack; }
    @Nullable public Player getPlayer() { return player; }
    public InteractionHand getHand() { return hand; }
    public Level getLevel() { return level; }

    public Direction getHorizontalDirection() {
        if (player == null) return Direction.NORTH;
        int i = (int) Math.floor(player.m_146908_() / 90.0F + 0.5D) & 3;
        return switch (i) { case 0 -> Direction.SOUTH; case 1 -> Direction.WEST; case 2 -> Direction.NORTH; default -> Direction.EAST; };
    }

    protected final BlockHitResult m_43718_() { return getHitResult(); }
    public BlockPos m_8083_() { return getClickedPos(); }
    public ItemStack m_43722_() { return getItemInHand(); }
    @Nullable public Player m_43723_() { return getPlayer(); }
    public InteractionHand m_43724_() { return getHand(); }
    public Level m_43725_() { return getLevel(); }
    public Direction m_8125_() { return getHorizontalDirection(); }
}
