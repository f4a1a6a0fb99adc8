/*
 * Tests the fish market: which offers resolve for a biome, a time period and availability rules,
 * how a stack picks its sell offer, which trades are refused, how scales convert to and from a
 * silver balance, and which action packets are dropped. Helpers build a buy entry priced at 100
 * with a chosen fluctuation range, resolve entries on their own at a fixed position, construct
 * sell offers directly and read the key of the last action-bar message. The host comes from
 * FishMarketTest, and tests that change the biome or day time restore both in a finally block so
 * later tests resolve under plains at day 0.
 */
package net.selrora.bigfishmod.market;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

import io.netty.buffer.Unpooled;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.MobSpawnSettings;
import net.minecraft.world.level.block.Blocks;
import net.selrora.bigfishmod.client.gui.FishMarketMenu;
import net.selrora.bigfishmod.item.ModItems;
import net.selrora.bigfishmod.market.FishMarketEntry.Availability;
import net.selrora.bigfishmod.market.FishMarketEntry.BuyData;
import net.selrora.bigfishmod.market.FishMarketEntry.Fluctuation;
import net.selrora.bigfishmod.market.FishMarketEntry.Page;
import net.selrora.bigfishmod.market.FishMarketEntry.Price;
import net.selrora.bigfishmod.market.FishMarketEntry.SellData;
import net.selrora.bigfishmod.market.FishMarketEntry.Trend;
import net.selrora.bigfishmod.market.capability.FishMarketCapabilities;
import net.selrora.bigfishmod.market.capability.FishMarketAccount;
import net.selrora.bigfishmod.networking.BigFishNetwork;
import net.selrora.bigfishmod.networking.packet.FishMarketActionPacket;
import net.minecraftforge.server.StandInHost;

class FishMarketRulesTest {
    static final StandInHost HOST = FishMarketTest.HOST;
    /**
     * Market position for resolving and opening; the trade test later removes the block here.
     */
    static final BlockPos POS = new BlockPos(720, 64, 720);

    /**
     * Base price 100 with multipliers min to max, so 0.9 to 1.1 keeps the price between 90 and
     * 110.
     */
    static FishMarketEntry buyEntry(String id, Availability availability, boolean defaultVisible, double min, double max) {
        return new FishMarketEntry(id, new ResourceLocation("bigfishmod", "meat_feed"), FishMarketEntry.Category.SUPPLY, true,
                defaultVisible, availability, new BuyData(true, 1, new Price(100), new Fluctuation(min, max, false)), null);
    }

    /**
     * Resolves only the given entries at POS against the level's current biome and time.
     */
    static List<ResolvedMarketEntry> resolve(FishMarketEntry... entries) {
        FishMarketData data = new FishMarketData();
        for (FishMarketEntry e : entries) data.put(e);
        return FishMarketResolver.resolve(HOST.level, POS, data);
    }

    /**
     * Both silver fields carry the same reward; amount is the number of items one trade takes.
     */
    static ResolvedMarketEntry sellOffer(String id, ResourceLocation item, ResourceLocation tag, int amount, long reward, Page page) {
        return new ResolvedMarketEntry(id, page, FishMarketEntry.Category.FISH, ItemStack.f_41583_, amount, reward, reward,
                Trend.STABLE, item, tag);
    }

    static long silverOf(ResolvedMarketEntry offer) {
        return offer == null ? -1 : offer.finalSilver();
    }

    /**
     * Assumes the last action-bar message is a translatable component; tests compare the key's
     * suffix.
     */
    static String lastMessage(ServerPlayer player) {
        return ((MutableComponent) player.actionBarMessages.get(player.actionBarMessages.size() - 1)).getKey();
    }

