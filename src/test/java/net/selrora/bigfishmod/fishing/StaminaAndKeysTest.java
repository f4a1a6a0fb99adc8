/*
 * Drives the stamina and tactical-fishing loop between client and server through the host shared
 * with TacticalFishingLoopTest. Packets sent with BigFishNetwork are asserted on right after
 * sending, so the tests rely on them being handled before the send returns. stamina() reads the
 * player's capability and throws if it is missing; client() applies it on the client side. Key
 * presses come from TacticalFishingLoopTest, and a rendered frame's GuiGraphics records the drawn
 * strings and their y positions for HUD checks. Tactical mode and the theme index are client-wide,
 * so the tests note and restore them.
 */
package net.selrora.bigfishmod.fishing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.server.StandInHost;
import net.selrora.bigfishmod.capabilities.PlayerStamina;
import net.selrora.bigfishmod.capabilities.PlayerStaminaProvider;
import net.selrora.bigfishmod.client.fishing.ClientTacticalManager;
import net.selrora.bigfishmod.item.ModItems;
import net.selrora.bigfishmod.networking.BigFishNetwork;
import net.selrora.bigfishmod.networking.packet.C2SConsumeStaminaPacket;
import net.selrora.bigfishmod.networking.packet.C2SSyncReelingStatePacket;
import net.selrora.bigfishmod.networking.packet.S2CSetTacticalFishPacket;
import net.selrora.bigfishmod.networking.packet.S2CStartTacticalMiniGamePacket;
import net.selrora.bigfishmod.networking.packet.S2CSyncStaminaPacket;
import net.selrora.bigfishmod.networking.packet.ServerTacticalTracker;

class StaminaAndKeysTest {
    /**
     * Reusing that class's host means both test classes share one booted server and client.
     */
    static final StandInHost HOST = TacticalFishingLoopTest.HOST;

    static PlayerStamina stamina(Player player) {
        return player.getCapability(PlayerStaminaProvider.PLAYER_STAMINA).orElseThrow(IllegalStateException::new);
    }

    static PlayerStamina client() {
        return stamina(Minecraft.getInstance().f_91074_);
    }

    static void tick(int n) {
        for (int i = 0; i < n; i++) HOST.tick();
    }

    @Test
    void spentStaminaIsClampedAndSyncedBackToTheClient() {
        ServerPlayer player = TacticalFishingLoopTest.join("StaminaSpend");
        BigFishNetwork.sendToServer(new C2SConsumeStaminaPacket(30));
        // A freshly joined player starts at 100, so spending 30 leaves 70 on both the server and
        // the client.
        assertEquals(70, stamina(player).getStamina());
        assertEquals(70, client().getStamina());
        // Spending more than is left clamps at 0 rather than going negative.
        BigFishNetwork.sendToServer(new C2SConsumeStaminaPacket(500));
        assertEquals(0, stamina(player).getStamina());
        assertEquals(0, client().getStamina());

        // A sync packet sets the client's values directly, including the max of 40.
        BigFishNetwork.sendToPlayer(new S2CSyncStaminaPacket(30, 40), player);
        assertEquals(40, client().getMaxStamina());
    }

