/*
 * Drives the bounty board through its menu and screen as a player would, plus the refresh scroll,
 * the bounty scroll and the refresh command. The helpers create a board at a position only if none
 * is there, open it, click the screen's three buttons by fixed pixel offsets, and read the last
 * drawn text as the toast message. Hand-built tasks give the tests a known target and reward
 * instead of a rolled one. The tests cover task generation, refresh charges and their recovery
 * over game time, accepting into a scroll, stale menus, submitting and board levelling,
 * scroll-mode submitting, auto-fill, target tooltips and the command. Tests that move game time
 * set it back in a finally block so other tests sharing HOST see the original clock.
 */
package net.selrora.bigfishmod.bounty;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.server.StandInHost;
import net.selrora.bigfishmod.BigFishMod;
import net.selrora.bigfishmod.block.ModBlocks;
import net.selrora.bigfishmod.blockentity.custom.BountyBoardBlockEntity;
import net.selrora.bigfishmod.client.gui.BountyBoardMenu;
import net.selrora.bigfishmod.client.gui.BountyBoardScreen;
import net.selrora.bigfishmod.item.ModItems;
import net.selrora.bigfishmod.item.custom.BountyScrollItem;

class BountyBoardTest {
    static final StandInHost HOST = StandInHost.boot(BigFishMod.class);

    static Item item(String id) {
        // Takes a full id string such as "minecraft:kelp" or "bigfishmod:minnow" and looks it up
        // in the Forge item registry.
        return ForgeRegistries.ITEMS.getValue(new ResourceLocation(id));
    }

    static BountyBoardBlockEntity board(BlockPos pos) {
        // The board block is set only when pos holds no board entity yet, so calling this again in
        // the same test returns the same entity and keeps its task, level and progress.
        if (!(HOST.level.m_7702_(pos) instanceof BountyBoardBlockEntity)) HOST.level.m_46597_(pos, ModBlocks.BOUNTY_BOARD.get().m_49966_());
        return (BountyBoardBlockEntity) HOST.level.m_7702_(pos);
    }