    @Test
    void offersFollowTheBiomeAndThePeriodSeed() {
        ServerPlayer player = HOST.join("MarketBiome");
        FishMarketTest.openMarket(player, POS);
        FishMarketMenu plains = (FishMarketMenu) player.f_36096_;
        // The treasure map is absent under plains and appears with a SPECIAL trend under ocean.
        assertTrue(plains.getMarketEntries().stream().noneMatch(e -> e.id().equals("treasure_map")));
        try {
            HOST.level.setBiome(new Biome(new ResourceLocation("minecraft", "ocean"), 0.5F, 0.5F, true, new MobSpawnSettings()));
            FishMarketTest.openMarket(player, POS);
            FishMarketMenu ocean = (FishMarketMenu) player.f_36096_;
            ResolvedMarketEntry map = ocean.getMarketEntries().stream().filter(e -> e.id().equals("treasure_map")).findFirst().orElseThrow();
            assertEquals(Trend.SPECIAL, map.trend());

            // Days 0-2 share one period (one price); over several periods the fluctuating price moves within its range.
            FishMarketEntry feed = buyEntry("feed", null, true, 0.9, 1.1);
            long dayZero = resolve(feed).get(0).finalSilver();
            // Tick 71999 is the last tick of day 2, still in the first period, so the price equals
            // day 0's; a period spans 72000 ticks.
            HOST.level.setDayTime(2 * 24000L + 23999L);
            assertEquals(dayZero, resolve(feed).get(0).finalSilver());
            Set<Long> prices = new HashSet<>();
            for (int period = 1; period <= 8; period++) {
                // Each iteration jumps to the start of a new period to draw a fresh price.
                HOST.level.setDayTime(period * 3 * 24000L);
                ResolvedMarketEntry offer = resolve(feed).get(0);
                prices.add(offer.finalSilver());
                assertTrue(offer.finalSilver() >= 90 && offer.finalSilver() <= 110, "price " + offer.finalSilver());
                // Within 10 of the base 100 the trend is STABLE; a cheaper price is GOOD and a
                // dearer one BAD.
                assertEquals(Math.abs(offer.finalSilver() - 100) < 10 ? Trend.STABLE
                        : offer.finalSilver() < 100 ? Trend.GOOD : Trend.BAD, offer.trend());
            }
            assertTrue(prices.size() > 1, prices.toString());
            // A fixed multiplier of 1.0 gives exactly the base price.
            assertEquals(100, resolve(buyEntry("fixed", null, true, 1.0, 1.0)).get(0).finalSilver());
        } finally {
            HOST.level.setBiome(Biome.plains());
            HOST.level.setDayTime(0L);
        }
    }

    @Test
    void availabilityRulesHideOrShowAnEntry() {
        ResourceLocation[] plains = {new ResourceLocation("minecraft", "plains")};
        ResourceLocation[] desert = {new ResourceLocation("minecraft", "desert")};
        ResourceLocation[] none = {};
        // A matching biome list shows the entry even though it is not visible by default.
        assertEquals(1, resolve(buyEntry("a", new Availability("biomes", 1.0, plains, none), false, 1, 1)).size());
        // A non-matching biome list hides the entry even though it is visible by default.
        assertEquals(0, resolve(buyEntry("b", new Availability("biomes", 1.0, desert, none), true, 1, 1)).size());
        // A chance of 0 hides the entry.
        assertEquals(0, resolve(buyEntry("c", new Availability("always", 0.0, none, none), true, 1, 1)).size());
        // Without availability rules, visibility falls to the default flag: false hides it, and
        // the weekly rule at full chance also follows the default.
        assertEquals(0, resolve(buyEntry("d", null, false, 1, 1)).size());
        assertEquals(0, resolve(buyEntry("e", new Availability("weekly", 1.0, none, none), false, 1, 1)).size());
        assertEquals(1, resolve(buyEntry("f", new Availability("weekly", 1.0, none, none), true, 1, 1)).size());
        FishMarketEntry off = buyEntry("g", null, true, 1, 1);
        // The same entry rebuilt with its fourth constructor flag false resolves to nothing.
        assertEquals(0, resolve(new FishMarketEntry("g", off.displayItem(), off.category(), false, true, null, off.buy(), null)).size());
        // A partial chance rolls once per period: every resolve in the period agrees.
        FishMarketEntry half = buyEntry("h", new Availability("always", 0.5, none, none), true, 1, 1);
        int seen = resolve(half).size();
        for (int i = 0; i < 3; i++) assertEquals(seen, resolve(half).size());
    }

