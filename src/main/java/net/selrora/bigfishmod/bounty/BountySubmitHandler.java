/*
 * Checks and carries out the turning in of bounty tasks on the server, either at a bounty board or
 * from a held scroll, and can fill the submit slots from the player's inventory. Both submit paths
 * run the same gates in order: a live task, a task id that still matches the one the menu shows, a
 * non-empty container, and enough matching items. Only then do they remove items, give rewards and
 * record a completed bounty on a board. The check works on a copy of the slots and the removal
 * works on the real slots, and both go target by target through takeTarget, so they agree on what
 * each target uses. Every outcome comes back as a result record with a coloured message for the
 * player.
 */
package net.selrora.bigfishmod.bounty;

import net.selrora.bigfishmod.blockentity.custom.BountyBoardBlockEntity;
import net.selrora.bigfishmod.item.custom.BountyScrollItem;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.Nullable;

public final class BountySubmitHandler {
    /**
     * Holds only static helpers, so it is never instantiated.
     */
    private BountySubmitHandler() {
    }

    /**
     * syncTask is the task sent back with the result. It is the board's or scroll's current task
     * when the menu's copy is out of date or the items fall short. It is an empty task after a
     * success or when the board has no task, and null when the scroll itself is unreadable.
     */
    public record SubmitResult(boolean success,
                               Component message,
                               @Nullable BountyTaskInstance syncTask) {
        public static SubmitResult success(Component message, BountyTaskInstance syncTask) {
            return new SubmitResult(true, message, syncTask);
        }

        public static SubmitResult fail(Component message, @Nullable BountyTaskInstance syncTask) {
            return new SubmitResult(false, message, syncTask);
        }

        @Nullable
        public BountyTaskInstance syncTask() {
            return syncTask;
        }
    }

    /**
     * movedAny is true only when at least one item went into the submit slots.
     */
    public record AutoFillResult(boolean movedAny, Component message) {
    }

    /**
     * menuTask is the task the player's menu shows. It must carry the same instance id as the
     * board's task, so a task that was replaced while the menu stayed open is refused and the
     * board's task is handed back to resync the menu.
     */
    public static SubmitResult submitFromBoard(ServerPlayer player,
                                               BountyBoardBlockEntity boardEntity,
                                               Container submitContainer,
                                               BountyTaskInstance menuTask) {
        BountyTaskInstance boardTask = boardEntity.getCurrentTask();

        if (boardTask == null || boardTask.isEmptyTask()) {
            return SubmitResult.fail(
                    Component.m_237115_("message.bigfishmod.bounty_board.no_task")
                            .m_130940_(ChatFormatting.YELLOW),
                    BountyTaskInstance.createEmptyTask()
            );
        }

        if (menuTask == null
                || menuTask.isEmptyTask()
                || !boardTask.instanceId().equals(menuTask.instanceId())) {
            return SubmitResult.fail(
                    Component.m_237115_("message.bigfishmod.bounty_board.task_changed")
                            .m_130940_(ChatFormatting.YELLOW),
                    boardTask
            );
        }

        if (isSubmitContainerEmpty(submitContainer)) {
            return SubmitResult.fail(
                    Component.m_237115_("message.bigfishmod.bounty_board.no_submit_items")
                            .m_130940_(ChatFormatting.YELLOW),
                    boardTask
            );
        }

        // The check runs before anything is taken, so a failed submit leaves the slots exactly as
        // they were.
        if (!hasRequiredItems(submitContainer, boardTask)) {
            return SubmitResult.fail(
                    Component.m_237115_("message.bigfishmod.bounty_board.submit_missing_items")
                            .m_130940_(ChatFormatting.RED),
                    boardTask
            );
        }

        // Items go first, then rewards, then the board's completion count, so rewards and a level
        // up only follow once the items are already gone.
        consumeRequiredItems(submitContainer, boardTask);
        giveRewards(player, boardTask);

        BountyBoardBlockEntity.LevelUpResult levelUpResult =
                boardEntity.recordCompletedBounty();

        // The board is left with no task after every success; the current game time of the
        // player's level is passed along with the clear.
        boardEntity.clearTask(player.m_9236_().m_46467_());

        Component message;

        // The level-up message carries the board's new level as its argument.
        if (levelUpResult.leveledUp()) {
            message = Component.m_237110_(
                    "message.bigfishmod.bounty_board.submit_success_level_up",
                    levelUpResult.boardLevel()
            ).m_130940_(ChatFormatting.GREEN);
        } else {
            message = Component.m_237115_("message.bigfishmod.bounty_board.submit_success")
                    .m_130940_(ChatFormatting.GREEN);
        }

        return SubmitResult.success(message, BountyTaskInstance.createEmptyTask());
    }

