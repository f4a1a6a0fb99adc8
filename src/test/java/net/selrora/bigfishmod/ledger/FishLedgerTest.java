/*
 * Drives the fish ledger through the running game: picking up a fish records it, using the ledger
 * item binds its first owner and opens the menu and screen, the reward chest claims stages, and
 * the reset command clears a ledger. Helpers build trophy fish at a chosen percent of their weight
 * range, drop items onto a player, open the ledger and render a frame. The host booted here is the
 * one FishLedgerRulesTest reuses, so all ledger tests share one server and its saved data.
 */
package net.selrora.bigfishmod.ledger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Set;

import org.junit.jupiter.api.Test;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.server.StandInHost;
import net.selrora.bigfishmod.BigFishMod;
import net.selrora.bigfishmod.client.gui.FishLedgerMenu;
import net.selrora.bigfishmod.client.gui.FishLedgerScreen;
import net.selrora.bigfishmod.entity.fish.FishAttributePreset;
import net.selrora.bigfishmod.entity.fish.FishContent;
import net.selrora.bigfishmod.item.ModItems;
import net.selrora.bigfishmod.item.custom.FishLedgerItem;

class FishLedgerTest {
    /**
     * Booted once when the class loads; every player joined by these tests lives in this one host.
     */
    static final StandInHost HOST = StandInHost.boot(BigFishMod.class);

    // Weight at the given percent of the species' reachable range (level 1, so weight = WeightBase).
    static double weightAt(String type, double percent) {
        FishAttributePreset p = FishContent.DEFINITIONS.get(type).attributes();
        // The heaviest reachable weight is the top base weight plus 49 growth steps of the largest
        // growth above level 1; percent 0 gives weightMin and percent 100 gives this maximum.
        double max = p.weightMax + p.weightGrowthMax * 49.0;
        return p.weightMin + (max - p.weightMin) * percent / 100.0;
    }