    static BountyBoardScreen openBoard(ServerPlayer player, BlockPos pos) {
        board(pos);
        BlockState state = HOST.level.m_8055_(pos);
        player.m_6034_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 1.5);
        state.m_60664_(HOST.level, player, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.m_82512_(pos), Direction.UP, pos, false));
        // Checks that the server side opened a board menu before returning the client screen, so a
        // failed open fails right here rather than later.
        assertInstanceOf(BountyBoardMenu.class, player.f_36096_);
        return assertInstanceOf(BountyBoardScreen.class, Minecraft.getInstance().f_91080_);
    }

    // Clicks a screen button: 0 refresh (x 20), 1 accept/submit (x 102), 2 auto-fill (x 184), all at y 148.
    static void press(BountyBoardScreen screen, int button) {
        // The click lands 2 pixels right of the button's left edge and 2 below its top at y 148;
        // for button 1 that is guiLeft + 104, guiTop + 150. Any index outside 0 to 2 throws from
        // the array lookup.
        screen.m_6375_(screen.getGuiLeft() + new int[]{20, 102, 184}[button] + 2, screen.getGuiTop() + 150, 0);
    }

    // The toast is the last text the screen draws.
    static String toast(BountyBoardScreen screen) {
        // A fresh GuiGraphics records only this one render, so its last string is the message
        // drawn last; if nothing was drawn, the index -1 throws.
        GuiGraphics g = new GuiGraphics();
        screen.m_88315_(g, 0, 0, 0.0F);
        return g.strings.get(g.strings.size() - 1);
    }

    static BountyTaskInstance task(String name, List<BountyTaskInstance.Target> targets, List<BountyTaskInstance.Reward> rewards) {
        // Each name gives a distinct instance id under generated/, so two tasks built with
        // different names never compare as the same task.
        return new BountyTaskInstance(new ResourceLocation("bigfishmod", "generated/" + name), new ResourceLocation("bigfishmod", "gathering"),
                new ResourceLocation("bigfishmod", "gathering"), "d", "Test " + name, "desc", 1, 10, 10, targets, rewards);
    }

    static BountyTaskInstance kelpTask(String name) {
        // Ten kelp with no fish requirement (null), paid with 3 emeralds; the stale and submit
        // tests use this plain target.
        return task(name, List.of(new BountyTaskInstance.Target("item_count", new ResourceLocation("minecraft:kelp"), 10, null)),
                List.of(new BountyTaskInstance.Reward(new ResourceLocation("minecraft:emerald"), 3)));
    }

    static ItemStack fish(String id, double weightBase) {
        ItemStack stack = new ItemStack(item("bigfishmod:" + id));
        CompoundTag attributes = new CompoundTag();
        // WeightBase is the value the tests compare with the third argument of
        // BountyFishRequirement: 1.9 fails a 2.0 minimum while 2.0 and above pass.
        attributes.m_128350_("WeightBase", (float) weightBase);
        stack.m_41784_().m_128405_("FishLevel", 1);
        stack.m_41784_().m_128365_("Attributes", attributes);
        return stack;
    }

    static void loadBoard(BountyBoardBlockEntity board, int level, int progress) {
        CompoundTag nbt = new CompoundTag();
        nbt.m_128405_("BoardLevel", level);
        nbt.m_128405_("LevelProgress", progress);
        // Loading the tag lets a test start a board just short of a level-up; level 1 with
        // progress 9 is one completion from the requirement of 10.
        board.m_142466_(nbt);
    }

    @Test
    void openingTheBoardGeneratesATaskForItsLevelAndShowsIt() {
        ServerPlayer player = HOST.join("BountyOpen");
        BlockPos pos = new BlockPos(900, 64, 900);
        BountyBoardScreen screen = openBoard(player, pos);
        BountyTaskInstance task = board(pos).getCurrentTask();
        assertFalse(task.isEmptyTask());
        // A level 1 board is expected to roll a task of 1 to 3 stars.
        assertTrue(task.star() >= 1 && task.star() <= 3, "level 1 rolls 1-3 stars");
        assertFalse(task.targets().isEmpty());
        assertFalse(task.rewards().isEmpty());
        BountyBoardMenu shown = screen.m_6262_();
        assertEquals(task, shown.getTask());
        assertEquals(1, shown.getBoardLevel());
        assertEquals(10, shown.getBoardNextLevelRequirement());
        // A player who has never refreshed starts with 3 charges out of a cap of 20.
        assertEquals(3, shown.getRefreshCount());
        assertEquals(20, shown.getMaxRefreshCount());
        GuiGraphics g = new GuiGraphics();
        screen.m_88315_(g, 0, 0, 0.0F);
        assertTrue(g.strings.contains(task.title()), g.strings.toString());
        // Every target's item must appear among the items the screen drew, not just the title
        // text.
        assertTrue(task.targets().stream().allMatch(t -> g.items.stream().anyMatch(i -> i.m_150930_(item(t.itemId().toString())))));
        HOST.tick();
        player.m_6915_();
        // Opening again shows the same task instead of rolling a new one.
        assertEquals(task.instanceId(), openBoard(player, pos).m_6262_().getTask().instanceId());
    }

    @Test
    void refreshSpendsChargesThenWarnsOnceThenSpendsARefreshScroll() {
        ServerPlayer player = HOST.join("BountyRefresher");
        BlockPos pos = new BlockPos(910, 64, 900);
        BountyBoardScreen screen = openBoard(player, pos);
        BountyBoardBlockEntity board = board(pos);
        // Starting from 3 charges, each press spends one, so the loop expects 2, 1 and 0 left, a
        // new task id each time, and the open menu synced to the board's new task.
        for (int left = 2; left >= 0; left--) {
            ResourceLocation before = board.getCurrentTask().instanceId();
            press(screen, 0);
            assertNotEquals(before, board.getCurrentTask().instanceId());
            assertEquals(board.getCurrentTask(), screen.m_6262_().getTask());
            assertEquals(left, BountyPlayerData.getRefreshCount(player));
            assertEquals(left, screen.m_6262_().getRefreshCount(), "the open screen shows the count left");
            assertEquals("Bounty refreshed. Refreshes left: " + left, toast(screen));
        }
        ResourceLocation kept = board.getCurrentTask().instanceId();
        // With no charges, the first press adds a hint about scrolls and the second a shorter
        // warning; neither changes the task.
        press(screen, 0);
        assertEquals("No refreshes left. A Refresh Scroll gives more.", toast(screen));
        press(screen, 0);
        assertEquals("No refreshes left.", toast(screen));
        assertEquals(kept, board.getCurrentTask().instanceId());

        player.m_150109_().m_36054_(new ItemStack(ModItems.REFRESH_SCROLL.get(), 2));
        // When charges are at 0 and a refresh scroll is carried, the press uses one scroll: it
        // adds 5 charges and spends 1 at once, leaving 4 charges and 1 scroll.
        press(screen, 0);
        assertTrue(toast(screen).startsWith("Bounty refreshed with a Refresh Scroll. Refreshes left: "));
        assertNotEquals(kept, board.getCurrentTask().instanceId());
        assertEquals(1, player.m_150109_().m_18947_(ModItems.REFRESH_SCROLL.get()));
        assertEquals(4, BountyPlayerData.getRefreshCount(player), "a scroll gives 5, one spent at once");
    }

    @Test
    void refreshChargesRecoverOverTimeUpToTheCapAndTheScrollItemAddsFive() {
        ServerPlayer player = HOST.join("BountyRecover");
        // The clock is restored in finally so a failed assertion does not leave the shared level's
        // time moved for later tests.
        long start = HOST.level.m_46467_();
        try {
            Item scrollItem = ModItems.REFRESH_SCROLL.get();
            ItemStack scrolls = new ItemStack(scrollItem, 3);
            player.m_21008_(InteractionHand.MAIN_HAND, scrolls);
            assertEquals(3, BountyPlayerData.getRefreshCount(player));
            scrollItem.m_7203_(HOST.level, player, InteractionHand.MAIN_HAND);
            // Using the scroll adds 5 to the starting 3 and takes one item from the held stack.
            assertEquals(8, BountyPlayerData.getRefreshCount(player));
            assertEquals(2, scrolls.m_41613_());

            BountyPlayerData.setRefreshCount(player, 18);
            scrollItem.m_7203_(HOST.level, player, InteractionHand.MAIN_HAND);
            // 18 + 5 is cut to the cap of 20, and the scroll is still used up.
            assertEquals(20, BountyPlayerData.getRefreshCount(player), "capped at 20");
            assertEquals(1, scrolls.m_41613_());
            scrollItem.m_7203_(HOST.level, player, InteractionHand.MAIN_HAND);
            // At the cap the scroll is refused: the stack keeps its count and an action bar
            // message carries the full key.
            assertEquals(1, scrolls.m_41613_(), "a full count refuses the scroll");
            assertEquals("message.bigfishmod.refresh_scroll.full", ((MutableComponent) player.actionBarMessages.get(player.actionBarMessages.size() - 1)).getKey());

            // One charge per 6000 ticks; partial progress is kept.
            BountyPlayerData.setRefreshCount(player, 0);
            HOST.level.setGameTime(start + 13000);
            // From 0 charges, 13000 ticks give 2 full charges (12000) with 1000 ticks of progress
            // kept, so the next charge is 6000 - 1000 = 5000 ticks away.
            assertEquals(2, BountyPlayerData.getRefreshCount(player));
            assertEquals(5000, BountyPlayerData.getNextRefreshRecoverTicks(player));
            HOST.level.setGameTime(start + 17999);
            assertEquals(2, BountyPlayerData.getRefreshCount(player));
            HOST.level.setGameTime(start + 18000);
            assertEquals(3, BountyPlayerData.getRefreshCount(player));
            // Far more time than needed still stops at the cap of 20, and the countdown then reads
            // 0.
            HOST.level.setGameTime(start + 18000 + 6000 * 40);
            assertEquals(20, BountyPlayerData.getRefreshCount(player));
            assertEquals(0, BountyPlayerData.getNextRefreshRecoverTicks(player));
        } finally {
            HOST.level.setGameTime(start);
        }
    }

    @Test
    void acceptGivesAScrollHoldingTheTaskAndTheEmptyBoardWaitsForItsCooldown() {
        ServerPlayer player = HOST.join("BountyAccepter");
        BlockPos pos = new BlockPos(920, 64, 900);
        BountyBoardScreen screen = openBoard(player, pos);
        BountyTaskInstance task = board(pos).getCurrentTask();
        press(screen, 1);
        assertEquals("Bounty accepted.", toast(screen));
        assertEquals(1, player.m_150109_().m_18947_(ModItems.BOUNTY_SCROLL.get()));
        ItemStack scroll = player.m_150109_().f_35974_.stream().filter(s -> s.m_150930_(ModItems.BOUNTY_SCROLL.get())).findFirst().orElseThrow();
        // The scroll stores both the whole task and the board position it came from; the scroll
        // test later relies on that position to credit the board.
        assertEquals(task, BountyScrollItem.readTask(scroll));
        assertEquals(pos, BountyScrollItem.readSourceBoardPos(scroll));
        assertFalse(board(pos).hasTask());
        assertTrue(screen.m_6262_().getTask().isEmptyTask());

        // A second accept finds no task; reopening within 6000 ticks shows the empty board.
        press(screen, 1);
        assertEquals("There is no bounty here.", toast(screen));
        assertEquals(1, player.m_150109_().m_18947_(ModItems.BOUNTY_SCROLL.get()));
        player.m_6915_();
        assertTrue(openBoard(player, pos).m_6262_().getTask().isEmptyTask());
        player.m_6915_();
        long start = HOST.level.m_46467_();
        try {
            // 6000 ticks after the accept, opening the board shows a fresh task again.
            HOST.level.setGameTime(start + 6000);
            assertFalse(openBoard(player, pos).m_6262_().getTask().isEmptyTask());
        } finally {
            HOST.level.setGameTime(start);
        }
    }

    @Test
    void aStaleMenuCannotAcceptOrSubmitAfterTheBoardChanged() {
        ServerPlayer player = HOST.join("BountyStale");
        BlockPos pos = new BlockPos(930, 64, 900);
        BountyBoardScreen screen = openBoard(player, pos);
        BountyTaskInstance replaced = kelpTask("stale_replacement");
        // The task is replaced behind the open menu, so the menu still holds the old one when the
        // button is pressed.
        board(pos).setCurrentTask(replaced);
        press(screen, 1);
        assertEquals("The bounty has changed. Check it again.", toast(screen));
        assertEquals(0, player.m_150109_().m_18947_(ModItems.BOUNTY_SCROLL.get()));
        // After refusing, the board sends its current task back to the client, so the next press
        // works against the new task.
        assertEquals(replaced, screen.m_6262_().getTask(), "the client is resynced to the board's task");

        // Submitting with items against a stale task pays nothing and keeps the items.
        board(pos).setCurrentTask(kelpTask("stale_second"));
        BountyBoardMenu menu = (BountyBoardMenu) player.f_36096_;
        menu.getSubmitContainer().m_6836_(0, new ItemStack(item("minecraft:kelp"), 10));
        press(screen, 1);
        assertEquals("The bounty has changed. Check it again.", toast(screen));
        // A refused submit leaves the submit slot's 10 kelp in place and pays no emeralds.
        assertEquals(10, menu.getSubmitContainer().m_8020_(0).m_41613_());
        assertEquals(0, player.m_150109_().m_18947_(item("minecraft:emerald")));
    }

    @Test
    void submittingAtTheBoardConsumesTheItemsPaysTheRewardsAndLevelsTheBoard() {
        ServerPlayer player = HOST.join("BountySubmitter");
        BlockPos pos = new BlockPos(940, 64, 900);
        BountyBoardBlockEntity board = board(pos);
        loadBoard(board, 1, 9);
        board.setCurrentTask(kelpTask("board_submit"));
        player.m_150109_().setItem(0, new ItemStack(item("minecraft:kelp"), 6));
        player.m_150109_().setItem(1, new ItemStack(item("minecraft:kelp"), 6));
        BountyBoardScreen screen = openBoard(player, pos);

        // The test expects screen slot 30 to hold inventory slot 0, so a shift-click moves its 6
        // kelp into submit slot 0.
        screen.clickSlot(30, 0, true);
        BountyBoardMenu menu = (BountyBoardMenu) player.f_36096_;
        assertEquals(6, menu.getSubmitContainer().m_8020_(0).m_41613_(), "shift-click moves the hotbar stack in");
        press(screen, 1);
        // 6 kelp fall short of the target of 10, and nothing is taken.
        assertEquals("The items handed in do not meet the bounty.", toast(screen));
        assertEquals(6, menu.getSubmitContainer().m_8020_(0).m_41613_(), "a refused submit consumes nothing");
        assertTrue(board.hasTask());

        // The second stack brings the total to 12, which covers the 10 required.
        screen.clickSlot(31, 0, true);
        press(screen, 1);
        assertTrue(toast(screen).startsWith("Bounty complete! The board reached level "));
        assertEquals(3, player.m_150109_().m_18947_(item("minecraft:emerald")));
        // Progress 9 + 1 meets level 1's requirement of 10, so the board reaches level 2 with
        // progress reset to 0 and a new requirement of 30.
        assertEquals(2, board.getBoardLevel());
        assertEquals(0, board.getLevelProgress());
        assertEquals(30, board.getNextLevelRequirement());
        assertFalse(board.hasTask());
        player.m_6915_();
        // Of the 12 kelp handed in, 10 were consumed; the other 2 come back when the menu closes.
        assertEquals(2, player.m_150109_().m_18947_(item("minecraft:kelp")), "leftovers return on close");
    }

    @Test
    void submittingFromAHeldScrollChecksTheFishAndCreditsItsSourceBoard() {
        ServerPlayer player = HOST.join("BountyScrollUser");
        BlockPos pos = new BlockPos(950, 64, 900);
        BountyBoardBlockEntity board = board(pos);
        loadBoard(board, 2, 29);
        BountyTaskInstance task = task("scroll_submit",
                List.of(new BountyTaskInstance.Target("item_count", new ResourceLocation("bigfishmod:minnow"), 1,
                        new BountyFishRequirement(null, null, 2.0, null, null, null, null))),
                List.of(new BountyTaskInstance.Reward(new ResourceLocation("minecraft:emerald"), 2)));
        Item scrollItem = ModItems.BOUNTY_SCROLL.get();
        ItemStack scroll = BountyScrollItem.createWithTask(scrollItem, task, HOST.level, pos);
        player.m_21008_(InteractionHand.MAIN_HAND, scroll);
        // The board is at x 950 while these coordinates are near the origin, so the submit does
        // not depend on standing by the board.
        player.m_6034_(0.5, 64, 0.5);

        scrollItem.m_7203_(HOST.level, player, InteractionHand.MAIN_HAND);
        BountyBoardMenu menu = assertInstanceOf(BountyBoardMenu.class, player.f_36096_);
        assertTrue(menu.isScrollMode());
        BountyBoardScreen screen = assertInstanceOf(BountyBoardScreen.class, Minecraft.getInstance().f_91080_);
        assertEquals(task, screen.m_6262_().getTask());

        menu.getSubmitContainer().m_6836_(0, fish("minnow", 1.9));
        press(screen, 1);
        assertEquals("The items handed in do not meet the bounty.", toast(screen));
        // A 1.9 fish fails the 2.0 minimum, and the scroll stays at count 1.
        assertEquals(1, scroll.m_41613_());
        menu.getSubmitContainer().m_6836_(1, fish("minnow", 2.0));
        press(screen, 1);
        assertEquals(2, player.m_150109_().m_18947_(item("minecraft:emerald")));
        assertTrue(scroll.m_41619_(), "the scroll is used up");
        // Progress 29 + 1 meets level 2's requirement of 30, so the board reaches level 3, and the
        // test expects a requirement of 0 there.
        assertEquals(3, board.getBoardLevel(), "29 + 1 reaches level 3");
        assertEquals(0, board.getLevelProgress());
        assertEquals(0, board.getNextLevelRequirement());
        assertEquals("message.bigfishmod.bounty_scroll.submit_success_level_up",
                ((MutableComponent) player.actionBarMessages.get(player.actionBarMessages.size() - 1)).getKey());
        assertNotEquals(menu, player.f_36096_, "the scroll menu closes");
        // Only the fish that met the minimum is consumed; the 1.9 fish is returned to the
        // inventory.
        assertEquals(1, player.m_150109_().m_18947_(item("bigfishmod:minnow")), "the light fish comes back");

        // A blank scroll opens nothing.
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(scrollItem));
        scrollItem.m_7203_(HOST.level, player, InteractionHand.MAIN_HAND);
        assertEquals("message.bigfishmod.bounty_scroll.invalid",
                ((MutableComponent) player.actionBarMessages.get(player.actionBarMessages.size() - 1)).getKey());
    }

    @Test
    void autoFillMovesOnlyMatchingItemsIntoEmptySlots() {
        ServerPlayer player = HOST.join("BountyAutoFill");
        BlockPos pos = new BlockPos(960, 64, 900);
        BountyBoardBlockEntity board = board(pos);
        // The board needs 10 kelp and one minnow of weight 2.0 or more; the inventory holds 4
        // kelp, a 1.0 minnow, 20 kelp and a 3.0 minnow.
        board.setCurrentTask(task("auto_fill", List.of(
                new BountyTaskInstance.Target("item_count", new ResourceLocation("minecraft:kelp"), 10, null),
                new BountyTaskInstance.Target("item_count", new ResourceLocation("bigfishmod:minnow"), 1,
                        new BountyFishRequirement(null, null, 2.0, null, null, null, null))),
                List.of(new BountyTaskInstance.Reward(new ResourceLocation("minecraft:emerald"), 1))));
        player.m_150109_().setItem(0, new ItemStack(item("minecraft:kelp"), 4));
        player.m_150109_().setItem(1, fish("minnow", 1.0));
        player.m_150109_().setItem(2, new ItemStack(item("minecraft:kelp"), 20));
        player.m_150109_().setItem(3, fish("minnow", 3.0));
        BountyBoardScreen screen = openBoard(player, pos);
        BountyBoardMenu menu = (BountyBoardMenu) player.f_36096_;

        press(screen, 2);
        assertTrue(toast(screen).startsWith("Filled in "));
        // Auto-fill takes only what is still lacking: the 4-kelp stack into slot 0, then 6 of the
        // 20 into slot 1 to reach 10, and the 3.0 minnow into slot 2.
        assertEquals(4, menu.getSubmitContainer().m_8020_(0).m_41613_());
        assertEquals(6, menu.getSubmitContainer().m_8020_(1).m_41613_());
        assertEquals(3.0, menu.getSubmitContainer().m_8020_(2).m_41783_().m_128469_("Attributes").m_128457_("WeightBase"), 1e-6);
        // 4 + 20 - 10 leaves 14 kelp, all from the larger stack.
        assertEquals(14, player.m_150109_().m_18947_(item("minecraft:kelp")));
        assertEquals(1, player.m_150109_().m_8020_(1).m_41613_(), "the light fish stays");

        press(screen, 2);
        // The test expects this message even though 14 kelp and the light minnow remain, because
        // the filled slots already cover every target.
        assertEquals("You carry none of the items this bounty needs.", toast(screen));
        press(screen, 1);
        // The board was at its starting level, so the plain completion message has no level-up
        // text.
        assertEquals("Bounty complete!", toast(screen));
        assertEquals(1, player.m_150109_().m_18947_(item("minecraft:emerald")));
    }

    @Test
    void twoTargetsOfOneSpeciesTakeTwoFishInTheCheckTheAutoFillAndTheSubmit() {
        ServerPlayer player = HOST.join("BountyTwoFish");
        BlockPos pos = new BlockPos(970, 64, 900);
        // Two targets of the same species each need their own fish: one of weight at least 1.0 and
        // one of at least 2.0.
        board(pos).setCurrentTask(task("two_fish", List.of(
                new BountyTaskInstance.Target("item_count", new ResourceLocation("bigfishmod:minnow"), 1,
                        new BountyFishRequirement(null, null, 1.0, null, null, null, null)),
                new BountyTaskInstance.Target("item_count", new ResourceLocation("bigfishmod:minnow"), 1,
                        new BountyFishRequirement(null, null, 2.0, null, null, null, null))),
                List.of(new BountyTaskInstance.Reward(new ResourceLocation("minecraft:emerald"), 1))));
        player.m_150109_().setItem(0, fish("minnow", 3.0));
        player.m_150109_().setItem(1, fish("minnow", 2.5));
        BountyBoardScreen screen = openBoard(player, pos);

        screen.clickSlot(30, 0, true);
        press(screen, 1);
        // One fish in the slots cannot count for both targets, so the submit is refused.
        assertEquals("The items handed in do not meet the bounty.", toast(screen));
        press(screen, 2);
        assertTrue(toast(screen).startsWith("Filled in "));
        press(screen, 1);
        assertEquals("Bounty complete!", toast(screen));
        // After auto-fill adds the second fish, both minnows are consumed.
        assertEquals(0, player.m_150109_().m_18947_(item("bigfishmod:minnow")));
    }

    @Test
    void aTargetsTooltipOnTheBoardShowsItsFishMinimums() {
        ServerPlayer player = HOST.join("BountyReader");
        BlockPos pos = new BlockPos(980, 64, 900);
        board(pos).setCurrentTask(task("tooltip", List.of(new BountyTaskInstance.Target("item_count",
                        new ResourceLocation("bigfishmod:minnow"), 1, new BountyFishRequirement(0, null, 2.0, null, 1.5, null, null))),
                List.of(new BountyTaskInstance.Reward(new ResourceLocation("minecraft:emerald"), 1))));
        BountyBoardScreen screen = openBoard(player, pos);
        GuiGraphics g = new GuiGraphics();
        // The mouse is placed over the first target's slot, so its tooltip shows the 2.0 weight
        // minimum and the 1.5 stamina minimum as "2+" and "1.5+".
        screen.m_88315_(g, screen.getGuiLeft() + 20, screen.getGuiTop() + 88, 0.0F);
        assertTrue(g.tooltips.contains("Weight 2+"), g.tooltips.toString());
        assertTrue(g.tooltips.contains("Stamina 1.5+"), g.tooltips.toString());
    }

    @Test
    void theRefreshCommandAddsSetsAndQueriesWithinItsBounds() {
        ServerPlayer admin = HOST.join("BountyAdmin");
        ServerPlayer target = HOST.join("BountyCmdTarget");
        // Each command returns a number: query gives the count, set gives the new count, and add
        // gives the amount actually added.
        assertEquals(3, HOST.run(admin, "/bigfish bounty_refresh query BountyCmdTarget"));
        assertEquals(18, HOST.run(admin, "/bigfish bounty_refresh set BountyCmdTarget 18"));
        // 18 + 5 is cut to the cap of 20, so only 2 were added, and the target is told by an
        // action bar message.
        assertEquals(2, HOST.run(admin, "/bigfish bounty_refresh add BountyCmdTarget 5"), "reports what was added under the cap");
        assertEquals(20, BountyPlayerData.getRefreshCount(target));
        assertEquals("message.bigfishmod.bounty_refresh.added_by_command",
                ((MutableComponent) target.actionBarMessages.get(target.actionBarMessages.size() - 1)).getKey());
        // Setting above the cap of 20, adding 0, or naming an unknown player returns 0 and leaves
        // the count unchanged.
        assertEquals(0, HOST.run(admin, "/bigfish bounty_refresh set BountyCmdTarget 21"));
        assertEquals(0, HOST.run(admin, "/bigfish bounty_refresh add BountyCmdTarget 0"));
        assertEquals(0, HOST.run(admin, "/bigfish bounty_refresh query NobodyHere"));
        assertEquals(20, BountyPlayerData.getRefreshCount(target));
        // A valid set to 0 also returns 0, so a 0 result alone does not show that the command
        // failed.
        assertEquals(0, HOST.run(admin, "/bigfish bounty_refresh set BountyCmdTarget 0"));
        assertEquals(0, BountyPlayerData.getRefreshCount(target));
    }
}