    @Test
    void serverTicksRegainStaminaExceptWhileReelingAndJustAfter() {
        ServerPlayer player = TacticalFishingLoopTest.join("StaminaRegen");
        BigFishNetwork.sendToServer(new C2SConsumeStaminaPacket(50));
        // Regeneration is applied once per 20 ticks: nothing after 19 ticks, then +8 on the 20th
        // while no rod is held.
        tick(19);
        assertEquals(50, stamina(player).getStamina());
        tick(1);
        assertEquals(58, stamina(player).getStamina(), "8 a second with no rod");
        assertEquals(58, client().getStamina());

        // Holding the iron rod halves the rate to 4 a second, taking 58 to 62.
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.IRON_FISHING_ROD.get()));
        tick(20);
        assertEquals(62, stamina(player).getStamina(), "4 a second with a rod in hand");

        // While the server sees the player reeling, nothing is regained. After reeling stops there
        // are 2 seconds of rest, so the next 20 ticks add nothing either.
        BigFishNetwork.sendToServer(new C2SSyncReelingStatePacket(true));
        tick(20);
        assertEquals(62, stamina(player).getStamina());
        BigFishNetwork.sendToServer(new C2SSyncReelingStatePacket(false));
        tick(20);
        assertEquals(62, stamina(player).getStamina(), "2 s of rest before regaining");
    }

    @Test
    void turningTacticalModeOffMidReelLetsStaminaRegenerate() throws InterruptedException {
        ServerPlayer player = (ServerPlayer) TacticalFishingLoopTest.castIntoPool("StaminaToggle", 5L).getPlayerOwner();
        TacticalFishingLoopTest.biteAndHoldReel();
        // Rendering a frame lets the held reel reach the server, as the next assert checks.
        Minecraft.getInstance().renderFrame(0.0F);
        assertTrue(ServerTacticalTracker.isReeling(player.getUUID()));
        // From 100, spending 30 leaves 70; toggling tactical mode off then ends the reeling.
        BigFishNetwork.sendToServer(new C2SConsumeStaminaPacket(30));
        TacticalFishingLoopTest.pressKey(GLFW.GLFW_KEY_G);
        // The 2 s of rest run on real time rather than on ticks, so the test sleeps. The 20 ticks
        // that follow give one rod-in-hand step, from 70 to 74.
        Thread.sleep(2000);
        tick(20);
        assertEquals(74, stamina(player).getStamina(), "4 a second with a rod, after 2 s of rest");
    }

    // A left release while a screen is open still ends the hold; the tension bar sits 18 px below the HUD's top, on screen.
    @Test
    void aReleaseBehindAScreenStopsReelingAndTheTensionBarIsOnScreen() throws InterruptedException {
        ServerPlayer player = (ServerPlayer) TacticalFishingLoopTest.castIntoPool("ReelRelease", 5L).getPlayerOwner();
        TacticalFishingLoopTest.biteAndHoldReel();
        Minecraft mc = Minecraft.getInstance();
        GuiGraphics g = mc.renderFrame(0.0F);
        assertTrue(ServerTacticalTracker.isReeling(player.getUUID()));
        // The expected y is half the screen height of 240, plus 50 to the HUD top, plus 18, which
        // gives 188, with a 1 px tolerance.
        assertEquals(240 / 2 + 50 + 18, g.stringYs.get(g.strings.indexOf("Tension")), 1.0F);

        // The release is sent while a screen is open, where input would otherwise go to the
        // screen. Closing the screen and rendering again pushes the state to the server.
        mc.m_91152_(new Screen(Component.m_237113_("Chat")) { });
        mc.mouseButton(GLFW.GLFW_MOUSE_BUTTON_LEFT, GLFW.GLFW_RELEASE);
        mc.m_91152_(null);
        mc.renderFrame(0.0F);
        assertFalse(ServerTacticalTracker.isReeling(player.getUUID()));
    }

    @Test
    void staminaIsSavedAndCopiedOnADeathRespawnAndTheEndReturn() {
        ServerPlayer player = TacticalFishingLoopTest.join("StaminaRespawn");
        BigFishNetwork.sendToServer(new C2SConsumeStaminaPacket(35));
        // false is an ordinary death respawn; 65 (100 minus 35) must carry over.
        ServerPlayer reborn = HOST.server.getPlayerList().respawn(player, false);
        assertEquals(65, stamina(reborn).getStamina());

        // Saving into a tag and loading it into a new player object checks that stamina is written
        // to and read from the player data.
        CompoundTag saved = reborn.saveWithoutId(new CompoundTag());
        ServerPlayer loaded = new ServerPlayer(HOST.server, HOST.level, reborn.getGameProfile());
        loaded.load(saved);
        assertEquals(65, stamina(loaded).getStamina());

        // true is the respawn on returning from the End.
        ServerPlayer fromTheEnd = HOST.server.getPlayerList().respawn(reborn, true);
        assertEquals(65, stamina(fromTheEnd).getStamina());
    }

    @Test
    void keysToggleTacticalModeSwitchTheHudThemeAndShowStamina() {
        ServerPlayer player = TacticalFishingLoopTest.join("StaminaKeys");
        boolean tactical = ClientTacticalManager.isTactical();
        TacticalFishingLoopTest.pressKey(GLFW.GLFW_KEY_G);
        assertNotEquals(tactical, ClientTacticalManager.isTactical());
        TacticalFishingLoopTest.pressKey(GLFW.GLFW_KEY_G);
        assertEquals(tactical, ClientTacticalManager.isTactical());

        int theme = ClientTacticalManager.getThemeIndex();
        TacticalFishingLoopTest.pressKey(GLFW.GLFW_KEY_H);
        // There are four themes. Each H press advances by one and wraps, so four presses return to
        // the start.
        assertEquals((theme + 1) % 4, ClientTacticalManager.getThemeIndex());
        for (int i = 0; i < 3; i++) TacticalFishingLoopTest.pressKey(GLFW.GLFW_KEY_H);
        assertEquals(theme, ClientTacticalManager.getThemeIndex());

        // O toggles the stamina readout; the sync is sent first so that the text reads 37/90.
        BigFishNetwork.sendToPlayer(new S2CSyncStaminaPacket(37, 90), player);
        TacticalFishingLoopTest.pressKey(GLFW.GLFW_KEY_O);
        assertTrue(Minecraft.getInstance().renderFrame(0.0F).strings.contains("Stamina: 37/90"));
        TacticalFishingLoopTest.pressKey(GLFW.GLFW_KEY_O);
        assertFalse(Minecraft.getInstance().renderFrame(0.0F).strings.contains("Stamina: 37/90"));
    }

    // The bite starts a round only in tactical mode with at least 10 stamina; an unknown fish still gets default stats.
    @Test
    void theBiteStartsARoundOnlyWithTacticalModeAndTenStamina() {
        ServerPlayer player = TacticalFishingLoopTest.join("StaminaStart");
        BigFishNetwork.sendToPlayer(new S2CSetTacticalFishPacket("no_such_fish", 5), player);
        assertEquals("no_such_fish", ClientTacticalManager.getCurrentFishId());
        // Tactical mode is switched off first if it is on, so the start packet that follows is
        // ignored.
        if (ClientTacticalManager.isTactical()) TacticalFishingLoopTest.pressKey(GLFW.GLFW_KEY_G);
        BigFishNetwork.sendToPlayer(new S2CStartTacticalMiniGamePacket(), player);
        assertFalse(ClientTacticalManager.isMiniGameActive());

        TacticalFishingLoopTest.pressKey(GLFW.GLFW_KEY_G);
        // With tactical mode back on, spending 91 of 100 leaves 9. That is below 10, so the start
        // is refused and the insufficient-stamina overlay is shown.
        BigFishNetwork.sendToServer(new C2SConsumeStaminaPacket(91));
        BigFishNetwork.sendToPlayer(new S2CStartTacticalMiniGamePacket(), player);
        assertFalse(ClientTacticalManager.isMiniGameActive());
        assertEquals("message.bigfishmod.stamina_insufficient",
                ((MutableComponent) Minecraft.getInstance().f_91065_.getOverlayMessage()).getKey());

        // Exactly 10 stamina is enough to start the round.
        BigFishNetwork.sendToPlayer(new S2CSyncStaminaPacket(10, 100), player);
        BigFishNetwork.sendToPlayer(new S2CStartTacticalMiniGamePacket(), player);
        assertTrue(ClientTacticalManager.isMiniGameActive());
        // Clears the unknown fish id so that later tests start without it.
        ClientTacticalManager.clearCurrentFish();
    }
}
