/*
 * Exercises the fish market end to end on one shared HOST. It opens the market block for a player,
 * clicks its screen's buttons by offsets from the GUI origin, and checks the market balance, the
 * inventory and the menu's sell container after each step. The second test adds 20 buy entries to
 * the shared FishMarketDataLoader data and scrolls the grid. It then checks that the last offer is
 * drawn, and reloads the data afterwards. Each test uses its own player name and block position
 * because the level and server persist between tests.
 */
package net.selrora.bigfishmod.market;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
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
import net.selrora.bigfishmod.client.gui.FishMarketMenu;
import net.selrora.bigfishmod.client.gui.FishMarketScreen;
import net.selrora.bigfishmod.item.ModItems;

class FishMarketTest {
    /**
     * Booted once when the class loads and shared by both tests, so joined players and placed
     * blocks from one test are still present in the next.
     */
    static final StandInHost HOST = StandInHost.boot(BigFishMod.class);

    /**
     * Resolves an item in the bigfishmod namespace by path, so "minnow_item" looks up
     * bigfishmod:minnow_item.
     */
    static Item item(String path) {
        return ForgeRegistries.ITEMS.getValue(new ResourceLocation("bigfishmod", path));
    }

    /**
     * Passes the market block's default state to m_46597_ at pos and gives the player the
     * coordinates (x+0.5, y, z+1.5). For (700, 64, 700) those are (700.5, 64, 701.5). It then
     * calls m_60664_ with a hit on the top face at the block centre. It asserts that the player's
     * open menu is a FishMarketMenu and returns the client's current screen, which must be a
     * FishMarketScreen.
     */
    static FishMarketScreen openMarket(ServerPlayer player, BlockPos pos) {
        BlockState state = ModBlocks.FISH_MARKET.get().m_49966_();
        HOST.level.m_46597_(pos, state);
        player.m_6034_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 1.5);
        state.m_60664_(HOST.level, player, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.m_82512_(pos), Direction.UP, pos, false));
        assertInstanceOf(FishMarketMenu.class, player.f_36096_);
        return assertInstanceOf(FishMarketScreen.class, Minecraft.getInstance().f_91080_);
    }

    /**
     * x and y are offsets from the GUI's top-left corner, and each gets one extra pixel, so
     * click(screen, 146, 12) sends guiLeft+147, guiTop+13 with button 0.
     */
    static void click(FishMarketScreen screen, int x, int y) {
        screen.m_6375_(screen.getGuiLeft() + x + 1, screen.getGuiTop() + y + 1, 0);
    }

    @Test
    void marketScreenButtonsTradeAndTheBalanceSurvivesRespawn() {
        ServerPlayer player = HOST.join("MarketTrader");
        FishMarketScreen screen = openMarket(player, new BlockPos(700, 64, 700));
        FishMarketMenu menu = (FishMarketMenu) player.f_36096_;
        // The sell step later prices minnows, so the sell_minnow entry must already be loaded.
        assertTrue(menu.getMarketEntries().stream().anyMatch(e -> e.id().equals("sell_minnow")));

        // Deposit: 2 gold (64 each) and 5 silver scales.
        player.m_150109_().m_36054_(new ItemStack(ModItems.GOLDEN_SCALES.get(), 2));
        player.m_150109_().m_36054_(new ItemStack(ModItems.SILVER_SCALES.get(), 5));
        click(screen, 146, 12);
        // 2 golden scales at 64 silver each plus 5 silver scales make 2*64+5 = 133.
        assertEquals(133L, FishMarketCurrency.getBalance(player));
        // The menu's balance must match the server-side balance right after the click, with no
        // extra sync step.
        assertEquals(133L, screen.m_6262_().getBalanceSilver());
        assertEquals(0, player.m_150109_().m_18947_(ModItems.GOLDEN_SCALES.get()));

        // Buy: the screen's first offer, bought once with the action button.
        ResolvedMarketEntry first = menu.getMarketEntries().stream()
                .filter(e -> e.page() == FishMarketEntry.Page.BUY).findFirst().orElseThrow();
        // With the buy page showing, the action button at (197, 118) buys the first BUY entry
        // once. The balance drops by its finalSilver, and tradeAmount items of its display item
        // arrive.
        click(screen, 197, 118);
        assertEquals(133L - first.finalSilver(), FishMarketCurrency.getBalance(player));
        assertEquals(first.tradeAmount(), player.m_150109_().m_18947_(first.displayStack().m_41720_()));

        // Sell: the sell tab shows the slots, a shift-click moves 5 minnows in, the action sells 2 whole trades.
        long before = FishMarketCurrency.getBalance(player);
        player.m_150109_().setItem(0, new ItemStack(item("minnow_item"), 5));
        // y = -5 lies above the GUI's top edge, where the sell tab is clicked.
        click(screen, 76, -5);
        assertTrue(menu.areSellSlotsVisible());
        // Shift-clicks menu slot 31 with button 0. The next assertion shows that the 5 minnows
        // placed in inventory slot 0 land in sell slot 0.
        screen.clickSlot(31, 0, true);
        assertEquals(5, menu.getSellContainer().m_8020_(0).m_41613_());
        // The entry findBestSellEntry picks for a minnow is the one whose finalSilver the sale is
        // checked against.
        ResolvedMarketEntry minnow = ResolvedMarketEntry.findBestSellEntry(menu.getMarketEntries(), new ItemStack(item("minnow_item")));
        click(screen, 197, 118);
        // Two whole trades from 5 minnows leave 1, so each trade takes 2 minnows and pays
        // finalSilver once.
        assertEquals(before + 2 * minnow.finalSilver(), FishMarketCurrency.getBalance(player));
        assertEquals(1, menu.getSellContainer().m_8020_(0).m_41613_());

        // Withdraw pays the balance back out as scales; the balance then survives a respawn.
        long balance = FishMarketCurrency.getBalance(player);
        // Withdraw empties the balance into scales, so silver count plus 64 times gold count must
        // equal the old balance.
        click(screen, 167, 12);
        assertEquals(0L, FishMarketCurrency.getBalance(player));
        assertEquals(balance, player.m_150109_().m_18947_(ModItems.SILVER_SCALES.get())
                + 64L * player.m_150109_().m_18947_(ModItems.GOLDEN_SCALES.get()));
        // Deposits the withdrawn scales again, so the balance is held by the market when the
        // respawn is checked.
        click(screen, 146, 12);
        // The exit button closes the market and hands the unsold minnow back.
        click(screen, 257, 5);
        // Passes only when the player's open menu is no longer a FishMarketMenu.
        assertEquals(null, player.f_36096_ instanceof FishMarketMenu ? player.f_36096_ : null);
        assertEquals(1, player.m_150109_().m_18947_(item("minnow_item")));
        // respawn returns a new player object, and reading the balance from it shows the currency
        // carries over.
        ServerPlayer respawned = HOST.server.getPlayerList().respawn(player, false);
        assertEquals(balance, FishMarketCurrency.getBalance(respawned));
    }

    // With more than 20 offers and a short last row, scrolling the grid down brings that row into view.
    @Test
    void scrollingTheGridReachesAShortLastRow() {
        // The 20 extra entries go into the shared loader, so the finally block reloads its data
        // even when an assertion fails.
        try {
            for (int i = 0; i < 20; i++) {
                FishMarketDataLoader.INSTANCE.data().put(FishMarketRulesTest.buyEntry("scroll_" + i, null, true, 1.0, 1.0));
            }
            FishMarketScreen screen = openMarket(HOST.join("MarketScroller"), new BlockPos(740, 64, 740));
            List<ResolvedMarketEntry> buys = screen.m_6262_().getMarketEntries().stream()
                    .filter(e -> e.page() == FishMarketEntry.Page.BUY).toList();
            // Needs more than 20 offers and a count not divisible by 5; for example, 23 offers
            // leave 3 in the last row.
            assertTrue(buys.size() > 20 && buys.size() % 5 != 0, "offers: " + buys.size());
            // Five scroll steps of -1.0 at a point over the grid (15, 32 from the GUI origin)
            // scroll it down.
            for (int i = 0; i < 5; i++) screen.m_6050_(screen.getGuiLeft() + 15, screen.getGuiTop() + 32, -1.0);
            ItemStack last = buys.get(buys.size() - 1).displayStack();
            // Compares by identity: the entry's own ItemStack instance must be among the items the
            // frame draws.
            assertTrue(Minecraft.getInstance().renderFrame(0.0F).items.stream().anyMatch(s -> s == last));
        } finally {
            FishMarketDataLoader.INSTANCE.reloadNow(HOST.server.getResourceManager());
        }
    }
}
