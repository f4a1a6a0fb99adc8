/*
 * Drives the tactical fishing loop end to end against a booted host. castIntoPool builds a pool on
 * a spot of its own, seats a seeded player with an iron rod and tactical mode on, and casts.
 * biteAndHoldReel ticks the server until the bite opens the HUD round, renders frames until input
 * is allowed, and then holds the left mouse button. The win test renders until progress reaches 1
 * or the hook is gone, then checks the target fish, the loot and the xp; the break test renders in
 * 100 ms steps until the line snaps. HOST and the spots counter are shared with the rules tests,
 * which call these helpers.
 */
package net.selrora.bigfishmod.fishing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.server.StandInHost;
import net.selrora.bigfishmod.BigFishMod;
import net.selrora.bigfishmod.capabilities.PlayerStaminaProvider;
import net.selrora.bigfishmod.client.fishing.ClientTacticalManager;
import net.selrora.bigfishmod.client.fishing.TacticalFishingHud;
import net.selrora.bigfishmod.event.ServerTacticalFishingData;
import net.selrora.bigfishmod.item.ModItems;
import net.selrora.bigfishmod.networking.packet.ServerTacticalTracker;

class TacticalFishingLoopTest {
    /**
     * Booted once when the class loads; TacticalFishingRulesTest reuses this same host, so the
     * level blocks, the joined players and the client state carry over between the two classes.
     */
    static final StandInHost HOST = StandInHost.boot(BigFishMod.class);

    /**
     * Counts casts made through castIntoPool in this JVM and is never reset, so each cast gets a
     * fresh x offset even across test classes.
     */
    private static int spots;

    // A player joins with no screen open (keys and the HUD go to an open screen first).
    static ServerPlayer join(String name) {
        Minecraft.getInstance().m_91152_(null);
        return HOST.join(name);
    }