    @Test
    void sellMatchingPrefersExactItemThenValuePerItemThenSmallerTradeThenId() {
        ResourceLocation minnow = new ResourceLocation("bigfishmod", "minnow_item");
        ResourceLocation tag = new ResourceLocation("bigfishmod", "test_market_fish");
        // Adds minnow to a test tag so one offer can match by tag and others by exact id.
        TagKey.create(Registries.f_256913_, tag).addIds(minnow);
        ItemStack stack = new ItemStack(FishMarketTest.item("minnow_item"));

        ResolvedMarketEntry byTag = sellOffer("tag", null, tag, 1, 50, Page.SELL);
        ResolvedMarketEntry exactLow = sellOffer("exact_low", minnow, null, 4, 8, Page.SELL);
        ResolvedMarketEntry exactHigh = sellOffer("exact_high", minnow, null, 1, 3, Page.SELL);
        ResolvedMarketEntry buyPage = sellOffer("buy", minnow, null, 1, 99, Page.BUY);
        ResolvedMarketEntry zero = sellOffer("zero", minnow, null, 1, 0, Page.SELL);
        // A tag match has priority 1.
        assertEquals(1, byTag.sellMatchPriority(stack));
        // Offers on the buy page and offers paying 0 are never chosen, leaving the tag offer.
        assertSame(byTag, ResolvedMarketEntry.findBestSellEntry(List.of(byTag, buyPage, zero), stack));
        // An exact item match wins over a tag match even though the tag offer pays 50 per item
        // against 2.
        assertSame(exactLow, ResolvedMarketEntry.findBestSellEntry(List.of(byTag, exactLow), stack));
        // Among exact matches the higher value per item wins: 3 / 1 = 3 beats 8 / 4 = 2.
        assertSame(exactHigh, ResolvedMarketEntry.findBestSellEntry(List.of(exactLow, exactHigh), stack));
        ResolvedMarketEntry sameValueSmaller = sellOffer("z_small", minnow, null, 2, 4, Page.SELL);
        ResolvedMarketEntry sameValueBigger = sellOffer("a_big", minnow, null, 4, 8, Page.SELL);
        // Both pay 2 per item, so the smaller trade of 2 wins over 4 despite its id sorting later.
        assertSame(sameValueSmaller, ResolvedMarketEntry.findBestSellEntry(List.of(sameValueBigger, sameValueSmaller), stack));
        ResolvedMarketEntry twinB = sellOffer("b", minnow, null, 1, 3, Page.SELL);
        ResolvedMarketEntry twinA = sellOffer("a", minnow, null, 1, 3, Page.SELL);
        // Fully equal offers fall back to the id, so "a" wins over "b".
        assertSame(twinA, ResolvedMarketEntry.findBestSellEntry(List.of(twinB, twinA), stack));
        // With no eligible offer, or a stack no offer matches, the result is null.
        assertNull(ResolvedMarketEntry.findBestSellEntry(List.of(buyPage, zero), stack));
        assertNull(ResolvedMarketEntry.findBestSellEntry(List.of(exactHigh), new ItemStack(ModItems.SILVER_SCALES.get())));

        FriendlyByteBuf bad = new FriendlyByteBuf(Unpooled.buffer());
        bad.m_130130_(-1);
        // A list whose leading value is -1 makes readList throw instead of reading a negative
        // count.
        assertThrows(IllegalArgumentException.class, () -> ResolvedMarketEntry.readList(bad));
    }

