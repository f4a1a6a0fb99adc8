/*
 * Stores one bounty task in an item stack's NBT, along with the dimension and block position of
 * the board it came from when those are given, and reads them back for the menu and the tooltip.
 * The create methods build a stack and pass it to writeTask and writeSourceBoard, and both of
 * those do nothing for an empty stack or an empty task. The read methods return null or false
 * whenever the tag or a needed key is missing. Right-clicking on the server decodes the task and
 * opens a BountyBoardMenu in scroll mode. The tooltip shows the task's stars, description, targets
 * with their fish minimums, and a note when a source board is recorded.
 */
package net.selrora.bigfishmod.item.custom;

import java.util.List;

import net.selrora.bigfishmod.bounty.BountyFishRequirement;
import net.selrora.bigfishmod.bounty.BountyTaskInstance;
import net.selrora.bigfishmod.client.gui.BountyBoardMenu;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.Nullable;

/**
 * 悬赏卷轴：用 ItemStack NBT 固定一个任务，
 * 并可记录来源悬赏板的维度与坐标。
 */
public class BountyScrollItem extends Item {
    /**
     * The task goes under one compound key. The source board is kept as four separate entries, and
     * the readers check that each entry is present before using it.
     */
    public static final String TASK_TAG = "BountyTask";
    public static final String SOURCE_BOARD_DIMENSION_TAG = "SourceBoardDimension";
    public static final String SOURCE_BOARD_X_TAG = "SourceBoardX";
    public static final String SOURCE_BOARD_Y_TAG = "SourceBoardY";
    public static final String SOURCE_BOARD_Z_TAG = "SourceBoardZ";

    public BountyScrollItem(Properties properties) {
        // Stack size is limited to one, because each scroll carries its own task in its own tag.
        super(properties.m_41487_(1));
    }

    /**
     * 创建一张绑定指定任务的悬赏卷轴，并以任务标题作为显示名。
     */
    public static ItemStack createWithTask(Item item, @Nullable BountyTaskInstance task) {
        ItemStack stack = new ItemStack(item);
        // A null or empty task leaves the scroll with no tag and its default name, so hasTask on
        // it is false.
        if (task != null && !task.isEmptyTask()) {
            writeTask(stack, task);
            stack.m_41714_(Component.m_237113_(task.title()));
        }
        return stack;
    }

    /**
     * 创建一张绑定任务，并记录来源悬赏板坐标的卷轴。
     */
    public static ItemStack createWithTask(Item item, @Nullable BountyTaskInstance task, @Nullable Level sourceLevel,
            @Nullable BlockPos sourceBoardPos) {
        ItemStack stack = createWithTask(item, task);
        // The source board is only recorded when a task was actually written, so a scroll never
        // holds a board position without a task.
        if (!stack.m_41619_() && task != null && !task.isEmptyTask() && sourceLevel != null && sourceBoardPos != null) {
            writeSourceBoard(stack, sourceLevel, sourceBoardPos);
        }
        return stack;
    }

    public static void writeTask(ItemStack stack, @Nullable BountyTaskInstance task) {
        // An empty stack, null task or empty task returns early and leaves any task already stored
        // untouched.
        if (stack.m_41619_() || task == null || task.isEmptyTask()) {
            return;
        }
        // Creates the tag if the stack has none yet.
        CompoundTag tag = stack.m_41784_();
        tag.m_128365_(TASK_TAG, task.toTag());
    }

    public static void writeSourceBoard(ItemStack stack, @Nullable Level level, @Nullable BlockPos pos) {
        if (stack.m_41619_() || level == null || pos == null) {
            return;
        }
        CompoundTag tag = stack.m_41784_();
        // The dimension is stored as its resource-location string so readSourceBoardDimension can
        // parse it back.
        tag.m_128359_(SOURCE_BOARD_DIMENSION_TAG, level.m_46472_().m_135782_().toString());
        tag.m_128405_(SOURCE_BOARD_X_TAG, pos.m_123341_());
        tag.m_128405_(SOURCE_BOARD_Y_TAG, pos.m_123342_());
        tag.m_128405_(SOURCE_BOARD_Z_TAG, pos.m_123343_());
    }

    @Nullable
    public static BountyTaskInstance readTask(ItemStack stack) {
        if (stack.m_41619_() || !stack.m_41782_()) {
            return null;
        }
        CompoundTag tag = stack.m_41783_();
        // A tag without the task key means the scroll has no task, which is different from a
        // stored task that decodes as empty.
        if (tag == null || !tag.m_128441_(TASK_TAG)) {
            return null;
        }
        // The decoded task can still be empty, so callers check isEmptyTask as well as null.
        return BountyTaskInstance.fromTag(tag.m_128469_(TASK_TAG));
    }

    public static boolean hasTask(ItemStack stack) {
        // True only when a task is present and decodes as non-empty.
        BountyTaskInstance task = readTask(stack);
        return task != null && !task.isEmptyTask();
    }