    /**
     * Runs the same gates as submitFromBoard, but the task comes from the data stored on the
     * scroll stack.
     */
    public static SubmitResult submitFromScroll(ServerPlayer player,
                                                ItemStack scrollStack,
                                                Container submitContainer,
                                                BountyTaskInstance menuTask) {
        // An empty stack or an item that is not a bounty scroll fails with no task to sync.
        if (scrollStack.m_41619_() || !(scrollStack.m_41720_() instanceof BountyScrollItem)) {
            return SubmitResult.fail(
                    Component.m_237115_("message.bigfishmod.bounty_scroll.invalid")
                            .m_130940_(ChatFormatting.RED),
                    null
            );
        }

        // A scroll whose stored task is missing or empty is treated the same as a wrong item.
        BountyTaskInstance scrollTask = BountyScrollItem.readTask(scrollStack);

        if (scrollTask == null || scrollTask.isEmptyTask()) {
            return SubmitResult.fail(
                    Component.m_237115_("message.bigfishmod.bounty_scroll.invalid")
                            .m_130940_(ChatFormatting.RED),
                    null
            );
        }

        // The menu must still show the task stored on this scroll, matched by instance id.
        if (menuTask == null
                || menuTask.isEmptyTask()
                || !scrollTask.instanceId().equals(menuTask.instanceId())) {
            return SubmitResult.fail(
                    Component.m_237115_("message.bigfishmod.bounty_scroll.changed")
                            .m_130940_(ChatFormatting.YELLOW),
                    scrollTask
            );
        }

        if (isSubmitContainerEmpty(submitContainer)) {
            return SubmitResult.fail(
                    Component.m_237115_("message.bigfishmod.bounty_board.no_submit_items")
                            .m_130940_(ChatFormatting.YELLOW),
                    scrollTask
            );
        }

        if (!hasRequiredItems(submitContainer, scrollTask)) {
            return SubmitResult.fail(
                    Component.m_237115_("message.bigfishmod.bounty_board.submit_missing_items")
                            .m_130940_(ChatFormatting.RED),
                    scrollTask
            );
        }

        consumeRequiredItems(submitContainer, scrollTask);
        giveRewards(player, scrollTask);

        // Completion is credited to the board the scroll came from when that board can be found. A
        // null result only means no board got credit; the submit still succeeds with the plain
        // message.
        BountyBoardBlockEntity.LevelUpResult sourceBoardLevelUpResult =
                tryGiveSourceBoardExperience(player, scrollStack);

        // The scroll is used up only when the player cannot build instantly (not in creative).
        // Otherwise it stays in place after a successful submit.
        if (!player.m_150110_().f_35937_) {
            scrollStack.m_41774_(1);
        }

        Component message;

        // Without a level up, or without a source board, the plain success message is used.
        if (sourceBoardLevelUpResult != null && sourceBoardLevelUpResult.leveledUp()) {
            message = Component.m_237110_(
                    "message.bigfishmod.bounty_scroll.submit_success_level_up",
                    sourceBoardLevelUpResult.boardLevel()
            ).m_130940_(ChatFormatting.GREEN);
        } else {
            message = Component.m_237115_("message.bigfishmod.bounty_scroll.submit_success")
                    .m_130940_(ChatFormatting.GREEN);
        }

        // Success hands back an empty task, the same as the board path.
        return SubmitResult.success(message, BountyTaskInstance.createEmptyTask());
    }

    /**
     * Returns null unless the scroll names a dimension and a position, the server and that
     * dimension exist, the chunk at the position is loaded, and a bounty board block entity stands
     * there. A board in an unloaded chunk is not loaded to credit it.
     */
    @Nullable
    private static BountyBoardBlockEntity.LevelUpResult tryGiveSourceBoardExperience(ServerPlayer player,
                                                                                     ItemStack scrollStack) {
        ResourceLocation dimensionId = BountyScrollItem.readSourceBoardDimension(scrollStack);
        BlockPos sourcePos = BountyScrollItem.readSourceBoardPos(scrollStack);

        if (dimensionId == null || sourcePos == null) {
            return null;
        }

        if (player.f_8924_ == null) {
            return null;
        }

        // Turns the stored dimension id into a level key for the server lookup.
        ResourceKey<Level> dimensionKey = ResourceKey.m_135785_(
                Registries.f_256858_,
                dimensionId
        );

        ServerLevel sourceLevel = player.f_8924_.m_129880_(dimensionKey);

        if (sourceLevel == null) {
            return null;
        }

        if (!sourceLevel.m_46805_(sourcePos)) {
            return null;
        }

        if (!(sourceLevel.m_7702_(sourcePos) instanceof BountyBoardBlockEntity boardEntity)) {
            return null;
        }

        return boardEntity.recordCompletedBounty();
    }