    @Test
    void tradesRefuseBadCountsUnknownOffersShortBalanceAndOverflow() {
        ServerPlayer player = HOST.join("MarketRefusals");
        FishMarketTest.openMarket(player, POS);
        FishMarketMenu menu = (FishMarketMenu) player.f_36096_;
        var account = player.getCapability(FishMarketCapabilities.ACCOUNT).orElseThrow(IllegalStateException::new);

        // Counts of 0 and 1000 are both refused as invalid amounts.
        FishMarketTradeService.buy(player, menu, "meat_feed", 0);
        assertTrue(lastMessage(player).endsWith("invalid_amount"));
        FishMarketTradeService.buy(player, menu, "meat_feed", 1000);
        assertTrue(lastMessage(player).endsWith("invalid_amount"));
        // A sell entry id cannot be bought.
        FishMarketTradeService.buy(player, menu, "sell_fish_fillet", 1);
        assertTrue(lastMessage(player).endsWith("entry_unavailable"));
        // A new player's balance is 0, so the purchase is refused and no feed reaches the
        // inventory.
        FishMarketTradeService.buy(player, menu, "meat_feed", 1);
        assertTrue(lastMessage(player).endsWith("not_enough_balance"));
        assertEquals(0, player.m_150109_().m_18947_(ModItems.MEAT_FEED.get()));

        // Selling: one minnow is below a whole trade of two and stays; a sale that would overflow the balance is refused.
        menu.getSellContainer().m_6836_(0, new ItemStack(FishMarketTest.item("minnow_item"), 1));
        FishMarketTradeService.sell(player, menu);
        assertTrue(lastMessage(player).endsWith("no_sellable_items"));
        assertEquals(1, menu.getSellContainer().m_8020_(0).m_41613_());
        menu.getSellContainer().m_6836_(0, new ItemStack(FishMarketTest.item("minnow_item"), 2));
        // One trade of two minnows pays 3 silver, which would carry MAX_VALUE − 1 past the limit;
        // the sale is refused with the items and balance unchanged.
        account.setSilver(Long.MAX_VALUE - 1);
        FishMarketTradeService.sell(player, menu);
        assertTrue(lastMessage(player).endsWith("balance_overflow"));
        assertEquals(2, menu.getSellContainer().m_8020_(0).m_41613_());
        assertEquals(Long.MAX_VALUE - 1, account.getSilver());
        // Slots of one offer pool into whole trades, taken in slot order: 2 + 1 minnows make one trade.
        account.setSilver(0);
        menu.getSellContainer().m_6836_(1, new ItemStack(FishMarketTest.item("minnow_item"), 1));
        // The trade takes both minnows from slot 0 first, so slot 1 keeps its single minnow and
        // the balance becomes 3.
        FishMarketTradeService.sell(player, menu);
        assertEquals(3L, account.getSilver());
        assertTrue(menu.getSellContainer().m_8020_(0).m_41619_());
        assertEquals(1, menu.getSellContainer().m_8020_(1).m_41613_());

        // Depositing past Long.MAX_VALUE keeps the scales.
        account.setSilver(Long.MAX_VALUE);
        // A golden scale at a full balance is refused with no_currency and stays in the inventory.
        player.m_150109_().m_36054_(new ItemStack(ModItems.GOLDEN_SCALES.get(), 1));
        FishMarketTradeService.deposit(player, menu);
        assertTrue(lastMessage(player).endsWith("no_currency"));
        assertEquals(1, player.m_150109_().m_18947_(ModItems.GOLDEN_SCALES.get()));

        // Without the market block the offers are gone.
        account.setSilver(1000);
        // Once the block at POS is replaced, buying is refused and the balance stays 1000.
        HOST.level.m_46597_(POS, Blocks.f_50016_.m_49966_());
        FishMarketTradeService.buy(player, menu, "meat_feed", 1);
        assertTrue(lastMessage(player).endsWith("entry_unavailable"));
        assertEquals(1000, account.getSilver());
    }