    public static boolean hasSourceBoard(ItemStack stack) {
        if (stack.m_41619_() || !stack.m_41782_()) {
            return false;
        }
        CompoundTag tag = stack.m_41783_();
        if (tag == null) {
            return false;
        }
        // All four keys are required, so a partial record counts as no source board.
        return tag.m_128441_(SOURCE_BOARD_DIMENSION_TAG)
                && tag.m_128441_(SOURCE_BOARD_X_TAG)
                && tag.m_128441_(SOURCE_BOARD_Y_TAG)
                && tag.m_128441_(SOURCE_BOARD_Z_TAG);
    }

    @Nullable
    public static ResourceLocation readSourceBoardDimension(ItemStack stack) {
        if (stack.m_41619_() || !stack.m_41782_()) {
            return null;
        }
        CompoundTag tag = stack.m_41783_();
        if (tag == null || !tag.m_128441_(SOURCE_BOARD_DIMENSION_TAG)) {
            return null;
        }
        // Parsing gives null for a malformed string instead of throwing.
        return ResourceLocation.m_135820_(tag.m_128461_(SOURCE_BOARD_DIMENSION_TAG));
    }

    @Nullable
    public static BlockPos readSourceBoardPos(ItemStack stack) {
        if (stack.m_41619_() || !stack.m_41782_()) {
            return null;
        }
        CompoundTag tag = stack.m_41783_();
        if (tag == null) {
            return null;
        }
        // Any missing coordinate gives null. The dimension key is not checked here, so a position
        // can be read without one.
        if (!tag.m_128441_(SOURCE_BOARD_X_TAG)
                || !tag.m_128441_(SOURCE_BOARD_Y_TAG)
                || !tag.m_128441_(SOURCE_BOARD_Z_TAG)) {
            return null;
        }
        return new BlockPos(
                tag.m_128451_(SOURCE_BOARD_X_TAG),
                tag.m_128451_(SOURCE_BOARD_Y_TAG),
                tag.m_128451_(SOURCE_BOARD_Z_TAG));
    }

    /**
     * 手持卷轴右键后打开一个卷轴独立菜单。
     *
     * 卷轴菜单本身不记录“来自哪个悬赏板”，它只是从自身 NBT 里读取一个固定任务。
     */
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // The client returns success without acting; only the server opens the menu.
        if (level.f_46443_) {
            return InteractionResultHolder.m_19090_(stack);
        }

        if (player instanceof ServerPlayer serverPlayer) {
            BountyTaskInstance task = readTask(stack);
            // A missing or empty task shows a red message above the hotbar and fails the use, so
            // no menu opens.
            if (task == null || task.isEmptyTask()) {
                serverPlayer.m_5661_(
                        Component.m_237115_("message.bigfishmod.bounty_scroll.invalid")
                                .m_130940_(ChatFormatting.RED),
                        true);
                return InteractionResultHolder.m_19100_(stack);

            }

            // The menu factory captures the decoded task and the hand. The buffer lambda builds
            // the extra data sent to the client when the screen opens.
            NetworkHooks.openScreen(serverPlayer,
                    new SimpleMenuProvider(
                            (containerId, inventory, p) -> new BountyBoardMenu(containerId, inventory, task, hand),
                            Component.m_237115_("gui.bigfishmod.bounty_scroll.title")),
                    buffer -> {
                        // MenuMode 用来告诉客户端：当前打开的是“悬赏板合同”还是“场上卷轴”。
                        buffer.m_130068_(BountyBoardMenu.MenuMode.SCROLL);

                        // 卷轴菜单不需要回指悬赏板坐标，因此这里写一个零坐标占位。
                        buffer.m_130064_(BlockPos.f_121853_);

                        // 这里沿用悬赏板菜单的统一载荷格式：
                        // 先写任务，再把其余字段全部写 0，即使卷轴 GUI 只关心任务本身。
                        task.write(buffer);
                        // Five ints and one long follow the task, all zero. Their count, types and
                        // order must stay the same as in the board's payload, because the buffer
                        // is read back in order.
                        buffer.writeInt(0);
                        buffer.writeInt(0);
                        buffer.writeInt(0);
                        buffer.writeInt(0);
                        buffer.writeInt(0);
                        buffer.writeLong(0L);
                    });
            // Success after the screen request. The stack is returned unchanged, so the scroll is
            // not used up.
            return InteractionResultHolder.m_19090_(stack);
        }

