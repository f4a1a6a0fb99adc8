/*
 * Runs a bounty menu for either a bounty board block or a held bounty scroll: three submit slots
 * sit above the player's 27 inventory slots and 9 hotbar slots, and three button ids drive
 * refresh, confirm and auto-fill. Button presses act only for a ServerPlayer; each handler looks
 * up the board block entity at boardPos and calls the submit, generator or player-data helpers. It
 * then updates the local task field and sends a BountyTaskSyncPacket with the task and a toast
 * message back to that player. The client copy is built from a buffer whose read order must match
 * what the server wrote. Closing the menu on the server hands any items left in the submit slots
 * back to the player.
 */
package net.selrora.bigfishmod.client.gui;

import net.selrora.bigfishmod.BigFishMod;
import net.selrora.bigfishmod.blockentity.custom.BountyBoardBlockEntity;
import net.selrora.bigfishmod.bounty.BountyDataManager;
import net.selrora.bigfishmod.bounty.BountyGenerator;
import net.selrora.bigfishmod.bounty.BountyPlayerData;
import net.selrora.bigfishmod.bounty.BountySubmitHandler;
import net.selrora.bigfishmod.bounty.BountyTaskInstance;
import net.selrora.bigfishmod.item.ModItems;
import net.selrora.bigfishmod.item.custom.BountyScrollItem;
import net.selrora.bigfishmod.networking.BigFishNetwork;
import net.selrora.bigfishmod.networking.packet.BountyTaskSyncPacket;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

public class BountyBoardMenu extends AbstractContainerMenu {
    /**
     * Button ids sent by the screen and dispatched in the button handler; the client must send the
     * same values.
     */
    public static final int BUTTON_REFRESH = 0;
    public static final int BUTTON_CONFIRM = 1;
    public static final int BUTTON_AUTO_FILL = 2;

    /**
     * Submit slots are added first, so they are menu indices 0..2 and player slots begin at index
     * 3; the shift-click logic depends on this order.
     */
    private static final int SUBMIT_SLOT_COUNT = 3;
    /**
     * Submit slots are laid out left to right at x = 80, 100, 120, all at y = 130.
     */
    private static final int SUBMIT_SLOT_START_X = 80;
    private static final int SUBMIT_SLOT_Y = 130;
    private static final int SUBMIT_SLOT_GAP = 20;
    /**
     * Inventory rows step 18 pixels from here, so the three rows sit at y = 168, 186 and 204, and
     * the hotbar follows at 226.
     */
    private static final int PLAYER_INV_X = 48;
    private static final int PLAYER_INV_Y = 168;
    private static final int HOTBAR_Y = 226;
    private static final int PLAYER_SLOT_START = SUBMIT_SLOT_COUNT;

    /**
     * BOARD menus are tied to a block position, while SCROLL menus are tied to the hand holding a
     * scroll and use BlockPos.f_121853_ as their position.
     */
    public enum MenuMode {
        BOARD,
        SCROLL
    }

    /**
     * Holding slots owned by this menu alone; whatever is left in them goes back to the player
     * when the menu closes on the server.
     */
    private final Container submitContainer = new SimpleContainer(SUBMIT_SLOT_COUNT);
    private final MenuMode mode;
    private final BlockPos boardPos;
    private final InteractionHand scrollHand;
    /**
     * Display figures for the screen, clamped to non-negative by updateBoardClientInfo; the server
     * handlers read the block entity instead of these.
     */
    private int boardLevel;
    private int boardLevelProgress;
    private int boardNextLevelRequirement;
    private int refreshCount;
    private int maxRefreshCount;
    private long nextRefreshRecoverTicks;
    /**
     * The constructor and setTask replace null with the fallback task.
     */
    private BountyTaskInstance task;

