/*
 * Exercises the mod's food and magic items on a booted host. eat puts an item in the main hand,
 * sets food to 10, starts using it, ticks until the use ends and returns what is left in hand. The
 * tests cover the curry's effects and its bowl, the food-effects config command with its file
 * write, a chance effect across fixed seeds, three magic items with their cooldown and wear, and
 * the lucky star's outcome bands. seedFor looks for a seed whose first java.util.Random float,
 * times 100, falls in a band, and useStar seeds the level random with that seed so each band can
 * be reached on purpose.
 */
package net.selrora.bigfishmod.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;
import java.util.Random;

import org.junit.jupiter.api.Test;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.TextColor;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.server.StandInHost;
import net.selrora.bigfishmod.BigFishMod;
import net.selrora.bigfishmod.api.BuffMessageUtil;
import net.selrora.bigfishmod.config.BigFishCommonConfig;
import net.selrora.bigfishmod.effect.ModEffects;

class DishAndMagicItemTest {
    /**
     * Shared by every test in this class, so players joined by earlier tests stay in the level.
     */
    static final StandInHost HOST = StandInHost.boot(BigFishMod.class);

    static ItemStack eat(ServerPlayer player, Item item) {
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(item));
        // Food is set to 10 so that the item can be eaten, and the end level can be checked
        // against a known start.
        player.m_36324_().setFoodLevel(10);
        item.m_7203_(HOST.level, player, InteractionHand.MAIN_HAND);
        // Ticks while the player is still using the item, at most 40 times.
        for (int i = 0; i < 40 && player.m_6117_(); i++) HOST.tick();
        // Returns the stack left in hand after eating, such as a bowl.
        return player.m_21120_(InteractionHand.MAIN_HAND);
    }

    @Test
    void eatingACurryGivesItsEffectsAndTheBowl() {
        ServerPlayer player = HOST.join("DishEater");
        ItemStack left = eat(player, ModItems.FISH_CURRY.get());
        assertTrue(left.m_150930_(Items.f_42399_), left.toString());
        assertTrue(player.m_21023_(ModEffects.WARM_CURRENT.get()));
        assertTrue(player.m_21023_(ModEffects.FRENZY.get()));
        // Eating the curry from a food level of 10 ends at 20.
        assertEquals(20, player.m_36324_().getFoodLevel());

        // fish balls, a vanilla bowl food that swaps the held stack for the bowl, stack to one
        assertEquals(1, new ItemStack(ModItems.FISH_BALLS.get()).getMaxStackSize());
        assertTrue(eat(player, ModItems.FISH_BALLS.get()).m_150930_(Items.f_42399_));
    }

    @Test
    void foodEffectsCommandSwitchesSavesAndReports() throws Exception {
        ServerPlayer player = HOST.join("DishConfig");
        try {
            // The command returns 1, and the change must show both in the live value and in the
            // saved config file.
            assertEquals(1, HOST.run(player, "/bigfish config foodEffects false"));
            assertFalse(BigFishCommonConfig.ENABLE_FOOD_EFFECTS.get());
            assertTrue(Files.readString(BigFishCommonConfig.COMMON_CONFIG.getFile()).contains("enableFoodEffects = false"));
            HOST.run(player, "/bigfish config foodEffects get");
            assertTrue(player.receivedMessages.get(player.receivedMessages.size() - 1).contains("currently disabled"), player.receivedMessages.toString());
            eat(player, ModItems.FISH_CURRY.get());
            assertFalse(player.m_21023_(ModEffects.WARM_CURRENT.get()));
            assertFalse(player.m_21023_(ModEffects.FRENZY.get()));
        } finally {
            HOST.run(player, "/bigfish config foodEffects true");
        }
        assertTrue(BigFishCommonConfig.ENABLE_FOOD_EFFECTS.get());
        // a chance-0.3 effect fires for some seeds and not for others
        int fired = 0;
        for (long seed = 0; seed < 20; seed++) {
            // Each seed is multiplied by the same constant that seedFor uses before it is set on
            // the level random.
            HOST.level.f_46441_.m_188584_(seed * 0x9E3779B97F4A7C15L);
            // The effect is removed first so that a hit left over from an earlier seed is not
            // counted again.
            player.m_21195_(MobEffects.f_19612_);
            eat(player, ModItems.BELUGA_STURGEON_MEAT.get());
            if (player.m_21023_(MobEffects.f_19612_)) fired++;
        }
        assertTrue(fired > 0 && fired < 20, "fired " + fired);
    }

    @Test
    void oceanGemBreezeAndPendantGiveTheirEffects() {
        ServerPlayer player = HOST.join("MagicUser");
        // Items and the effect each one must give are paired by index.
        Item[] items = {ModItems.OCEAN_GEM.get(), ModItems.SEA_BREEZE_ESSENCE.get(), ModItems.AZURE_EYED_SILVER_PENDANT.get()};
        MobEffect[] marks = {MobEffects.f_19608_, MobEffects.f_19591_, MobEffects.f_19621_};
        for (int i = 0; i < items.length; i++) {
            player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(items[i]));
            // Each use must succeed, give its paired effect and leave one point of damage on the
            // stack.
            assertTrue(items[i].m_7203_(HOST.level, player, InteractionHand.MAIN_HAND).m_19089_().m_19077_());
            assertTrue(player.m_21023_(marks[i]), items[i].toString());
            assertEquals(1, player.m_21120_(InteractionHand.MAIN_HAND).m_41773_());
        }
        // After the three uses, f_19611_ is present at amplifier 1.
        assertEquals(1, player.m_21124_(MobEffects.f_19611_).m_19564_());
    }

    @Test
    void magicItemRefusesDuringCooldownAndBreaksWhenWornOut() {
        ServerPlayer player = HOST.join("MagicWearer");
        Item gem = ModItems.OCEAN_GEM.get();
        ItemStack stack = new ItemStack(gem);
        player.m_21008_(InteractionHand.MAIN_HAND, stack);
        // The first use starts the cooldown; the call that follows must clear the effect it gave,
        // since the next two asserts only hold if the refused use gives nothing.
        gem.m_7203_(HOST.level, player, InteractionHand.MAIN_HAND);
        player.m_21219_();
        // While the cooldown runs, use is refused: no effect is given and the damage stays at 1.
        assertFalse(gem.m_7203_(HOST.level, player, InteractionHand.MAIN_HAND).m_19089_().m_19077_());
        assertFalse(player.m_21023_(MobEffects.f_19608_));
        assertEquals(1, stack.m_41773_());
        // Two more uses, each after m_41527_ on the gem, wear the stack out, so after three uses
        // in all it is empty.
        for (int i = 0; i < 2; i++) {
            player.m_36335_().m_41527_(gem);
            gem.m_7203_(HOST.level, player, InteractionHand.MAIN_HAND);
        }
        assertTrue(stack.m_41619_());
    }

    /**
     * The effects counted as harmful in the lucky star table; the distinct() call below keeps a
     * repeated entry from being counted twice.
     */
    static final List<MobEffect> NEGATIVE = List.of(MobEffects.f_19597_, MobEffects.f_19599_, MobEffects.f_19615_,
            MobEffects.f_19613_, MobEffects.f_19614_, MobEffects.f_19610_, MobEffects.f_19612_, MobEffects.f_19604_, MobEffects.f_19590_);

    /**
     * Linear search from s = 1 that returns s times the constant for the first s whose first
     * nextFloat, times 100, lies in [lo, hi).
     */
    static long seedFor(float lo, float hi) {
        for (long s = 1; ; s++) {
            float roll = new Random(s * 0x9E3779B97F4A7C15L).nextFloat() * 100;
            if (roll >= lo && roll < hi) return s * 0x9E3779B97F4A7C15L;
        }
    }

    /**
     * Runs m_21219_ and resets the star's cooldown so each use starts fresh, puts a new star in
     * hand, seeds the level random, uses the star and returns the newest chat message.
     */
    static Component useStar(ServerPlayer player, long seed) {
        player.m_21219_();
        player.m_36335_().m_41527_(ModItems.LUCKY_STAR.get());
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.LUCKY_STAR.get()));
        HOST.level.f_46441_.m_188584_(seed);
        ModItems.LUCKY_STAR.get().m_7203_(HOST.level, player, InteractionHand.MAIN_HAND);
        return player.chatMessages.get(player.chatMessages.size() - 1);
    }

    @Test
    void luckyStarJackpotReachesTheClientAsAPopup() {
        ServerPlayer player = HOST.join("StarJackpot");
        // A roll in [85, 90) selects the jackpot band.
        Component msg = useStar(player, seedFor(85, 90));
        // One tick lets the server's message reach the client overlay.
        HOST.tick();
        assertEquals("message.bigfishmod.lucky_star.jackpot", ((MutableComponent) msg).getKey());
        Component popup = Minecraft.m_91087_().f_91065_.getOverlayMessage();
        assertTrue(popup != null && popup.getString().equals("Jackpot! The lucky star shines on you!"), String.valueOf(popup));
        // Counts how many of these sixteen effects are active at amplifier 2; the jackpot must
        // give at least two.
        long strong = List.of(MobEffects.f_19596_, MobEffects.f_19598_, MobEffects.f_19600_, MobEffects.f_19605_, MobEffects.f_19611_,
                MobEffects.f_19621_, MobEffects.f_19607_, MobEffects.f_19617_, MobEffects.f_19606_, MobEffects.f_19616_, MobEffects.f_19618_,
                MobEffects.f_19595_, MobEffects.f_19608_, MobEffects.f_19593_, MobEffects.f_19603_, MobEffects.f_19592_).stream()
                .filter(e -> player.m_21023_(e) && player.m_21124_(e).m_19564_() == 2).count();
        assertTrue(strong >= 2, "strong " + strong);
        // Using the star costs one point of damage.
        assertEquals(1, player.m_21120_(InteractionHand.MAIN_HAND).m_41773_());
    }

    @Test
    void luckyStarOutcomeTableAndStyles() {
        ServerPlayer player = HOST.join("StarTable");
        // Each row holds a roll range, a message key suffix, a colour and a bold flag; the range
        // 85..90 is left to the jackpot test.
        Object[][] bands = {
                {0f, 35f, "positive_minor", ChatFormatting.GREEN, false},
                {35f, 55f, "positive_major", ChatFormatting.AQUA, false},
                {55f, 85f, "mixed", ChatFormatting.YELLOW, false},
                {90f, 100f, "curse", ChatFormatting.DARK_RED, true}};
        for (Object[] band : bands) {
            MutableComponent msg = (MutableComponent) useStar(player, seedFor((float) band[0], (float) band[1]));
            assertEquals(BuffMessageUtil.KEY_PREFIX + band[2], msg.getKey());
            assertEquals(TextColor.fromLegacyFormat((ChatFormatting) band[3]), msg.m_7383_().getColor());
            assertEquals(band[4], msg.m_7383_().isBold());
            // Counts the active effects from NEGATIVE.
            long harmful = NEGATIVE.stream().distinct().filter(player::m_21023_).count();
            switch ((String) band[2]) {
                case "positive_minor" -> assertTrue(player.m_21023_(MobEffects.f_19621_) && harmful == 0);
                case "positive_major" -> assertEquals(2, player.m_21124_(MobEffects.f_19621_).m_19564_());
                case "mixed" -> assertTrue(harmful >= 1 && harmful <= 2, "harmful " + harmful);
                // The default branch covers curse: at least one harmful effect and no f_19621_.
                default -> assertTrue(harmful >= 1 && !player.m_21023_(MobEffects.f_19621_), "harmful " + harmful);
            }
        }
    }
}
