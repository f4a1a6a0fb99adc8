/*
 * Adds operator commands under /bigfish bounty_refresh to add to, set or query a player's bounty
 * refresh count stored by BountyPlayerData. Each handler reads the count back after any change and
 * reports it to the command source alongside MAX_REFRESH_COUNT. For add and set, the target player
 * is notified as well. The returned number becomes the command result: the amount actually added,
 * the new count or the queried count.
 */
package net.selrora.bigfishmod.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;

import net.selrora.bigfishmod.bounty.BountyPlayerData;
import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/**
 * Operator commands for a player's bounty refresh count.
 */
public final class BountyRefreshCommand {
    private BountyRefreshCommand() {}

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // The bigfish root needs permission level 2. Add requires an amount of at least 1, while
        // set accepts 0 through MAX_REFRESH_COUNT. Each player argument is read as a single
        // ServerPlayer.
        dispatcher.register(
                Commands.m_82127_("bigfish")
                        .requires(src -> src.m_6761_(2))
                        .then(Commands.m_82127_("bounty_refresh")
                                .then(Commands.m_82127_("add")
                                        .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                                .then(Commands.m_82129_("amount", IntegerArgumentType.integer(1))
                                                        .executes(ctx -> addRefreshCount(
                                                                ctx.getSource(),
                                                                EntityArgument.m_91474_(ctx, "player"),
                                                                IntegerArgumentType.getInteger(ctx, "amount")))
                                                )
                                        )
                                )
                                .then(Commands.m_82127_("set")
                                        .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                                .then(Commands.m_82129_("amount", IntegerArgumentType.integer(0, BountyPlayerData.MAX_REFRESH_COUNT))
                                                        .executes(ctx -> setRefreshCount(
                                                                ctx.getSource(),
                                                                EntityArgument.m_91474_(ctx, "player"),
                                                                IntegerArgumentType.getInteger(ctx, "amount")))
                                                )
                                        )
                                )
                                .then(Commands.m_82127_("query")
                                        .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                                .executes(ctx -> queryRefreshCount(
                                                        ctx.getSource(),
                                                        EntityArgument.m_91474_(ctx, "player")))
                                        )
                                )
                        )
        );
    }

    /**
     * The stored count may end up lower than requested, so the messages report the number actually added.
     */
    private static int addRefreshCount(CommandSourceStack source, ServerPlayer target, int requestedAmount) {
        // The count is read before and after the change so the messages report the difference. For
        // example, if a request of 10 only lifts the count from 3 to 5, then 2 is reported and
        // returned.
        int before = BountyPlayerData.getRefreshCount(target);
        BountyPlayerData.addRefreshCount(target, requestedAmount);
        int after = BountyPlayerData.getRefreshCount(target);
        // Clamped at 0, so a count that ended lower than before reports nothing added rather than
        // a negative number. That case also makes the command return 0.
        int actuallyAdded = Math.max(0, after - before);

        source.m_288197_(() -> Component.m_237110_("command.bigfishmod.bounty_refresh.add.success",
                target.m_7755_().getString(), actuallyAdded, after,
                BountyPlayerData.MAX_REFRESH_COUNT).m_130940_(ChatFormatting.GREEN), true);
        // The target receives its own message with the added amount and new total, separate from
        // the feedback sent to the command source.
        target.m_5661_(Component.m_237110_("message.bigfishmod.bounty_refresh.added_by_command",
                actuallyAdded, after).m_130940_(ChatFormatting.GREEN), true);
        return actuallyAdded;
    }

    private static int setRefreshCount(CommandSourceStack source, ServerPlayer target, int amount) {
        // The stored value is read back after setting, so the reply and return value show what
        // BountyPlayerData kept rather than the raw argument.
        BountyPlayerData.setRefreshCount(target, amount);
        int after = BountyPlayerData.getRefreshCount(target);
        source.m_288197_(() -> Component.m_237110_("command.bigfishmod.bounty_refresh.set.success",
                target.m_7755_().getString(), after,
                BountyPlayerData.MAX_REFRESH_COUNT).m_130940_(ChatFormatting.GREEN), true);
        target.m_5661_(Component.m_237110_("message.bigfishmod.bounty_refresh.set_by_command", after)
                .m_130940_(ChatFormatting.GREEN), true);
        // Returning the new count means that setting 0 gives a command result of 0.
        return after;
    }

    private static int queryRefreshCount(CommandSourceStack source, ServerPlayer target) {
        // Query changes nothing. The count is reported with false as the last argument, unlike add
        // and set, and returned as the command result.
        int count = BountyPlayerData.getRefreshCount(target);
        source.m_288197_(() -> Component.m_237110_("command.bigfishmod.bounty_refresh.query.success",
                target.m_7755_().getString(), count,
                BountyPlayerData.MAX_REFRESH_COUNT).m_130940_(ChatFormatting.YELLOW), false);
        return count;
    }
}
