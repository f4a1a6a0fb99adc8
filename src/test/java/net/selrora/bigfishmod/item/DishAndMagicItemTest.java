package net.selrora.bigfishmod.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.server.StandInHost;
import net.selrora.bigfishmod.BigFishMod;
import net.selrora.bigfishmod.config.BigFishCommonConfig;
import net.selrora.bigfishmod.effect.ModEffects;

class DishAndMagicItemTest {
    static final StandInHost HOST = StandInHost.boot(BigFishMod.class);

    static ItemStack eat(ServerPlayer player, Item item) {
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(item));
        player.m_36324_().setFoodLevel(10);
        item.m_7203_(HOST.level, player, InteractionHand.MAIN_HAND);
        for (int i = 0; i < 40 && player.m_6117_(); i++) HOST.tick();
        return player.m_21120_(InteractionHand.MAIN_HAND);
    }

    @Test
    void eatingACurryGivesItsEffectsAndTheBowl() {
        ServerPlayer player = HOST.join("DishEater");
        ItemStack left = eat(player, ModItems.FISH_CURRY.get());
        assertTrue(left.m_150930_(Items.f_42399_), left.toString());
        assertTrue(player.m_21023_(ModEffects.WARM_CURRENT.get()));
        assertTrue(player.m_21023_(ModEffects.FRENZY.get()));
        assertEquals(20, player.m_36324_().getFoodLevel());
    }

    @Test
    void foodEffectsCommandSwitchesSavesAndReports() throws Exception {
        ServerPlayer player = HOST.join("DishConfig");
        try {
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
            HOST.level.f_46441_.m_188584_(seed);
            player.m_21195_(MobEffects.f_19612_);
            ItemStack r = eat(player, ModItems.BELUGA_STURGEON_MEAT.get());
            System.out.println("DBG " + r + " " + player.m_6117_() + " " + player.m_36324_().getFoodLevel() + " " + player.m_21220_());
            if (player.m_21023_(MobEffects.f_19612_)) fired++;
        }
        assertTrue(fired > 0 && fired < 20, "fired " + fired);
    }
}