        // A non-ServerPlayer on the server side passes and does nothing.
        return InteractionResultHolder.m_19098_(stack);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        BountyTaskInstance task = readTask(stack);
        // An unreadable or empty task shows a single gray line and stops, so no target or source
        // lines appear.
        if (task == null || task.isEmptyTask()) {
            tooltip.add(Component.m_237115_("tooltip.bigfishmod.bounty_scroll.empty")
                    .m_130940_(ChatFormatting.GRAY));
            return;
        }
        // The star count is passed as the argument of the translated star line.
        tooltip.add(Component.m_237110_(
                "tooltip.bigfishmod.bounty_scroll.star", task.star())
                .m_130940_(ChatFormatting.GOLD));
        // The description is used as a translation key; a string with no translation is shown as
        // written.
        tooltip.add(Component.m_237115_(task.description())
                .m_130940_(ChatFormatting.GRAY));
        // The targets header is only added when at least one target exists.
        if (!task.targets().isEmpty()) {
            tooltip.add(Component.m_237115_("tooltip.bigfishmod.bounty_scroll.targets")
                    .m_130940_(ChatFormatting.YELLOW));
            for (var target : task.targets()) {
                appendTargetTooltipLine(tooltip, target);
            }
        }
        // Only tells the player that a board is recorded; the coordinates are not shown.
        if (hasSourceBoard(stack)) {
            tooltip.add(Component.m_237115_("tooltip.bigfishmod.bounty_scroll.source_board")
                    .m_130940_(ChatFormatting.DARK_GRAY));
        }
    }

    /**
     * 在卷轴 tooltip 中展示一个目标及其目标鱼的最低筛选条件。
     */
    private void appendTargetTooltipLine(List<Component> tooltip, BountyTaskInstance.Target target) {
        // Each target becomes a line of the form "- itemId × count", followed by any fish minimums
        // for that target.
        tooltip.add(Component.m_237113_("- " + target.itemId() + " × " + target.count())
                .m_130940_(ChatFormatting.GRAY));
        appendFishRequirementTooltip(tooltip, target.fishRequirement());
    }

    /**
     * The fish minimums under their header; the bounty board shows the same lines as the target's
     * tooltip.
     */
    public static void appendFishRequirementTooltip(List<Component> tooltip, @Nullable BountyFishRequirement requirement) {
        // Skipping the header when no line would follow avoids a header with nothing under it.
        if (!hasDisplayableFishRequirement(requirement)) {
            return;
        }
        tooltip.add(Component.m_237115_("gui.bigfishmod.bounty_board.fish_requirement")
                .m_130940_(ChatFormatting.GOLD));
        appendFishRequirementLines(tooltip, requirement);
    }

    private static boolean hasDisplayableFishRequirement(@Nullable BountyFishRequirement requirement) {
        if (requirement == null) {
            return false;
        }
        // A minimum level counts only when it is above zero. The other minimums count whenever
        // they are set, zero included.
        if (requirement.minLevel() != null && requirement.minLevel() > 0) {
            return true;
        }
        return requirement.minWeight() != null
                || requirement.minStrength() != null
                || requirement.minStamina() != null
                || requirement.minPerception() != null
                || requirement.minLuck() != null;
    }

    private static void appendFishRequirementLines(List<Component> tooltip, @Nullable BountyFishRequirement requirement) {
        if (requirement == null) {
            return;
        }
        // Uses the same level rule as hasDisplayableFishRequirement, so the header and its lines
        // always agree.
        if (requirement.minLevel() != null && requirement.minLevel() > 0) {
            tooltip.add(Component.m_237110_(
                    "gui.bigfishmod.bounty_board.requirement.min_level", requirement.minLevel())
                    .m_130940_(ChatFormatting.YELLOW));
        }
        if (requirement.minWeight() != null) {
            tooltip.add(Component.m_237110_(
                    "gui.bigfishmod.bounty_board.requirement.min_weight",
                    formatRequirementNumber(requirement.minWeight()))
                    .m_130940_(ChatFormatting.YELLOW));
        }
        if (requirement.minStrength() != null) {
            tooltip.add(Component.m_237110_(
                    "gui.bigfishmod.bounty_board.requirement.min_strength",
                    formatRequirementNumber(requirement.minStrength()))
                    .m_130940_(ChatFormatting.YELLOW));
        }
        if (requirement.minStamina() != null) {
            tooltip.add(Component.m_237110_(
                    "gui.bigfishmod.bounty_board.requirement.min_stamina",
                    formatRequirementNumber(requirement.minStamina()))
                    .m_130940_(ChatFormatting.YELLOW));
        }
        if (requirement.minPerception() != null) {
            tooltip.add(Component.m_237110_(
                    "gui.bigfishmod.bounty_board.requirement.min_perception",
                    formatRequirementNumber(requirement.minPerception()))
                    .m_130940_(ChatFormatting.YELLOW));
        }
        if (requirement.minLuck() != null) {
            tooltip.add(Component.m_237110_(
                    "gui.bigfishmod.bounty_board.requirement.min_luck",
                    formatRequirementNumber(requirement.minLuck()))
                    .m_130940_(ChatFormatting.YELLOW));
        }
    }

    /**
     * Values within 0.0001 of a whole number print as integers, and the rest print with one
     * decimal. For example, 3.99996 rounds to 4 and prints "4", 2.5 prints "2.5", and 2.46 prints
     * "2.5".
     */
    private static String formatRequirementNumber(double value) {
        if (Math.abs(value - Math.rint(value)) < 0.0001) {
            return Integer.toString((int) Math.rint(value));
        }
        return String.format("%.1f", value);
    }
}