    public BountyBoardMenu(int containerId, Inventory playerInventory, FriendlyByteBuf data) {
        // Java evaluates arguments left to right, so the buffer is read as mode, position, task,
        // five ints (level, progress, next requirement, refresh count, max refreshes) and then a
        // long of recovery ticks. The hand is passed as null on this path.
        this(containerId, playerInventory, data.m_130066_(MenuMode.class), data.m_130135_(), BountyTaskInstance.read(data), null,
                data.readInt(), data.readInt(), data.readInt(), data.readInt(), data.readInt(), data.readLong());
    }

    public BountyBoardMenu(int containerId, Inventory playerInventory, BlockPos boardPos, BountyTaskInstance task) {
        // Without level data this uses defaults: progress 0, next requirement 10, the default and
        // maximum refresh counts, and 0 recovery ticks.
        this(containerId, playerInventory, MenuMode.BOARD, boardPos, task, null, BountyBoardBlockEntity.DEFAULT_BOARD_LEVEL, 0, 10,
                BountyPlayerData.DEFAULT_REFRESH_COUNT, BountyPlayerData.MAX_REFRESH_COUNT, 0L);
    }

    // 补齐等级信息的构造函数，避免服务端再走兜底值
    public BountyBoardMenu(int containerId, Inventory playerInventory, BlockPos boardPos, BountyTaskInstance task,
                           int boardLevel, int boardLevelProgress, int boardNextLevelRequirement,
                           int refreshCount, int maxRefreshCount, long nextRefreshRecoverTicks) {
        this(containerId, playerInventory, MenuMode.BOARD, boardPos, task, null,
                boardLevel, boardLevelProgress, boardNextLevelRequirement, refreshCount, maxRefreshCount, nextRefreshRecoverTicks);
    }

    public BountyBoardMenu(int containerId, Inventory playerInventory, BountyTaskInstance task, InteractionHand scrollHand) {
        // All board and refresh figures are zero because a scroll has no board to report.
        this(containerId, playerInventory, MenuMode.SCROLL, BlockPos.f_121853_, task, scrollHand, 0, 0, 0, 0, 0, 0L);
    }

    private BountyBoardMenu(int containerId, Inventory playerInventory, MenuMode mode, BlockPos boardPos,
                            BountyTaskInstance task, InteractionHand scrollHand,
                            int boardLevel, int boardLevelProgress, int boardNextLevelRequirement,
                            int refreshCount, int maxRefreshCount, long nextRefreshRecoverTicks) {
        super(ModMenuTypes.BOUNTY_BOARD_MENU.get(), containerId);
        // A null mode becomes BOARD and a null position becomes BlockPos.f_121853_, so the
        // distance check and block lookups get a position.
        this.mode = mode == null ? MenuMode.BOARD : mode;
        this.boardPos = boardPos == null ? BlockPos.f_121853_ : boardPos;
        this.task = task == null ? BountyTaskInstance.createFallbackTask() : task;
        this.scrollHand = scrollHand;
        // Figures are stored before slots are added; the add order of submit, inventory and hotbar
        // fixes the menu indices used by quick-move.
        updateBoardClientInfo(boardLevel, boardLevelProgress, boardNextLevelRequirement,
                refreshCount, maxRefreshCount, nextRefreshRecoverTicks);
        addSubmitSlots();
        addPlayerInventory(playerInventory);
        addPlayerHotbar(playerInventory);
    }

    public MenuMode getMode() {
        return mode;
    }

    public boolean isBoardMode() {
        return mode == MenuMode.BOARD;
    }

    public boolean isScrollMode() {
        return mode == MenuMode.SCROLL;
    }

    public BountyTaskInstance getTask() {
        return task;
    }

    public void setTask(BountyTaskInstance task) {
        this.task = task == null ? BountyTaskInstance.createFallbackTask() : task;
    }

    public BlockPos getBoardPos() {
        return boardPos;
    }

    public Container getSubmitContainer() {
        return submitContainer;
    }

    private void addSubmitSlots() {
        for (int i = 0; i < SUBMIT_SLOT_COUNT; i++) {
            this.m_38897_(new Slot(submitContainer, i, SUBMIT_SLOT_START_X + i * SUBMIT_SLOT_GAP, SUBMIT_SLOT_Y));
        }
    }

