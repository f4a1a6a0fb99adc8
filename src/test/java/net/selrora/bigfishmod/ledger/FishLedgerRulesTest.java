/*
 * Exercises the fish ledger rules directly: ratio and weight derivation, record keeping inside one
 * player ledger, claim refusal, and loading reward files. It reuses the host booted by
 * FishLedgerTest, so players, saved ledgers and the reward registry live in one server shared with
 * that class. Each test joins players under its own name so ledgers do not collide. The reward
 * file test points the global reward registry at a temporary directory, then reloads it from the
 * server's resource manager in a finally block so later tests see the normal stages again.
 */
package net.selrora.bigfishmod.ledger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;
import java.util.UUID;

import org.junit.jupiter.api.Test;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.server.StandInHost;
import net.selrora.bigfishmod.client.gui.FishLedgerMenu;
import net.selrora.bigfishmod.item.ModItems;
import net.selrora.bigfishmod.item.custom.FishLedgerItem;
import net.selrora.bigfishmod.ledger.FishLedgerSavedData.PlayerLedger;
import net.selrora.bigfishmod.ledger.FishLedgerSavedData.RecordEntry;
import net.selrora.bigfishmod.ledger.reward.LedgerRewardRegistry;

class FishLedgerRulesTest {
    /**
     * Shared with FishLedgerTest, so both classes run against the same server, level and saved
     * data.
     */
    static final StandInHost HOST = FishLedgerTest.HOST;

    @Test
    void ratioAndWeightFollowTheSpeciesRange() {
        // The ratio is the weight's position in the species' reachable range as a whole percent;
        // weightAt builds the weight that sits at a given percent.
        assertEquals(0, FishLedgerManager.resolveRatio("sardine", FishLedgerTest.weightAt("sardine", 0)));
        assertEquals(75, FishLedgerManager.resolveRatio("sardine", FishLedgerTest.weightAt("sardine", 75)));
        assertEquals(100, FishLedgerManager.resolveRatio("sardine", FishLedgerTest.weightAt("sardine", 100)));
        // Weights above the range clamp to 100 rather than reporting 250.
        assertEquals(100, FishLedgerManager.resolveRatio("sardine", FishLedgerTest.weightAt("sardine", 250)));
        // A negative weight, an unknown species and a null type all give 0 instead of failing.
        assertEquals(0, FishLedgerManager.resolveRatio("sardine", -1.0));
        assertEquals(0, FishLedgerManager.resolveRatio("no_such_fish", 1.0));
        assertEquals(0, FishLedgerManager.resolveRatio(null, 1.0));

        ItemStack fish = FishLedgerTest.trophy("sardine", 0);
        CompoundTag attributes = fish.m_41783_().m_128469_("Attributes");
        // The expected values fit base + growth × (level − 1): 2.0 + 0.5 × (5 − 1) = 4.0.
        attributes.m_128347_("WeightBase", 2.0);
        attributes.m_128347_("WeightGrowth", 0.5);
        fish.m_41783_().m_128405_("FishLevel", 5);
        assertEquals(4.0, FishLedgerManager.resolveWeight(fish), 1e-9);
        // A negative level resolves to 1, so growth adds nothing and the weight falls back to
        // WeightBase, 2.0.
        fish.m_41783_().m_128405_("FishLevel", -3);
        assertEquals(1, FishLedgerManager.resolveLevel(fish));
        assertEquals(2.0, FishLedgerManager.resolveWeight(fish), 1e-9);
        // A non-fish item weighs 0.
        assertEquals(0.0, FishLedgerManager.resolveWeight(new ItemStack(ModItems.SILVER_SCALES.get())), 1e-9);
    }

    @Test
    void recordsKeepTheHeaviestPerTypeAndTheTenNewest() {
        PlayerLedger ledger = new PlayerLedger();
        ledger.addRecord(new RecordEntry("guppy", 1, 2.0, 10, 1L));
        // An equal weight does not replace the best record, so the earlier timestamp 1 stays.
        ledger.addRecord(new RecordEntry("guppy", 1, 2.0, 10, 2L));
        assertEquals(1L, ledger.getBestRecords().get("guppy").timestamp());
        // A lighter catch is kept out of the best records; the heavier 2.5 at timestamp 4 then
        // replaces it.
        ledger.addRecord(new RecordEntry("guppy", 1, 1.0, 5, 3L));
        assertEquals(1L, ledger.getBestRecords().get("guppy").timestamp());
        ledger.addRecord(new RecordEntry("guppy", 1, 2.5, 12, 4L));
        assertEquals(4L, ledger.getBestRecords().get("guppy").timestamp());
        // Eleven more entries bring the total to fifteen; the recent list keeps only ten, newest
        // first, so index 0 holds timestamp 15.
        for (long t = 5; t <= 15; t++) ledger.addRecord(new RecordEntry("haddock", 1, 1.0, 1, t));
        assertEquals(10, ledger.getRecentRecords().size());
        assertEquals(15L, ledger.getRecentRecords().get(0).timestamp());
        // Best records are keyed by fish type, so guppy and haddock give two entries however many
        // catches were added.
        assertEquals(2, ledger.getBestRecords().size());

        // Claimed stages survive the saved data round trip.
        ledger.getClaimedRewardStages("guppy").add(20);
        // Round trip through the tag form; recent order must survive as well as claimed stages.
        PlayerLedger loaded = PlayerLedger.fromTag(ledger.toTag());
        assertEquals(Set.of(20), loaded.getClaimedRewardStages("guppy"));
        assertEquals(15L, loaded.getRecentRecords().get(0).timestamp());

        // Only fish items with fish data that are not yet recorded count.
        ServerPlayer player = HOST.join("LedgerRules");
        // Rejected because the item is not a fish.
        assertFalse(FishLedgerManager.recordIfNeeded(player, new ItemStack(ModItems.SILVER_SCALES.get())));
        // Rejected because the fish has no Attributes compound.
        assertFalse(FishLedgerManager.recordIfNeeded(player, noData()));
        ItemStack fish = FishLedgerTest.trophy("guppy", 10);
        assertTrue(FishLedgerManager.recordIfNeeded(player, fish));
        // The same stack a second time is refused, so the first successful call must leave a mark
        // on the stack itself.
        assertFalse(FishLedgerManager.recordIfNeeded(player, fish));
    }