    /**
     * Auto fill only moves items from player inventory into bounty submit slots.
     * It never gives the scroll to the player directly.
     */
    public static AutoFillResult autoFillSubmitSlots(ServerPlayer player,
                                                     Container submitContainer,
                                                     BountyTaskInstance task) {
        // Nothing is moved without a live task.
        if (task == null || task.isEmptyTask()) {
            return new AutoFillResult(
                    false,
                    Component.m_237115_("message.bigfishmod.bounty_board.no_task")
                            .m_130940_(ChatFormatting.YELLOW)
            );
        }

        int movedTotal = 0;
        // What the slots already hold is taken target by target on a copy, as the submit takes it.
        Container left = copyOf(submitContainer);

        // Only item_count targets are filled. Other target types are skipped here, though
        // hasRequiredItems will still refuse the submit for them.
        for (BountyTaskInstance.Target target : task.targets()) {
            if (!"item_count".equals(target.type())) {
                continue;
            }

            int existing = takeTarget(left, target);
            // Counts only what is still missing. For example, a target of 16 with 5 matching items
            // left in the slots by the earlier targets moves at most 11.
            int needed = Math.max(0, target.count() - existing);

            if (needed <= 0) {
                continue;
            }

            // Each target's shortfall is pulled from the main inventory, and the moved count adds
            // to the total that the success message reports.
            movedTotal += moveTargetFromPlayerInventoryToSubmitSlots(player, submitContainer, target, needed);
        }

        if (movedTotal > 0) {
            return new AutoFillResult(
                    true,
                    Component.m_237110_(
                            "message.bigfishmod.bounty_board.auto_fill_success",
                            movedTotal
                    ).m_130940_(ChatFormatting.GREEN)
            );
        }

        return new AutoFillResult(
                false,
                Component.m_237115_("message.bigfishmod.bounty_board.auto_fill_failed")
                        .m_130940_(ChatFormatting.YELLOW)
        );
    }

    /**
     * Any target that is not item_count fails the whole check. The targets are taken in turn from a
     * copy of the container, as consumeRequiredItems takes them, so what one target uses is gone
     * for the next.
     */
    private static boolean hasRequiredItems(Container submitContainer, BountyTaskInstance task) {
        // Working on a copy means a failed check never changes the real slots.
        Container left = copyOf(submitContainer);
        for (BountyTaskInstance.Target target : task.targets()) {
            if (!"item_count".equals(target.type())) {
                return false;
            }

            int submittedCount = takeTarget(left, target);

            // Example: a target of 16 with 10 matching items in the slots gets 10 back from
            // takeTarget, so the check fails.
            if (submittedCount < target.count()) {
                return false;
            }
        }

        return true;
    }

    /**
     * Expects hasRequiredItems to have passed for the same container and task just before, because
     * it removes whatever each target matches without checking counts again.
     */
    private static void consumeRequiredItems(Container submitContainer, BountyTaskInstance task) {
        for (BountyTaskInstance.Target target : task.targets()) {
            takeTarget(submitContainer, target);
        }

        submitContainer.m_6596_();
    }

    // Takes up to the target's count and returns how many it took.
    private static int takeTarget(Container submitContainer, BountyTaskInstance.Target target) {
        int remaining = target.count();

        for (int i = 0; i < submitContainer.m_6643_() && remaining > 0; i++) {
            ItemStack stack = submitContainer.m_8020_(i);

            if (!matchesTarget(stack, target)) {
                continue;
            }

            int consume = Math.min(remaining, stack.m_41613_());
            stack.m_41774_(consume);
            remaining -= consume;

            // A stack shrunk to nothing is replaced with the empty stack. A partly used one stays
            // in its slot and the container is marked changed.
            if (stack.m_41619_()) {
                submitContainer.m_6836_(i, ItemStack.f_41583_);
            } else {
                submitContainer.m_6596_();
            }
        }

        return target.count() - remaining;
    }