    /**
     * A fish stack at level 1 with zero growth, so its weight equals WeightBase and sits exactly
     * at the given percent; the item is looked up by the type name, so type must be a registered
     * item id in this namespace.
     */
    static ItemStack trophy(String type, double percent) {
        ItemStack stack = new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("bigfishmod", type)));
        CompoundTag attributes = new CompoundTag();
        attributes.m_128347_("WeightBase", weightAt(type, percent));
        attributes.m_128347_("WeightGrowth", 0.0);
        stack.m_41784_().m_128405_("FishLevel", 1);
        stack.m_41784_().m_128365_("Attributes", attributes);
        return stack;
    }

    static FishLedgerSavedData.PlayerLedger ledger(ServerPlayer player) {
        return FishLedgerSavedData.get(HOST.level).getLedger(player.m_20148_());
    }

    static void pickUp(ServerPlayer player, ItemStack stack) {
        // Player and item entity are placed at the same spot so the single tick that follows can
        // perform the pickup.
        player.m_6034_(-2900.5, 64, 2900.5);
        HOST.level.m_7967_(new ItemEntity(HOST.level, -2900.5, 64, 2900.5, stack));
        HOST.tick();
    }

    static FishLedgerScreen useLedger(ServerPlayer player, ItemStack ledger) {
        // Using the item from the main hand must open a ledger menu on the server side and a
        // ledger screen on the client; the screen is returned for clicks.
        player.m_21008_(InteractionHand.MAIN_HAND, ledger);
        ledger.m_41720_().m_7203_(HOST.level, player, InteractionHand.MAIN_HAND);
        assertInstanceOf(FishLedgerMenu.class, player.f_36096_);
        return assertInstanceOf(FishLedgerScreen.class, Minecraft.getInstance().f_91080_);
    }

    static GuiGraphics render() {
        // The tick lets pending updates reach the client before the frame is drawn; the returned
        // graphics keep the strings drawn.
        HOST.tick();
        return Minecraft.getInstance().renderFrame(0.0F);
    }

    @Test
    void pickingUpAFishRecordsItOnce() {
        ServerPlayer player = HOST.join("LedgerPicker");
        pickUp(player, trophy("minnow", 55.5));
        int slot = 0;
        while (slot < 36 && !player.m_150109_().getItem(slot).m_150930_(trophy("minnow", 0).m_41720_())) slot++;
        ItemStack held = player.m_150109_().getItem(slot);
        assertTrue(FishLedgerManager.isRecorded(held));
        FishLedgerSavedData.RecordEntry best = ledger(player).getBestRecords().get("minnow");
        // 55.5 percent is stored as ratio 55.
        assertEquals(55, best.ratio());
        assertEquals(1, ledger(player).getRecentRecords().size());
        // The same (now marked) stack picked up again adds nothing.
        player.m_150109_().setItem(slot, ItemStack.f_41583_);
        pickUp(player, held);
        assertEquals(1, ledger(player).getRecentRecords().size());
    }

    @Test
    void usingTheLedgerBindsItsFirstOwnerAndShowsTheRecords() {
        ServerPlayer owner = HOST.join("LedgerOwner");
        // 30.5 percent gives ratio 30, so the shown reward stage is 20, the highest stage not
        // above it.
        FishLedgerManager.recordIfNeeded(owner, trophy("guppy", 30.5));
        ItemStack ledger = new ItemStack(ModItems.REGISTRATION_BOARD.get());
        FishLedgerScreen screen = useLedger(owner, ledger);
        // The first use binds the ledger to the user.
        assertEquals(owner.m_20148_(), FishLedgerItem.getOwnerUUID(ledger));
        FishLedgerMenu menu = (FishLedgerMenu) owner.f_36096_;
        assertEquals("guppy", menu.getBestRecords().get(0).getFishType());
        assertEquals(20, menu.getBestRecords().get(0).getRewardStage());
        GuiGraphics g = render();
        // The failure message lists every drawn string to help locate the owner name.
        assertTrue(g.drew("LedgerOwner"), g.strings.toString());

        ServerPlayer other = HOST.join("LedgerBorrower");
        useLedger(other, ledger);
        // A second player's use leaves the owner unchanged and opens a new screen for the
        // borrower, which is not the owner's screen.
        assertEquals(owner.m_20148_(), FishLedgerItem.getOwnerUUID(ledger));
        assertTrue(screen != Minecraft.getInstance().f_91080_);
    }

    @Test
    void theRewardChestClaimsTheStageGivesItsItemsAndShowsTheNotice() {
        ServerPlayer player = HOST.join("LedgerClaimer");
        // 45.5 percent gives ratio 45, so stages 20 and 40 are claimable.
        FishLedgerManager.recordIfNeeded(player, trophy("tilapia", 45.5));
        FishLedgerScreen screen = useLedger(player, new ItemStack(ModItems.REGISTRATION_BOARD.get()));
        int x = screen.getGuiLeft();
        int y = screen.getGuiTop();
        // Both clicks are placed relative to the screen's GUI origin, one pixel inside their
        // targets; afterwards both stages up to the ratio are claimed.
        screen.m_6375_(x + 56 + 44 + 6 + 1, y + 225 + 1, 0);
        screen.m_6375_(x + 190 + 1, y + 57 + 2 + 1, 0);
        assertEquals(Set.of(20, 40), ledger(player).getClaimedRewardStages("tilapia"));
        // At least 16 silver scales reach the inventory from the claimed stages.
        assertTrue(player.m_150109_().m_18947_(ModItems.SILVER_SCALES.get()) >= 16);
        FishLedgerMenu menu = (FishLedgerMenu) player.f_36096_;
        // The reward is hidden in the server menu and in the screen's own menu copy.
        assertFalse(menu.getBestRecords().get(0).isRewardVisible());
        assertFalse(screen.m_6262_().getBestRecords().get(0).isRewardVisible());
        GuiGraphics g = render();
        // The notice is found in any drawn string mentioning a reward or silver.
        assertTrue(g.strings.stream().anyMatch(s -> s.contains("reward") || s.contains("Silver")), g.strings.toString());
    }

    @Test
    void resetFishLedgerClearsTheRecords() {
        ServerPlayer player = HOST.join("LedgerResetter");
        // The command succeeds with status 1 even when the player has no ledger, and it does not
        // create one.
        assertEquals(1, HOST.run(player, "/resetfishledger"));
        assertNull(ledger(player));
        assertTrue(player.receivedMessages.get(player.receivedMessages.size() - 1).endsWith("You have no fish ledger records to reset."), player.receivedMessages.toString());
        FishLedgerManager.recordIfNeeded(player, trophy("haddock", 50));
        // A claimed stage is added so the reset must clear claims as well as records.
        ledger(player).getClaimedRewardStages("haddock").add(20);
        assertEquals(1, HOST.run(player, "/resetfishledger"));
        assertTrue(ledger(player).getRecentRecords().isEmpty());
        assertTrue(ledger(player).getBestRecords().isEmpty());
        assertTrue(ledger(player).getClaimedRewardStages("haddock").isEmpty());
    }
}
