/*
 * Covers the treasure map, reward pools and the captain's journal on a booted host. samples draws,
 * with the same seed that the map's level random gets, the spots the map tries, so tests can build
 * ponds exactly there before using it; useMap reseeds the level random each time so the same draws
 * repeat. The reward pool test loads a pool from a temporary data directory through its own class
 * loader, fills a container, and reloads the server's pools afterwards. The journal tests check
 * the loot on first open, that the id stays fixed, the pages of the opened book, and the fallback
 * for an id with no data.
 */
package net.selrora.bigfishmod.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Random;
import java.util.Set;

import org.junit.jupiter.api.Test;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.BookViewScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.RandomSource;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.server.StandInHost;
import net.selrora.bigfishmod.BigFishMod;
import net.selrora.bigfishmod.item.custom.Treasure.TreasureRewardPoolManager;

class TreasureAndJournalTest {
    static final StandInHost HOST = StandInHost.boot(BigFishMod.class);
    /**
     * The seed used both by samples and by the level random before each map use; the two must
     * match for samples to predict the map's spots.
     */
    static final long SEED = 0x5DEECE66DL * 7919;

    // The first n spots of the nearest search ring (128..512 blocks) the map samples for this seed.
    static BlockPos[] samples(BlockPos origin, int n) {
        Random r = new Random(SEED);
        BlockPos[] out = new BlockPos[n];
        for (int i = 0; i < n; i++) {
            // Distance 128 + nextInt(385) spans 128..512 inclusive, and the angle is uniform in
            // [0, 2π).
            int d = 128 + r.nextInt(385);
            double a = r.nextDouble() * Math.PI * 2.0D;
            // Offsets are rounded to whole blocks: d = 200 at angle 0 gives (+200, 0, +0) from the
            // origin.
            out[i] = origin.m_7918_((int) Math.round(Math.cos(a) * d), 0, (int) Math.round(Math.sin(a) * d));
        }
        return out;
    }

    static void set(BlockPos p, int y, Block b) {
        // Keeps the x and z of p and replaces its y.
        HOST.level.m_7731_(new BlockPos(p.m_123341_(), y, p.m_123343_()), b.m_49966_(), 3);
    }

    // dirt at 59, sand floor at 60, water from 61 up
    static void pond(BlockPos p, int depth, Block under) {
        set(p, 59, under);
        set(p, 60, Blocks.f_49992_);
        // Places depth water blocks from y 61 upward: a depth of 6 fills 61..66.
        for (int y = 61; y < 61 + depth; y++) set(p, y, Blocks.f_49990_);
    }