    @Test
    void depositAndWithdrawConvertScalesAndCapABundle() {
        ServerPlayer player = HOST.join("MarketBanker");
        var account = player.getCapability(FishMarketCapabilities.ACCOUNT).orElseThrow(IllegalStateException::new);
        player.m_150109_().m_36054_(new ItemStack(ModItems.COLORFUL_SCALES.get(), 1));
        player.m_150109_().m_36054_(new ItemStack(ModItems.GOLDEN_SCALES.get(), 1));
        player.m_150109_().m_36054_(new ItemStack(ModItems.SILVER_SCALES.get(), 1));
        // The asserts fit rates of 1 silver, 64 per golden and 4096 per colorful: 4096 + 64 + 1 =
        // 4161.
        assertEquals(4161L, FishMarketCurrency.depositAll(player));
        // Nothing is left to deposit, so the second call returns 0.
        assertEquals(0L, FishMarketCurrency.depositAll(player));

        account.setSilver(5000);
        // Withdrawal pays largest scales first: 5000 = 4096 + 14 × 64 + 8.
        assertEquals(5000L, FishMarketCurrency.withdrawBundle(player));
        assertEquals(1, player.m_150109_().m_18947_(ModItems.COLORFUL_SCALES.get()));
        assertEquals(14, player.m_150109_().m_18947_(ModItems.GOLDEN_SCALES.get()));
        assertEquals(8, player.m_150109_().m_18947_(ModItems.SILVER_SCALES.get()));
        // The balance is empty after the full withdrawal.
        assertEquals(0L, FishMarketCurrency.withdrawBundle(player));

        account.setSilver(300000);
        // One bundle is capped at 262144, which is 64 × 4096, leaving 300000 − 262144 = 37856 in
        // the account.
        assertEquals(262144L, FishMarketCurrency.withdrawBundle(player));
        assertEquals(37856L, account.getSilver());

        FishMarketAccount plain = new FishMarketAccount();
        // Negative deposits, additions past Long.MAX_VALUE, zero consumption and consuming more
        // than the balance are all refused; an exact consumption empties the account.
        assertFalse(plain.addSilver(-5));
        plain.setSilver(Long.MAX_VALUE);
        assertFalse(plain.addSilver(1));
        assertFalse(plain.consumeSilver(0));
        plain.setSilver(10);
        assertFalse(plain.consumeSilver(11));
        assertTrue(plain.consumeSilver(10));
        assertEquals(0L, plain.getSilver());
    }

    @Test
    void actionPacketsForAStaleOrDistantMenuAreDropped() {
        ServerPlayer player = HOST.join("MarketStale");
        FishMarketTest.openMarket(player, new BlockPos(740, 64, 740));
        FishMarketMenu menu = (FishMarketMenu) player.f_36096_;
        player.m_150109_().m_36054_(new ItemStack(ModItems.SILVER_SCALES.get(), 3));
        // A window id one past the open menu's is dropped, so the three scales stay undeposited.
        BigFishNetwork.sendToServer(new FishMarketActionPacket(menu.f_38840_ + 1, FishMarketActionPacket.Action.DEPOSIT, "", 0));
        assertEquals(0L, FishMarketCurrency.getBalance(player));
        player.m_6034_(760, 64, 760);
        // Standing at 760, 760, away from the market at 740, the packet is dropped too.
        BigFishNetwork.sendToServer(new FishMarketActionPacket(menu.f_38840_, FishMarketActionPacket.Action.DEPOSIT, "", 0));
        assertEquals(0L, FishMarketCurrency.getBalance(player));
        player.m_6034_(740.5, 64, 741.5);
        // Back beside the block with the matching window id, the deposit goes through and credits
        // 3 silver.
        BigFishNetwork.sendToServer(new FishMarketActionPacket(menu.f_38840_, FishMarketActionPacket.Action.DEPOSIT, "", 0));
        assertEquals(3L, FishMarketCurrency.getBalance(player));
    }
}