    // A player on a spot of its own (so no other player picks up its catch), dry (a long wait would drown it),
    // facing a pool, with a rod in hand and tactical mode on (G), casts.
    static FishingHook castIntoPool(String name, long seed) {
        // Spots are 64 blocks apart along x: the first cast sits at x0 = 1000, the second at 1064,
        // the third at 1128.
        int x0 = 1000 + 64 * spots++;
        // Builds the pool as a box 5 wide (x0-2..x0+2), 5 high (y 61..65) and 9 deep (z 2..10);
        // the player stands at z 0.5, so the box starts two blocks in front of it.
        for (int x = -2; x <= 2; x++)
            for (int y = -3; y <= 1; y++)
                for (int z = 2; z <= 10; z++) HOST.level.m_46597_(new BlockPos(x0 + x, 64 + y, z), Blocks.f_49990_.m_49966_());
        ServerPlayer player = join(name);
        // z 0.5 lies outside the pool's z range 2..10, which keeps the player out of the water
        // during long waits.
        player.m_6034_(x0 + 0.5, 64, 0.5);
        // Seeding the player's random makes the draws that follow the cast repeat for a given
        // seed, which the rules test relies on when it compares bite waits.
        player.getRandom().m_188584_(seed);
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.IRON_FISHING_ROD.get()));
        // Tactical mode is a client toggle that outlives a test; pressing G only when it is off
        // keeps a second cast from switching it off again.
        if (!ClientTacticalManager.isTactical()) pressKey(GLFW.GLFW_KEY_G);
        // Uses the held rod the way a player would; the cast must leave a hook on the player, and
        // the assertion checks this before the hook is returned.
        player.m_21120_(InteractionHand.MAIN_HAND).m_41720_().m_7203_(HOST.level, player, InteractionHand.MAIN_HAND);
        assertNotNull(player.f_36083_);
        return player.f_36083_;
    }

    /**
     * A press followed by a release, so the key counts as one tap and is not left held for later
     * tests.
     */
    static void pressKey(int key) {
        Minecraft.getInstance().keyPress(key, GLFW.GLFW_PRESS);
        Minecraft.getInstance().keyPress(key, GLFW.GLFW_RELEASE);
    }

    // Server ticks until the bite starts the HUD round, then frames until reeling is allowed, then holds reel.
    static void biteAndHoldReel() throws InterruptedException {
        // Ticks the server at most 220 times and stops as soon as the round opens; the rules test
        // bounds an unenchanted bite wait to 100..200 ticks, so 220 leaves some margin.
        for (int i = 0; i < 220 && !TacticalFishingHud.isActive(); i++) HOST.tick();
        assertTrue(TacticalFishingHud.isActive(), "the bite should start the HUD round");
        // Four frames 100 ms apart, about 0.4 s of wall time, so the HUD's time-based gate has
        // opened before input is checked.
        for (int i = 0; i < 4; i++) {
            Thread.sleep(100);
            Minecraft.getInstance().renderFrame(0.0F);
        }
        assertTrue(TacticalFishingHud.isInputAllowed());
        // The button is pressed but never released here; callers keep rendering frames while it
        // stays held.
        Minecraft.getInstance().mouseButton(GLFW.GLFW_MOUSE_BUTTON_LEFT, GLFW.GLFW_PRESS);
    }

    /**
     * Collects the non-empty stacks of every slot, in slot order.
     */
    static List<ItemStack> inventory(ServerPlayer player) {
        List<ItemStack> out = new ArrayList<>();
        for (int i = 0; i < player.m_150109_().getContainerSize(); i++) if (!player.m_150109_().getItem(i).m_41619_()) out.add(player.m_150109_().getItem(i));
        return out;
    }

    @Test
    void castBiteAndFullProgressGiveLootTargetFishAndXp() throws InterruptedException {
        FishingHook hook = castIntoPool("LoopWin", 7L);
        ServerPlayer player = (ServerPlayer) hook.getPlayerOwner();
        // The hook's server data is captured before reeling, because success removes it (this is
        // asserted further down).
        ServerTacticalFishingData.TacticalHookData data = ServerTacticalFishingData.peek(hook.getId());
        assertNotNull(data);
        // The client must have been told which fish the server picked for this hook.
        assertEquals(data.fishId, ClientTacticalManager.getCurrentFishId());

        biteAndHoldReel();
        assertTrue(data.miniGameStarted);
        // Renders frames with reel held until the hook is gone or progress reaches 1; the
        // 5000-frame limit is only a cap.
        for (int i = 0; i < 5000 && Minecraft.getInstance().f_91074_.f_36083_ != null && TacticalFishingHud.getCurrentProgress() < 1.0F; i++) {
            Minecraft.getInstance().renderFrame(0.0F);
        }
        assertTrue(hook.m_213877_(), "the hook is reeled in");
        assertNull(ServerTacticalFishingData.peek(hook.getId()));
        // Forty server ticks pass before the inventory is read, giving rewards spawned in the
        // world time to arrive.
        for (int i = 0; i < 40; i++) HOST.tick();

        List<ItemStack> items = inventory(player);
        // The target fish is the stack whose registry key is bigfishmod:<fishId>.
        ItemStack fish = items.stream()
                .filter(s -> new ResourceLocation("bigfishmod", data.fishId).equals(ForgeRegistries.ITEMS.getKey(s.m_41720_())))
                .findFirst().orElseThrow(() -> new AssertionError("no target fish in " + items));
        CompoundTag tag = fish.m_41783_();
        assertEquals(data.level, tag.m_128451_("FishLevel"));
        // The max level must be strictly above the level caught.
        assertTrue(tag.m_128451_("FishMaxLevel") > data.level);
        assertTrue(tag.m_128469_("Attributes").m_128441_("WeightBase"));
        // Any one of these four vanilla items counts as the regular fishing loot.
        assertTrue(items.stream().anyMatch(s -> s.m_150930_(Items.f_42526_) || s.m_150930_(Items.f_42527_)
                || s.m_150930_(Items.f_42528_) || s.m_150930_(Items.f_42529_)), "fishing loot in " + items);
        assertTrue(player.f_36079_ > 0, "xp");
    }

    // Reeling without rest: tension reaches full after about 7 s, the line breaks; stamina spent on the way is synced back.
    @Test
    void fullTensionBreaksTheLineWithNoRewardAndNoHook() throws InterruptedException {
        FishingHook hook = castIntoPool("LoopBreak", 11L);
        ServerPlayer player = (ServerPlayer) hook.getPlayerOwner();
        Minecraft mc = Minecraft.getInstance();
        biteAndHoldReel();
        // At most 120 frames at 100 ms each, about 12 s of wall time, which leaves room over the
        // roughly 7 s it takes to reach full tension.
        for (int i = 0; i < 120 && !hook.m_213877_(); i++) {
            Thread.sleep(100);
            mc.renderFrame(0.0F);
        }
        assertTrue(hook.m_213877_(), "the broken line discards the hook");
        assertNull(ServerTacticalFishingData.peek(hook.getId()));
        // The break is shown on the client overlay under the line_broken key.
        assertEquals("message.bigfishmod.line_broken", ((MutableComponent) mc.f_91065_.getOverlayMessage()).getKey());
        assertTrue(TacticalFishingHud.getCurrentProgress() < 1.0F);
        int server = player.getCapability(PlayerStaminaProvider.PLAYER_STAMINA).orElseThrow(IllegalStateException::new).getStamina();
        int client = mc.f_91074_.getCapability(PlayerStaminaProvider.PLAYER_STAMINA).orElseThrow(IllegalStateException::new).getStamina();
        // The server stamina must be at most 60 after the break, and the client copy must equal
        // it, which shows that the stamina spent was synced.
        assertTrue(server <= 60, "about 8 stamina a second spent, left " + server);
        assertEquals(server, client);
        assertFalse(ServerTacticalTracker.isReeling(player.getUUID()));

        for (int i = 0; i < 40; i++) HOST.tick();
        // After 40 more ticks the rod must be the only stack, so neither a fish nor loot reached
        // the player.
        assertEquals(1, inventory(player).size(), "only the rod: " + inventory(player));
        assertEquals(0, player.f_36079_);
        assertNull(player.f_36083_);
    }
}