    private void addPlayerInventory(Inventory playerInventory) {
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Container index col + row * 9 + 9 skips the hotbar indices 0..8; for example row
                // 1, col 2 maps to inventory slot 20, drawn at x = 84, y = 186.
                this.m_38897_(new Slot(playerInventory, col + row * 9 + 9, PLAYER_INV_X + col * 18, PLAYER_INV_Y + row * 18));
            }
        }
    }

    private void addPlayerHotbar(Inventory playerInventory) {
        for (int col = 0; col < 9; col++) {
            // Hotbar slots use inventory indices 0..8 and are added last, so they become menu
            // indices 30..38.
            this.m_38897_(new Slot(playerInventory, col, PLAYER_INV_X + col * 18, HOTBAR_Y));
        }
    }

    @Override
    public boolean m_6875_(Player player) {
        if (isScrollMode()) {
            return true;
        }
        // The comparison is against a squared distance, so a board menu stays open only within 8
        // blocks of the block centre (+0.5 on each axis). Scroll menus skip the check.
        return player.m_20275_(boardPos.m_123341_() + 0.5, boardPos.m_123342_() + 0.5, boardPos.m_123343_() + 0.5) <= 64.0;
    }

    @Override
    public boolean m_6366_(Player player, int buttonId) {
        // On the client this returns false; all handling happens on the server copy of the menu.
        if (!(player instanceof ServerPlayer serverPlayer)) {
            return false;
        }

        // Refresh is refused in scroll mode. Confirm submits from the scroll in scroll mode, but
        // at a board it either submits or accepts. Auto-fill works in both modes.
        if (buttonId == BUTTON_REFRESH) {
            if (isScrollMode()) {
                return false;
            }
            return handleRefresh(serverPlayer);
        }
        if (buttonId == BUTTON_CONFIRM) {
            if (isScrollMode()) {
                return handleScrollSubmit(serverPlayer);
            }
            return handleConfirm(serverPlayer);
        }
        if (buttonId == BUTTON_AUTO_FILL) {
            return handleAutoFill(serverPlayer);
        }
        return false;
    }

    // Confirm 按钮负责「提交槽有物品 -> 提交流程；提交槽空 -> 接单流程」
    private boolean handleConfirm(ServerPlayer player) {
        // Any non-empty submit slot makes Confirm a submission; only when all three slots are
        // empty does it accept the shown task.
        if (hasAnySubmitItem()) {
            return handleBoardSubmit(player);
        }
        return handleAccept(player);
    }

    private boolean handleBoardSubmit(ServerPlayer player) {
        Level level = player.m_9236_();
        if (level.f_46443_) {
            return false;
        }
        BlockEntity blockEntity = level.m_7702_(boardPos);
        // Once the board entity exists this returns true whether the submission passed or not; the
        // outcome reaches the player only through the toast.
        if (blockEntity instanceof BountyBoardBlockEntity boardEntity) {
            BountySubmitHandler.SubmitResult result = BountySubmitHandler.submitFromBoard(player, boardEntity,
                    submitContainer, task);
            // 提交后手动更新本机任务，保证即时显示
            if (result.syncTask() != null) {
                // 提交后用 toast 反馈结果（成功结算/未达标）
                task = result.syncTask();
                syncTaskWithToast(player, result.syncTask(), result.message());
            } else {
                sendToastOnly(player, result.message());
            }
            return true;
        }
        sendToastOnly(player, Component.m_237115_("message.bigfishmod.bounty_board.missing_data")
                .m_130940_(ChatFormatting.RED));
        return false;
    }

    private boolean handleScrollSubmit(ServerPlayer player) { // 悬赏卷模式按钮为「提交」，按手持卷提交到对应悬赏板。
        // A null hand leaves no scroll stack to read, so only a red toast is sent.
        if (scrollHand == null) {
            sendToastOnly(player, Component.m_237115_("message.bigfishmod.bounty_scroll.invalid")
                    .m_130940_(ChatFormatting.RED));
            return true;
        }
        ItemStack scrollStack = player.m_21120_(scrollHand);
        BountySubmitHandler.SubmitResult result = BountySubmitHandler.submitFromScroll(player, scrollStack, submitContainer, task);
        // On success the message goes to the action bar instead of a toast, because the menu
        // closes right after; the task field is not changed in that case.
        if (result.success()) {
            player.m_5661_(result.message(), true); // 复用动作栏提示信息
            player.m_6915_(); // 提交成功后关闭 GUI 再返回手持界面
            return true;
        }
        if (result.syncTask() != null) { // 失败时继续回传任务状态（例如任务 ID 不匹配）
            task = result.syncTask();
            syncTaskWithToast(player, result.syncTask(), result.message());
        } else {
            sendToastOnly(player, result.message());
        }
        return true;
    }

    private boolean handleAutoFill(ServerPlayer player) { // “一键填入”：自动尝试把背包材料填入提交槽。
        // The result's message is sent as a toast and the task stays unchanged; the call returns
        // true even when nothing was filled.
        BountySubmitHandler.AutoFillResult result = BountySubmitHandler.autoFillSubmitSlots(player, submitContainer, task);
        sendToastOnly(player, result.message());
        return true;
    }

    private boolean hasAnySubmitItem() {
        for (int i = 0; i < submitContainer.m_6643_(); i++) {
            if (!submitContainer.m_8020_(i).m_41619_()) {
                return true;
            }
        }
        return false;
    }

    // 区域 刷新流程 开始

    private boolean handleRefresh(ServerPlayer player) {
        Level level = player.m_9236_();
        if (level.f_46443_) return false;

        BlockEntity blockEntity = level.m_7702_(boardPos);
        if (!(blockEntity instanceof BountyBoardBlockEntity boardEntity)) {
            sendToastOnly(player, Component.m_237115_("message.bigfishmod.bounty_board.missing_data")
                    .m_130940_(ChatFormatting.RED));
            return false;
        }

        // Consumption comes first; if it refuses, its message is shown and true is returned, so
        // the press counts as handled without generating anything.
        RefreshConsumeResult consumeResult = tryConsumeRefreshResource(player);
        if (!consumeResult.canRefresh()) {
            sendToastOnly(player, consumeResult.message());
            return true;
        }

        try {
            // The new task uses the board's own level and the player's language (zh_cn or en_us),
            // is stored on the board, and is then mirrored into this menu.
            BountyTaskInstance newTask = BountyGenerator.generate(BountyDataManager.INSTANCE, boardEntity.getBoardLevel(),
                    resolvePlayerLanguage(player), RandomSource.m_216327_());
            boardEntity.setCurrentTask(newTask);
            task = newTask;
            // Read after consumption, so the toast shows the count remaining after this refresh.
            int left = BountyPlayerData.getRefreshCount(player);
            Component message;
            if (consumeResult.usedRefreshScroll()) {
                message = Component.m_237110_("message.bigfishmod.bounty_board.refreshed_by_scroll", left)
                        .m_130940_(ChatFormatting.GREEN);
            } else {
                message = Component.m_237110_("message.bigfishmod.bounty_board.refreshed", left)
                        .m_130940_(ChatFormatting.GREEN);
            }
            syncTaskWithToast(player, newTask, message);
            return true;
        } catch (Exception ex) {
            // Any exception from generation or storing is logged with the board position and
            // reported as a red toast; the task field keeps its old value.
            BigFishMod.LOGGER.error("Failed to refresh bounty task at {}.", boardPos, ex);
            sendToastOnly(player, Component.m_237115_("message.bigfishmod.bounty_board.refresh_failed")
                    .m_130940_(ChatFormatting.RED));
            return false;
        }
    }

    // 区域 刷新消耗逻辑 开始

    private RefreshConsumeResult tryConsumeRefreshResource(ServerPlayer player) { // 优先消耗刷新次数；为 0 后先提示一次，再尝试消耗刷新卷
        int refreshCount = BountyPlayerData.getRefreshCount(player);
        if (refreshCount > 0) {
            BountyPlayerData.consumeRefreshCount(player);
            BountyPlayerData.setZeroRefreshHintShown(player, false);
            return RefreshConsumeResult.success(false, Component.m_237119_());
        }
        // Trace with count 0 and one scroll: the first press only sets the flag and shows the
        // yellow hint. The second press finds the scroll, consumes it, adds
        // REFRESH_SCROLL_RESTORE_AMOUNT, spends one and clears the flag. Spending a normal refresh
        // also clears the flag, so the hint shows again the next time the count reaches zero.
        if (!BountyPlayerData.hasShownZeroRefreshHint(player)) {
            BountyPlayerData.setZeroRefreshHintShown(player, true);
            return RefreshConsumeResult.fail(Component.m_237115_("message.bigfishmod.bounty_board.no_refresh_count_hint_scroll")
                    .m_130940_(ChatFormatting.YELLOW));
        }

        boolean hasRefreshScroll = hasItem(player, ModItems.REFRESH_SCROLL.get());
        if (!hasRefreshScroll) {
            return RefreshConsumeResult.fail(Component.m_237115_("message.bigfishmod.bounty_board.no_refresh_count_no_scroll")
                    .m_130940_(ChatFormatting.RED));
        }
        // Checked again because consumption searches the inventory separately from hasItem; either
        // check failing gives the same red message.
        boolean consumedScroll = consumeOneItem(player, ModItems.REFRESH_SCROLL.get());
        if (!consumedScroll) {
            return RefreshConsumeResult.fail(Component.m_237115_("message.bigfishmod.bounty_board.no_refresh_count_no_scroll")
                    .m_130940_(ChatFormatting.RED));
        }
        // 刷新卷提供 5 次刷新：当前次直接消耗，剩余 4 次累计。
        BountyPlayerData.addRefreshCount(player, BountyPlayerData.REFRESH_SCROLL_RESTORE_AMOUNT);
        // Fails with refresh_failed when one of the restored refreshes cannot be spent.
        if (!BountyPlayerData.consumeRefreshCount(player)) {
            return RefreshConsumeResult.fail(Component.m_237115_("message.bigfishmod.bounty_board.refresh_failed")
                    .m_130940_(ChatFormatting.RED));
        }
        BountyPlayerData.setZeroRefreshHintShown(player, false);
        return RefreshConsumeResult.success(true, Component.m_237119_());
    }

    // 区域 刷新消耗逻辑 结束

    // 区域 刷新流程 结束

    private boolean handleAccept(ServerPlayer player) {
        Level level = player.m_9236_();
        if (level.f_46443_) {
            return false;
        }

        BlockEntity blockEntity = level.m_7702_(boardPos);
        if (blockEntity instanceof BountyBoardBlockEntity boardEntity) {
            // 以方块实体为准，接单前校验任务是否仍是当前展示任务。
            BountyTaskInstance currentBoardTask = boardEntity.getCurrentTask();
            // A null or empty board task means there is nothing to accept; the menu switches to
            // the empty task and tells the player.
            if (currentBoardTask == null || currentBoardTask.isEmptyTask()) {
                BountyTaskInstance emptyTask = BountyTaskInstance.createEmptyTask();
                task = emptyTask;
                syncTaskWithToast(player, emptyTask, Component.m_237115_("message.bigfishmod.bounty_board.no_task")
                        .m_130940_(ChatFormatting.YELLOW));
                return true;
            }
            // If the board's task differs from the one this menu shows, nothing is accepted; the
            // menu adopts the board's task, and the player has to confirm again.
            if (!currentBoardTask.instanceId().equals(task.instanceId())) {
                task = currentBoardTask;
                syncTaskWithToast(player, currentBoardTask, Component.m_237115_("message.bigfishmod.bounty_board.task_changed")
                        .m_130940_(ChatFormatting.YELLOW));
                return true;
            }
            // The scroll records the task, the level and the board position. It goes into the
            // inventory, or is dropped at the player when it does not fit.
            ItemStack scroll = BountyScrollItem.createWithTask(ModItems.BOUNTY_SCROLL.get(), currentBoardTask,
                    level, boardPos);
            boolean added = player.m_150109_().m_36054_(scroll);
            if (!added) {
                player.m_36176_(scroll, false);
            }
            // The board is cleared with the current game time, and the menu then shows the empty
            // task.
            boardEntity.clearTask(level.m_46467_());
            BountyTaskInstance emptyTask = BountyTaskInstance.createEmptyTask(); // 清空任务由 boardEntity 驱动
            task = emptyTask;
            syncTaskWithToast(player, emptyTask, Component.m_237115_("message.bigfishmod.bounty_board.accepted")
                    .m_130940_(ChatFormatting.GREEN));
            return true;
        }

        sendToastOnly(player, Component.m_237115_("message.bigfishmod.bounty_board.missing_data")
                .m_130940_(ChatFormatting.RED));
        return false;
    }

    // 将更新后的任务同步到 client，并附带一条提示信息（用于显示 toast）
    private void syncTaskWithToast(ServerPlayer player, BountyTaskInstance task, Component message) {
        BigFishNetwork.sendToPlayer(syncPacket(player, task, message), player);
    }

    // 发送提示消息，任务数据沿用当前任务（用于显示 toast）
    private void sendToastOnly(ServerPlayer player, Component message) {
        BigFishNetwork.sendToPlayer(syncPacket(player, task, message), player);
    }

    /**
     * The board's current level, progress and the player's refreshes go with every sync, so the
     * open screen shows the values the toast speaks of. A scroll menu has no board to send.
     */
    private BountyTaskSyncPacket syncPacket(ServerPlayer player, BountyTaskInstance task, Component message) {
        // Sends the short packet without level figures in scroll mode, or when the block at
        // boardPos is no longer a bounty board.
        if (isScrollMode() || !(player.m_9236_().m_7702_(boardPos) instanceof BountyBoardBlockEntity board)) {
            return new BountyTaskSyncPacket(this.f_38840_, task, message);
        }
        return new BountyTaskSyncPacket(this.f_38840_, task, message, board.getBoardLevel(), board.getLevelProgress(),
                board.getNextLevelRequirement(), BountyPlayerData.getRefreshCount(player),
                BountyPlayerData.MAX_REFRESH_COUNT, BountyPlayerData.getNextRefreshRecoverTicks(player));
    }

    private boolean hasItem(ServerPlayer player, Item item) {
        // Scans every inventory slot in index order. consumeOneItem below shrinks only the first
        // matching stack by one and marks the inventory changed.
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack stack = player.m_150109_().m_8020_(i);
            if (!stack.m_41619_() && stack.m_150930_(item)) {
                return true;
            }
        }
        return false;
    }

    private boolean consumeOneItem(ServerPlayer player, Item item) {
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack stack = player.m_150109_().m_8020_(i);
            if (!stack.m_41619_() && stack.m_150930_(item)) {
                stack.m_41774_(1);
                player.m_150109_().m_6596_();
                return true;
            }
        }
        return false;
    }

    private String resolvePlayerLanguage(ServerPlayer player) {
        // Only zh_cn is kept, compared after lowercasing; null, blank and every other language
        // become en_us. For example ZH_CN gives zh_cn and ja_jp gives en_us.
        String language = player.getLanguage();
        if (language == null || language.isBlank()) {
            return "en_us";
        }
        language = language.toLowerCase();
        if (language.equals("zh_cn")) {
            return "zh_cn";
        }
        return "en_us";
    }

    /**
     * canRefresh says whether the refresh may go on, and usedRefreshScroll picks the success toast
     * text. The message matters only on failure; success carries an empty component.
     */
    private record RefreshConsumeResult(boolean canRefresh, boolean usedRefreshScroll, Component message) {
        static RefreshConsumeResult success(boolean usedRefreshScroll, Component message) {
            return new RefreshConsumeResult(true, usedRefreshScroll, message);
        }

        static RefreshConsumeResult fail(Component message) {
            return new RefreshConsumeResult(false, false, message);
        }
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        ItemStack result = ItemStack.f_41583_;
        // Shift-click: a submit slot (0..2) moves its stack into player slots 3..38, filling from
        // the last slot backward. A player slot moves its stack into the submit slots from slot 0.
        // If nothing moves, an empty stack is returned.
        if (index < 0 || index >= this.f_38839_.size()) {
            return ItemStack.f_41583_;
        }
        Slot slot = this.f_38839_.get(index);
        if (slot == null || !slot.m_6657_()) {
            return ItemStack.f_41583_;
        }
        ItemStack sourceStack = slot.m_7993_();
        result = sourceStack.m_41777_();

        if (index < SUBMIT_SLOT_COUNT) {
            if (!this.m_38903_(sourceStack, PLAYER_SLOT_START, this.f_38839_.size(), true)) {
                return ItemStack.f_41583_;
            }
        } else {
            if (!this.m_38903_(sourceStack, 0, SUBMIT_SLOT_COUNT, false)) {
                return ItemStack.f_41583_;
            }
        }

        // An emptied source slot is cleared; otherwise it is only marked changed. The returned
        // copy is the stack as it was before the move.
        if (sourceStack.m_41619_()) {
            slot.m_5852_(ItemStack.f_41583_);
        } else {
            slot.m_6654_();
        }
        return result;
    }

    @Override
    public void m_6877_(Player player) { // GUI 关闭时仅回收提交槽物品，退回玩家背包。
        super.m_6877_(player);
        // Only the server returns items; each submit slot is emptied and its stack handed to the
        // player's inventory.
        if (!player.m_9236_().f_46443_) {
            for (int i = 0; i < submitContainer.m_6643_(); i++) {
                ItemStack stack = submitContainer.m_8016_(i);
                if (!stack.m_41619_()) {
                    player.m_150109_().m_150079_(stack);
                }
            }
        }
    }

    /**
     * Static shortcuts that delegate to BountyTaskInstance.
     */
    public static BountyTaskInstance createFallbackTask() {
        return BountyTaskInstance.createFallbackTask();
    }

    public static BountyTaskInstance createEmptyTask() {
        return BountyTaskInstance.createEmptyTask();
    }

    public int getBoardLevel() {
        return boardLevel;
    }

    public int getBoardLevelProgress() {
        return boardLevelProgress;
    }

    public int getBoardNextLevelRequirement() {
        return boardNextLevelRequirement;
    }

    public int getRefreshCount() {
        return refreshCount;
    }

    public int getMaxRefreshCount() {
        return maxRefreshCount;
    }

    public long getNextRefreshRecoverTicks() {
        return nextRefreshRecoverTicks;
    }

    public void updateBoardClientInfo(int boardLevel, int boardLevelProgress, int boardNextLevelRequirement,
                                      int refreshCount, int maxRefreshCount, long nextRefreshRecoverTicks) {
        // Negative inputs become 0; for example a refresh count of -2 is stored and shown as 0.
        this.boardLevel = Math.max(0, boardLevel);
        this.boardLevelProgress = Math.max(0, boardLevelProgress);
        this.boardNextLevelRequirement = Math.max(0, boardNextLevelRequirement);
        this.refreshCount = Math.max(0, refreshCount);
        this.maxRefreshCount = Math.max(0, maxRefreshCount);
        this.nextRefreshRecoverTicks = Math.max(0L, nextRefreshRecoverTicks);
    }
}