    /**
     * Each slot gets its own stack copy, so shrinking stacks in the copy leaves the source
     * container as it was.
     */
    private static Container copyOf(Container container) {
        SimpleContainer copy = new SimpleContainer(container.m_6643_());
        for (int i = 0; i < container.m_6643_(); i++) {
            copy.m_6836_(i, container.m_8020_(i).m_41777_());
        }
        return copy;
    }

    /**
     * Rewards whose item id finds no item are skipped.
     */
    private static void giveRewards(ServerPlayer player, BountyTaskInstance task) {
        for (BountyTaskInstance.Reward reward : task.rewards()) {
            Item rewardItem = ForgeRegistries.ITEMS.getValue(reward.itemId());

            if (rewardItem == null) {
                continue;
            }

            int remaining = reward.count();

            while (remaining > 0) {
                // Each reward is handed out in stacks no larger than the item's max stack size.
                // For example, 100 of an item that stacks to 64 goes out as 64, then 36.
                int giveCount = Math.min(remaining, rewardItem.m_7968_().m_41741_());
                ItemStack rewardStack = new ItemStack(rewardItem, giveCount);

                boolean added = player.m_150109_().m_36054_(rewardStack);

                // When the inventory cannot take it all, the stack still holds what was left over,
                // and that part is dropped at the player.
                if (!added && !rewardStack.m_41619_()) {
                    player.m_36176_(rewardStack, false);
                }

                remaining -= giveCount;
            }
        }
    }

    /**
     * A stack matches when it is non-empty and holds the registered item for the target's id. When
     * the target has a fish requirement, the stack must pass that too. An item id with no
     * registered item matches nothing.
     */
    private static boolean matchesTarget(ItemStack stack, BountyTaskInstance.Target target) {
        if (stack.m_41619_()) {
            return false;
        }

        Item targetItem = ForgeRegistries.ITEMS.getValue(target.itemId());

        if (targetItem == null) {
            return false;
        }

        if (!stack.m_150930_(targetItem)) {
            return false;
        }

        if (target.fishRequirement() == null) {
            return true;
        }

        return target.fishRequirement().matches(stack);
    }

    /**
     * Scans the main inventory slots in order. From each matching stack it moves up to what is
     * still needed, and it stops once needed reaches zero. It returns the count moved so the
     * caller can total it.
     */
    private static int moveTargetFromPlayerInventoryToSubmitSlots(ServerPlayer player,
                                                                  Container submitContainer,
                                                                  BountyTaskInstance.Target target,
                                                                  int needed) {
        int movedTotal = 0;

        for (int i = 0; i < player.m_150109_().f_35974_.size() && needed > 0; i++) {
            ItemStack source = player.m_150109_().f_35974_.get(i);

            if (!matchesTarget(source, target)) {
                continue;
            }

            int moved = moveFromStackToSubmitSlots(source, submitContainer, needed);

            if (moved > 0) {
                movedTotal += moved;
                needed -= moved;
                // The source stack was shrunk in place, so the player's inventory is marked
                // changed.
                player.m_150109_().m_6596_();
            }
        }

        submitContainer.m_6596_();

        return movedTotal;
    }

    /**
     * Only empty submit slots are filled; partly filled slots are not topped up. Each move is
     * capped by what is still allowed, by the source count and by the source's max stack size.
     * Example: maxMove 11 from a source of 20 puts 11 into the first empty slot and leaves 9.
     */
    private static int moveFromStackToSubmitSlots(ItemStack source,
                                                  Container submitContainer,
                                                  int maxMove) {
        int movedTotal = 0;

        for (int i = 0; i < submitContainer.m_6643_() && !source.m_41619_() && movedTotal < maxMove; i++) {
            ItemStack targetSlot = submitContainer.m_8020_(i);

            if (!targetSlot.m_41619_()) {
                continue;
            }

            int moveCount = Math.min(maxMove - movedTotal, source.m_41613_());
            moveCount = Math.min(moveCount, source.m_41741_());

            // The copy keeps the item and its data; only the count is changed.
            ItemStack movedStack = source.m_41777_();
            movedStack.m_41764_(moveCount);

            submitContainer.m_6836_(i, movedStack);
            // The source is shrunk only after the copy is placed, so the count moved out of the
            // source matches what went into the slot.
            source.m_41774_(moveCount);
            movedTotal += moveCount;
        }

        return movedTotal;
    }

    /**
     * True when every slot is empty. A container with zero slots counts as empty.
     */
    private static boolean isSubmitContainerEmpty(Container submitContainer) {
        for (int i = 0; i < submitContainer.m_6643_(); i++) {
            if (!submitContainer.m_8020_(i).m_41619_()) {
                return false;
            }
        }

        return true;
    }
}
