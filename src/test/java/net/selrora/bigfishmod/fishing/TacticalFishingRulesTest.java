/*
 * Checks the rules around tactical hooks on the server side, using TacticalFishingLoopTest's host
 * and helpers. One test measures the bite wait for a fixed player seed under different rod
 * enchantments and hands. Another forces a reel success through ServerTacticalFishingData to check
 * level clamping and an unknown fish id. A third sends reel and line-broken packets for hooks the
 * sender does not own, or before the bite. The last checks that a vanilla retrieve of a biting
 * tactical hook pays nothing. Tactical mode is a client toggle shared across tests, and each cast
 * draws a new spot from the loop test's counter.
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

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.server.StandInHost;
import net.selrora.bigfishmod.client.fishing.ClientTacticalManager;
import net.selrora.bigfishmod.client.fishing.TacticalFishingHud;
import net.selrora.bigfishmod.event.ServerTacticalFishingData;
import net.selrora.bigfishmod.item.ModItems;
import net.selrora.bigfishmod.networking.BigFishNetwork;
import net.selrora.bigfishmod.networking.packet.C2STacticalLineBrokenPacket;
import net.selrora.bigfishmod.networking.packet.C2STacticalReelPacket;

class TacticalFishingRulesTest {
    /**
     * The same host object as the loop test, so both classes see one world and one client.
     */
    static final StandInHost HOST = TacticalFishingLoopTest.HOST;

    // Casts a hook for a player seeded the same way each time, and returns how many ticks until its bite.
    private static long waitTicks(ServerPlayer player, ItemStack main, ItemStack off) {
        // Both hands are set on every call, so a rod from an earlier call cannot linger in the
        // other hand.
        player.m_21008_(InteractionHand.MAIN_HAND, main);
        player.m_21008_(InteractionHand.OFF_HAND, off);
        // Reseeded to 42 each time, so the only thing that changes the wait between calls is the
        // rods.
        player.getRandom().m_188584_(42L);
        // Adding a hook for an owner registers its tactical data; the wait is its bite game time
        // minus the current game time, read before any tick passes.
        FishingHook hook = new FishingHook(player, HOST.level, 0, 0);
        HOST.level.m_7967_(hook);
        long wait = ServerTacticalFishingData.peek(hook.getId()).biteGameTime - HOST.level.getGameTime();
        // The hook is removed right away so it does not stay in the level.
        hook.m_146870_();
        return wait;
    }

    /**
     * Builds an iron rod with the given Lure and Luck of the Sea levels; a level of zero leaves
     * that enchantment off.
     */
    private static ItemStack rod(int lure, int luck) {
        ItemStack rod = new ItemStack(ModItems.IRON_FISHING_ROD.get());
        if (lure > 0) rod.m_41663_(Enchantments.FISHING_SPEED, lure);
        if (luck > 0) rod.m_41663_(Enchantments.FISHING_LUCK, luck);
        return rod;
    }

    @Test
    void biteWaitShrinksWithLureAndLuckWithinTwoToTenSeconds() {
        ServerPlayer player = TacticalFishingLoopTest.join("RulesBite");
        // The seeded wait with no enchantment lies between 100 and 200 ticks, that is 5 to 10 s at
        // 20 ticks a second.
        long plain = waitTicks(player, rod(0, 0), ItemStack.f_41583_);
        assertTrue(plain >= 100 && plain <= 200, "seeded wait " + plain);
        // Luck of the Sea 3 takes exactly 30 ticks off the plain wait, and Lure 2 takes exactly
        // 60.
        assertEquals(plain - 30, waitTicks(player, rod(0, 3), ItemStack.f_41583_));
        assertEquals(plain - 60, waitTicks(player, rod(2, 0), ItemStack.f_41583_));
        // the rod in the off hand counts when the main hand holds none; the wait never drops under 40 ticks
        assertEquals(40, waitTicks(player, ItemStack.f_41583_, rod(10, 3)));
        // With a rod in the main hand, the off-hand rod's enchantments are ignored and the wait
        // equals the plain one.
        assertEquals(plain, waitTicks(player, rod(0, 0), rod(10, 3)));

        // A hook built from its entity type alone has no owner, and no tactical data is stored for
        // it.
        FishingHook ownerless = new FishingHook(EntityType.f_20533_, HOST.level);
        HOST.level.m_7967_(ownerless);
        assertNull(ServerTacticalFishingData.peek(ownerless.getId()));
        ownerless.m_146870_();
    }

    /**
     * Seeds data for the hook with the given fish and level, marks the mini-game as started, calls
     * reel success, and returns the stacks of the item entities that appeared in the level during
     * that call.
     */
    private static List<ItemStack> reel(ServerPlayer player, FishingHook hook, String fishId, int level) {
        ServerTacticalFishingData.putHook(hook, fishId, level, player);
        ServerTacticalFishingData.peek(hook.getId()).miniGameStarted = true;
        // A snapshot of the entities present beforehand; any entity missing from it afterwards
        // counts as a drop of this reel.
        List<Entity> before = HOST.level.getAllEntitiesList();
        ServerTacticalFishingData.markReelSuccess(player, hook.getId());
        List<ItemStack> out = new ArrayList<>();
        for (Entity e : HOST.level.getAllEntitiesList()) if (e instanceof ItemEntity item && !before.contains(e)) out.add(item.m_32055_());
        return out;
    }

    /**
     * Returns the tag of the first drop whose registry key is bigfishmod:<fishId>, and fails the
     * test when there is none.
     */
    private static CompoundTag fishTag(List<ItemStack> drops, String fishId) {
        return drops.stream().filter(s -> new ResourceLocation("bigfishmod", fishId).equals(ForgeRegistries.ITEMS.getKey(s.m_41720_())))
                .findFirst().orElseThrow(() -> new AssertionError("no " + fishId + " in " + drops)).m_41783_();
    }

    @Test
    void rewardLevelIsClampedAndAnUnknownFishStillPaysLootAndXp() {
        FishingHook hook = TacticalFishingLoopTest.castIntoPool("RulesReward", 3L);
        ServerPlayer player = (ServerPlayer) hook.getPlayerOwner();

        // A level of 70 is clamped down to 50, and the max level is then also 50.
        CompoundTag big = fishTag(reel(player, hook, "minnow", 70), "minnow");
        assertEquals(50, big.m_128451_("FishLevel"));
        assertEquals(50, big.m_128451_("FishMaxLevel"));
        CompoundTag attributes = big.m_128469_("Attributes");
        for (String key : List.of("StrBase", "StrGrowth", "StamBase", "StamGrowth", "PerceptionBase", "PerceptionGrowth",
                "LuckBase", "LuckGrowth", "WeightBase", "WeightGrowth")) assertTrue(attributes.m_128441_(key), key);

        // A level of 0 is raised to 1; the max level is only checked to lie within 2..11.
        CompoundTag small = fishTag(reel(player, hook, "minnow", 0), "minnow");
        assertEquals(1, small.m_128451_("FishLevel"));
        int max = small.m_128451_("FishMaxLevel");
        assertTrue(max >= 2 && max <= 11, "max level " + max);

        int xp = player.f_36079_;
        // An id with no registered item yields no fish: there is exactly one drop, a
        // vanilla-namespace item, and the xp still rises.
        List<ItemStack> unknown = reel(player, hook, "no_such_fish", 10);
        assertEquals(1, unknown.size(), "only the fishing loot: " + unknown);
        assertEquals("minecraft", ForgeRegistries.ITEMS.getKey(unknown.get(0).m_41720_()).m_135827_());
        assertTrue(player.f_36079_ > xp);
        // Reel success by this path leaves the hook in the level, so the test removes it by hand.
        assertFalse(hook.m_213877_());
        hook.m_146870_();
    }

    // Reel and line-broken packets name a hook id: unknown ids, other players' hooks and reels before the bite change nothing.
    @Test
    void packetsOnlyActOnTheSendersOwnHookAndReelOnlyAfterTheBite() {
        // The owner casts first, and G is then pressed to turn tactical mode off on the client
        // before the bite.
        FishingHook owned = TacticalFishingLoopTest.castIntoPool("RulesOwner", 5L);
        ServerPlayer owner = (ServerPlayer) owned.getPlayerOwner();
        TacticalFishingLoopTest.pressKey(GLFW.GLFW_KEY_G);
        assertFalse(ClientTacticalManager.isTactical());
        ServerTacticalFishingData.TacticalHookData data = ServerTacticalFishingData.peek(owned.getId());
        // The server still starts the mini-game at the bite (within 220 ticks), while the client
        // ignores the start.
        for (int i = 0; i < 220 && !data.miniGameStarted; i++) HOST.tick();
        assertTrue(data.miniGameStarted);
        assertFalse(ClientTacticalManager.isMiniGameActive(), "tactical mode off: the start packet is ignored");
        assertFalse(TacticalFishingHud.isActive());

        ServerPlayer other = TacticalFishingLoopTest.join("RulesOther");
        int held = TacticalFishingLoopTest.inventory(other).size();
        // These packets are sent after RulesOther has joined, so they are checked against a sender
        // that does not own the hook; 987654 is a fixed id that the test expects to match no hook
        // data.
        BigFishNetwork.sendToServer(new C2STacticalReelPacket(owned.getId()));
        BigFishNetwork.sendToServer(new C2STacticalLineBrokenPacket(owned.getId()));
        BigFishNetwork.sendToServer(new C2STacticalReelPacket(987654));
        BigFishNetwork.sendToServer(new C2STacticalLineBrokenPacket(987654));
        // None of the four packets removed the hook or its data, or paid the other player
        // anything.
        assertFalse(owned.m_213877_());
        assertNotNull(ServerTacticalFishingData.peek(owned.getId()));
        assertEquals(held, TacticalFishingLoopTest.inventory(other).size());
        assertEquals(0, other.f_36079_);

        // The other player casts its own hook, and its bite has not come yet.
        other.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.IRON_FISHING_ROD.get()));
        other.m_21120_(InteractionHand.MAIN_HAND).m_41720_().m_7203_(HOST.level, other, InteractionHand.MAIN_HAND);
        FishingHook early = other.f_36083_;
        // A reel before the bite is ignored: the data stays and no xp is paid.
        BigFishNetwork.sendToServer(new C2STacticalReelPacket(early.getId()));
        assertNotNull(ServerTacticalFishingData.peek(early.getId()), "no reel before the bite");
        assertEquals(0, other.f_36079_);
        // A line-broken packet for the sender's own hook is honoured even before the bite, and
        // both the hook and its data are removed.
        BigFishNetwork.sendToServer(new C2STacticalLineBrokenPacket(early.getId()));
        assertTrue(early.m_213877_());
        assertNull(ServerTacticalFishingData.peek(early.getId()));

        // Cleans up the owner's hook through the server-side failure path, which removes it.
        ServerTacticalFishingData.markReelFailed(owner, owned.getId());
        assertTrue(owned.m_213877_());
    }

    // A vanilla retrieve of a biting tactical hook is cancelled: its reward comes only from the mini-game.
    @Test
    void vanillaRetrieveOfATacticalHookGivesNothing() {
        FishingHook hook = TacticalFishingLoopTest.castIntoPool("RulesVanilla", 9L);
        ServerPlayer player = (ServerPlayer) hook.getPlayerOwner();
        // Pushing the tactical bite time to Long.MAX_VALUE keeps the tactical bite from firing, so
        // the loop below waits for the hook's own bite.
        ServerTacticalFishingData.peek(hook.getId()).biteGameTime = Long.MAX_VALUE;
        // Waits up to 1500 ticks for the hook to bite.
        for (int i = 0; i < 1500 && !hook.isBiting(); i++) HOST.tick();
        assertTrue(hook.isBiting());
        List<Entity> before = HOST.level.getAllEntitiesList();
        // Using the rod while the hook bites removes the hook, yet no new item entity appears and
        // the xp stays at 0.
        player.m_21120_(InteractionHand.MAIN_HAND).m_41720_().m_7203_(HOST.level, player, InteractionHand.MAIN_HAND);
        assertTrue(hook.m_213877_());
        assertTrue(HOST.level.getAllEntitiesList().stream().noneMatch(e -> e instanceof ItemEntity && !before.contains(e)));
        assertEquals(0, player.f_36079_);
    }
}