    /**
     * A guppy trophy whose Attributes compound is removed while FishLevel stays, to test the
     * missing-data path.
     */
    static ItemStack noData() {
        ItemStack stack = FishLedgerTest.trophy("guppy", 10);
        stack.m_41783_().m_128473_("Attributes");
        return stack;
    }

    @Test
    void claimsAreRefusedForOthersAndAboveTheBestRatio() {
        ServerPlayer owner = HOST.join("LedgerClaimRules");
        ServerPlayer stranger = HOST.join("LedgerStranger");
        UUID id = owner.m_20148_();
        // Refused because nothing has been recorded for piranha yet.
        assertFalse(FishLedgerManager.claimRewardStage(owner, id, "piranha", 20));
        // 65.5 percent records a ratio of 65, so stages 20, 40 and 60 fall at or below it.
        FishLedgerManager.recordIfNeeded(owner, FishLedgerTest.trophy("piranha", 65.5));
        // With a best ratio of 65 the highest claimable stage is 60; 80 lies above it and is
        // refused.
        assertEquals(60, FishLedgerManager.getHighestClaimableStage(HOST.level, id, "piranha", 65));
        assertFalse(FishLedgerManager.claimRewardStage(owner, id, "piranha", 80));
        // Refused because this player has no guppy record.
        assertFalse(FishLedgerManager.claimRewardStage(owner, id, "guppy", 20));

        ItemStack ledger = new ItemStack(ModItems.REGISTRATION_BOARD.get());
        // The ledger item is bound to the owner and filled with preview data before the menu is
        // built from it.
        ledger.m_41784_().m_128362_(FishLedgerItem.TAG_OWNER_UUID, id);
        FishLedgerManager.fillPreviewData(ledger, id, HOST.level);
        FishLedgerMenu menu = new FishLedgerMenu(1, owner.m_150109_(), ledger);
        // Button 2000 is the claim button; a stranger's click is refused and so is an unknown
        // button id from the owner.
        assertFalse(menu.m_6366_(stranger, 2000));
        assertFalse(menu.m_6366_(owner, 2001));
        // The refused clicks must leave no claimed stages behind.
        assertTrue(FishLedgerSavedData.get(HOST.level).getLedger(id).getClaimedRewardStages("piranha").isEmpty());

        // The owner's click claims every stage up to the best ratio at once; the chest is then hidden.
        assertTrue(menu.m_6366_(owner, 2000));
        assertEquals(Set.of(20, 40, 60), FishLedgerSavedData.get(HOST.level).getLedger(id).getClaimedRewardStages("piranha"));
        // Nothing is left to claim, so a second click, a direct claim of 60 and the
        // claimable-stage lookup all come back empty.
        assertFalse(menu.m_6366_(owner, 2000));
        assertFalse(FishLedgerManager.claimRewardStage(owner, id, "piranha", 60));
        assertEquals(0, FishLedgerManager.getHighestClaimableStage(HOST.level, id, "piranha", 65));
    }

    // A reward file whose top level is no object is skipped like any broken file; the others still load.
    @Test
    void aRewardFileThatIsNoObjectIsSkipped() throws Exception {
        Path root = Files.createTempDirectory("ledgerdata");
        // Builds a one-namespace data tree in a temporary directory with two stage files.
        Path dir = Files.createDirectories(root.resolve("data/bigfishmod/fish_ledger_rewards/stages"));
        // A top-level JSON array, the kind of file that must be skipped.
        Files.writeString(dir.resolve("list.json"), "[20]");
        // A valid stage file that must still load next to the broken one.
        Files.writeString(dir.resolve("stage_20.json"), "{\"stage\": 20, \"guaranteed\": [{\"item\": \"minecraft:cod\"}]}");
        // A null parent loader keeps classpath lookups to the temporary tree, so only these two
        // files are seen.
        try (URLClassLoader loader = new URLClassLoader(new URL[]{root.toUri().toURL()}, null)) {
            LedgerRewardRegistry.INSTANCE.reloadNow(new ResourceManager.Classpath("data", loader));
            assertNotNull(LedgerRewardRegistry.INSTANCE.getStage(20));
        } finally {
            // Restores the server's own reward stages whether or not the assertion passed.
            LedgerRewardRegistry.INSTANCE.reloadNow(HOST.server.getResourceManager());
        }
    }
}
