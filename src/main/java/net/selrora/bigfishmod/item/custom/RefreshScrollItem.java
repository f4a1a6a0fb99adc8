/*
 * Implements a single-use scroll that adds refresh charges to the player's bounty data on the
 * server and reports the change in a message. The steps run in a fixed order: read the count,
 * check it against BountyPlayerData.MAX_REFRESH_COUNT, add
 * BountyPlayerData.REFRESH_SCROLL_RESTORE_AMOUNT, then read the count again. That order makes the
 * reported gain match the stored value.
 */
package net.selrora.bigfishmod.item.custom;

import java.util.List;

import net.selrora.bigfishmod.bounty.BountyPlayerData;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class RefreshScrollItem extends Item {

    public RefreshScrollItem(Properties pProperties) {
        super(pProperties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level pLevel, Player pPlayer, InteractionHand pUsedHand) {
        ItemStack stack = pPlayer.m_21120_(pUsedHand);

        // The client does nothing and returns at once, because all bounty data work happens on the
        // server.
        if (pLevel.f_46443_) {
            return InteractionResultHolder.m_19090_(stack);
        }

        if (pPlayer instanceof ServerPlayer serverPlayer) {
            int before = BountyPlayerData.getRefreshCount(serverPlayer);
            // At or above the maximum, the scroll is kept and the player is shown the current
            // count.
            if (before >= BountyPlayerData.MAX_REFRESH_COUNT) {
                serverPlayer.m_5661_(
                        Component.m_237110_("message.bigfishmod.refresh_scroll.full", before)
                                .m_130940_(ChatFormatting.YELLOW), true);
                return InteractionResultHolder.m_19090_(stack);
            }

            BountyPlayerData.addRefreshCount(serverPlayer, BountyPlayerData.REFRESH_SCROLL_RESTORE_AMOUNT);
            int after = BountyPlayerData.getRefreshCount(serverPlayer);
            // The gain is measured from the stored value rather than assumed to be the restore
            // amount. If before is 4 and after comes back as 5, the message reports 1, and max(0,
            // …) keeps the figure from going below zero.
            int added = Math.max(0, after - before);

            // The stack shrinks by one only when this ability flag on the player is false.
            if (!serverPlayer.m_150110_().f_35937_) {
                stack.m_41774_(1);
            }

            serverPlayer.m_5661_(
                    Component.m_237110_("message.bigfishmod.refresh_scroll.used", added, after)
                            .m_130940_(ChatFormatting.GREEN), true);
            return InteractionResultHolder.m_19090_(stack);
        }

        // Only a Player on the server that is not a ServerPlayer reaches this return, and no
        // bounty data is changed.
        return InteractionResultHolder.m_19098_(stack);
    }

    @Override
    public void m_7373_(ItemStack pStack, @Nullable Level pLevel, List<Component> pTooltipComponents, TooltipFlag pIsAdvanced) {
        // super is not called, so this gray line is the only tooltip line this override adds.
        pTooltipComponents.add(Component.m_237115_("tooltip.bigfishmod.refresh_scroll").m_130940_(ChatFormatting.GRAY));
    }
}