    static ItemStack useMap(ServerPlayer player, Level level) {
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.TREASURE_MAP.get()));
        // Reseeded to SEED so the map's draws line up with samples.
        HOST.level.f_46441_.m_188584_(SEED);
        // Returns the stack from the use result: the map item itself when use fails, a filled map
        // when it succeeds, as the tests check.
        return ModItems.TREASURE_MAP.get().m_7203_(level, player, InteractionHand.MAIN_HAND).m_19095_();
    }

    static String lastActionBar(ServerPlayer player) {
        // The key of the newest action bar message.
        return ((MutableComponent) player.actionBarMessages.get(player.actionBarMessages.size() - 1)).getKey();
    }

    @Test
    void treasureMapBuriesAFilledChestAndGivesTheMap() {
        ServerPlayer player = HOST.join("MapReader");
        // Moved far from the spots used by other tests, so their ponds are out of the 512-block
        // search range.
        player.m_6034_(20000.5, 64, 20000.5);
        // The first sample is made into a 6-deep pond for the map to pick.
        BlockPos spot = samples(player.m_20183_(), 1)[0];
        pond(spot, 6, Blocks.f_50493_);
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.TREASURE_MAP.get()));
        HOST.level.f_46441_.m_188584_(SEED);
        // Uses the map through the client's game mode for the client player, the way a click
        // would, rather than calling the item directly.
        Minecraft.m_91087_().f_91072_.m_233721_(Minecraft.m_91087_().f_91074_, InteractionHand.MAIN_HAND);
        ItemStack map = player.m_21120_(InteractionHand.MAIN_HAND);
        // The chest is expected at y 59, where the pond's under block was placed.
        BlockPos chestPos = new BlockPos(spot.m_123341_(), 59, spot.m_123343_());
        assertTrue(HOST.level.m_7702_(chestPos) instanceof ChestBlockEntity);
        ChestBlockEntity chest = (ChestBlockEntity) HOST.level.m_7702_(chestPos);
        Set<String> pool = Set.of("minecraft:gold_ingot", "minecraft:emerald", "bigfishmod:golden_scales",
                "bigfishmod:ocean_gem", "bigfishmod:oceanic_commemorative_coin");
        int filled = 0;
        for (int i = 0; i < chest.m_6643_(); i++) {
            ItemStack s = chest.m_8020_(i);
            if (s.m_41619_()) continue;
            filled++;
            assertTrue(pool.contains(ForgeRegistries.ITEMS.getKey(s.m_41720_()).toString()), s.toString());
        }
        // Three to five non-empty slots, each holding an item from the five-item pool.
        assertTrue(filled >= 3 && filled <= 5, "filled " + filled);
        assertTrue(map.m_150930_(Items.f_42573_));
        // The first decoration on the filled map marks the chest's x and z.
        CompoundTag deco = map.m_41783_().m_128437_("Decorations", 10).m_128728_(0);
        assertEquals(chestPos.m_123341_(), (int) deco.m_128459_("x"));
        assertEquals(chestPos.m_123343_(), (int) deco.m_128459_("z"));
        assertEquals("Treasure Map", map.m_41786_().getString());
        assertEquals("message.bigfishmod.treasure_map.created", lastActionBar(player));
    }

    // An entry naming an unknown item is skipped, so every roll of the pool gives the known item.
    @Test
    void rewardEntriesForUnknownItemsAreSkipped() throws Exception {
        // Lays out a data pack in a temp dir: data/bigfishmod/bigfish_reward_pools/test_pool.json.
        Path root = Files.createTempDirectory("treasuredata");
        Path dir = Files.createDirectories(root.resolve("data/bigfishmod/bigfish_reward_pools"));
        // The unknown item has weight 100 against the known item's default weight, so if it were
        // not skipped most rolls would land on it; with min_rolls 4, four slots must hold the
        // known item.
        Files.writeString(dir.resolve("test_pool.json"), "{\"min_rolls\": 4, \"entries\": ["
                + "{\"item\": \"bigfishmod:no_such_item\", \"weight\": 100}, {\"item\": \"minecraft:emerald\"}]}");
        // A null parent means the loader sees only the temp dir, so test_pool is the only pool
        // found.
        try (URLClassLoader loader = new URLClassLoader(new URL[]{root.toUri().toURL()}, null)) {
            new TreasureRewardPoolManager().reloadNow(new ResourceManager.Classpath("data", loader));
            SimpleContainer chest = new SimpleContainer(27);
            TreasureRewardPoolManager.fillContainer(chest, new ResourceLocation("bigfishmod", "test_pool"), RandomSource.m_216335_(1));
            int filled = 0;
            for (int i = 0; i < chest.m_6643_(); i++) if (chest.m_8020_(i).m_150930_(Items.f_42616_)) filled++;
            // Exactly four matching slots, in line with min_rolls 4.
            assertEquals(4, filled);
        } finally {
            // Reloads from the server's resources so later tests see the real pools again.
            new TreasureRewardPoolManager().reloadNow(HOST.server.getResourceManager());
        }
    }

    @Test
    void treasureSpotSearchRules() {
        ServerPlayer player = HOST.join("MapRules");
        // A level built under a different dimension key, where the map must stay as it is.
        ServerLevel nether = new ServerLevel(HOST.server, Level.f_46429_, 1L, null);
        ItemStack kept = useMap(player, nether);
        assertTrue(kept.m_150930_(ModItems.TREASURE_MAP.get()));
        assertEquals("message.bigfishmod.treasure_map.wrong_dimension", lastActionBar(player));

        // No water has been built around this spot, so the map stays and reports no target.
        player.m_6034_(-40000.5, 64, -40000.5);
        assertTrue(useMap(player, HOST.level).m_150930_(ModItems.TREASURE_MAP.get()));
        assertEquals("message.bigfishmod.treasure_map.no_target", lastActionBar(player));

        // bedrock under the floor is refused, shallow water loses to deep water further on
        player.m_6034_(-60000.5, 64, 60000.5);
        BlockPos[] s = samples(player.m_20183_(), 6);
        // Of the first six samples, only 0, 1 and 4 are built: s[0] is 6 deep on a refused block,
        // s[1] is 1 deep and s[4] is 5 deep, so the chest must go to s[4].
        pond(s[0], 6, Blocks.f_50752_);
        pond(s[1], 1, Blocks.f_50493_);
        pond(s[4], 5, Blocks.f_50493_);
        assertTrue(useMap(player, HOST.level).m_150930_(Items.f_42573_));
        assertFalse(HOST.level.m_8055_(new BlockPos(s[1].m_123341_(), 59, s[1].m_123343_())).m_60713_(Blocks.f_50087_));
        assertTrue(HOST.level.m_8055_(new BlockPos(s[4].m_123341_(), 59, s[4].m_123343_())).m_60713_(Blocks.f_50087_));

        // with no water spot at all, a sand shore next to water is taken (first shore attempt = 65th sample)
        player.m_6034_(60000.5, 64, -60000.5);
        // Index 64 is the 65th sample; the 64 before it find no water, so the shore pass starts
        // here, with water three blocks east at y 60.
        BlockPos shore = samples(player.m_20183_(), 65)[64];
        set(shore, 59, Blocks.f_50493_);
        set(shore, 60, Blocks.f_49992_);
        set(shore.m_7918_(3, 0, 0), 60, Blocks.f_49990_);
        useMap(player, HOST.level);
        assertTrue(HOST.level.m_8055_(new BlockPos(shore.m_123341_(), 59, shore.m_123343_())).m_60713_(Blocks.f_50087_));
    }

    static List<ItemEntity> dropsNear(ServerPlayer player) {
        // Live item entities inside the player's box grown by 2 blocks on each side.
        return HOST.level.m_6443_(ItemEntity.class, player.m_20191_().m_82400_(2), e -> e.m_6084_());
    }

    @Test
    void captainsJournalGivesLootOnceAndOpensTheBook() {
        ServerPlayer player = HOST.join("JournalReader");
        player.m_6034_(300.5, 64, 300.5);
        ItemStack journal = new ItemStack(ModItems.OLD_CAPTAINS_JOURNAL.get());
        player.m_21008_(InteractionHand.MAIN_HAND, journal);
        // One tick with the journal held, after which it carries the JournalId read next.
        HOST.tick();
        String id = journal.m_41783_().m_128461_("JournalId");
        ModItems.OLD_CAPTAINS_JOURNAL.get().m_7203_(HOST.level, player, InteractionHand.MAIN_HAND);
        List<ItemEntity> drops = dropsNear(player);
        assertFalse(drops.isEmpty());
        // The drops are removed so that the second open can be checked for new ones.
        drops.forEach(ItemEntity::m_146870_);
        HOST.tick();
        assertEquals(id, journal.m_41783_().m_128461_("JournalId"));
        // Ids end in a number from 1 to 35.
        assertTrue(id.matches("bigfishmod:old_captains_journal_([1-9]|[12][0-9]|3[0-5])"), id);
        // The FirstOpen flag is false after the first open.
        assertFalse(journal.m_41783_().m_128471_("FirstOpen"));
        assertEquals("message.bigfishmod.old_captains_journal.first_open", lastActionBar(player));
        BookViewScreen book = (BookViewScreen) Minecraft.m_91087_().f_91080_;
        // Pages come from the asset named after the id's path: old_captains_journal_7 maps to
        // /assets/bigfishmod/journals/en_us/old_captains_journal_7.json.
        String asset = "/assets/bigfishmod/journals/en_us/" + id.substring(id.indexOf(':') + 1) + ".json";
        JsonObject text = JsonParser.parseReader(new InputStreamReader(getClass().getResourceAsStream(asset), StandardCharsets.UTF_8)).getAsJsonObject();
        assertEquals(text.getAsJsonArray("pages").size(), book.getPageCount());
        assertEquals(text.getAsJsonArray("pages").get(0).getAsString(), book.getPageText(0));

        // The screen is closed so that the second open must open a new book.
        Minecraft.m_91087_().m_91152_(null);
        ModItems.OLD_CAPTAINS_JOURNAL.get().m_7203_(HOST.level, player, InteractionHand.MAIN_HAND);
        // A second open gives no new drops, keeps the same id and opens the book again.
        assertTrue(dropsNear(player).isEmpty());
        HOST.tick();
        assertEquals(id, journal.m_41783_().m_128461_("JournalId"));
        assertTrue(Minecraft.m_91087_().f_91080_ instanceof BookViewScreen);
    }

    @Test
    void journalWithoutDataFallsBackToTheCoin() {
        ServerPlayer player = HOST.join("JournalFallback");
        player.m_6034_(-300.5, 64, 300.5);
        ItemStack journal = new ItemStack(ModItems.OLD_CAPTAINS_JOURNAL.get());
        // Id 99 lies outside 1..35, and FirstOpen is set to true so the first-open reward runs.
        journal.m_41784_().m_128359_("JournalId", "bigfishmod:old_captains_journal_99");
        journal.m_41784_().m_128379_("FirstOpen", true);
        player.m_21008_(InteractionHand.MAIN_HAND, journal);
        ModItems.OLD_CAPTAINS_JOURNAL.get().m_7203_(HOST.level, player, InteractionHand.MAIN_HAND);
        List<ItemEntity> drops = dropsNear(player);
        assertEquals(1, drops.size());
        // The only drop is a commemorative coin, and the first page of the book must contain
        // "Missing".
        assertTrue(drops.get(0).m_32055_().m_150930_(ModItems.OCEANIC_COMMEMORATIVE_COIN.get()));
        HOST.tick();
        BookViewScreen book = (BookViewScreen) Minecraft.m_91087_().f_91080_;
        assertTrue(book.getPageText(0).contains("Missing"), book.getPageText(0));
    }
}
