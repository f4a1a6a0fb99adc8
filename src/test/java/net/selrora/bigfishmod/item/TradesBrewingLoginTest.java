/*
 * Checks the mod's villager trades, brewing recipes and first-login guide book on a booted host.
 * Trade listings are read from the vanilla trade map after loadTrades, and offers are built with a
 * seeded random so their contents are fixed. Brewing goes through Forge's recipe registry with an
 * awkward-potion base. The book test posts login events by hand and counts the tagged books in the
 * main inventory.
 */
package net.selrora.bigfishmod.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.npc.VillagerTrades;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.VillagerTradingManager;
import net.minecraftforge.common.brewing.BrewingRecipeRegistry;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.server.StandInHost;
import net.selrora.bigfishmod.BigFishMod;
import net.selrora.bigfishmod.villager.ModVillagers;

class TradesBrewingLoginTest {
    static final StandInHost HOST = StandInHost.boot(BigFishMod.class);

    /**
     * Builds the offer with a null trader and a random seeded with 3, so the same listing always
     * gives the same offer.
     */
    static MerchantOffer offer(VillagerTrades.ItemListing listing) {
        return listing.m_213663_(null, RandomSource.m_216335_(3));
    }

    @Test
    void fishermanAndFishmongerOfferTheModsTrades() {
        // Trades are loaded into the map before it is read.
        VillagerTradingManager.loadTrades();
        Int2ObjectMap<VillagerTrades.ItemListing[]> fisherman = VillagerTrades.f_35627_.get(VillagerProfession.f_35591_);
        // Fisherman level 1 has three listings; the first trades 4 of a vanilla item for 3 silver
        // scales.
        assertEquals(3, fisherman.get(1).length);
        MerchantOffer first = offer(fisherman.get(1)[0]);
        assertTrue(first.m_45352_().m_150930_(Items.f_42527_) && first.m_45352_().m_41613_() == 4);
        assertTrue(first.m_45368_().m_150930_(ModItems.SILVER_SCALES.get()) && first.m_45368_().m_41613_() == 3);

        Int2ObjectMap<VillagerTrades.ItemListing[]> monger = VillagerTrades.f_35627_.get(ModVillagers.FISH_MONGER.get());
        assertEquals(1, monger.get(1).length);
        // Fishmonger listing counts per level are 1, 7 and 5.
        assertEquals(7, monger.get(2).length);
        assertEquals(5, monger.get(3).length);
        MerchantOffer scales = offer(monger.get(3)[0]);
        assertEquals(64, scales.m_45352_().m_41613_());
        assertTrue(scales.m_45368_().m_150930_(ModItems.GOLDEN_SCALES.get()));
        // The fifth listing at level 3 gives a carbon fiber rod.
        assertTrue(offer(monger.get(3)[4]).m_45368_().m_150930_(ModItems.CARBON_FIBER_FISHING_ROD.get()));
        List<Item> raw = List.of(Items.f_42579_, Items.f_42485_, Items.f_42581_, Items.f_42658_, Items.f_42697_);
        // Over ten seeds, the level-1 listing always costs one of the five raw items, with a count
        // from 2 to 4 and a result count from 1 to 3.
        for (int seed = 0; seed < 10; seed++) {
            MerchantOffer rolled = monger.get(1)[0].m_213663_(null, RandomSource.m_216335_(seed));
            assertTrue(raw.contains(rolled.m_45352_().m_41720_()));
            int n = rolled.m_45352_().m_41613_();
            int m = rolled.m_45368_().m_41613_();
            assertTrue(n >= 2 && n <= 4 && m >= 1 && m <= 3, n + " / " + m);
        }
    }

    @Test
    void brewingTurnsAnAwkwardPotionWithTheModsIngredients() {
        ItemStack awkward = PotionUtils.m_43549_(new ItemStack(Items.f_42589_), Potions.f_43602_);
        Object[][] recipes = {{ModItems.FISH_OIL.get(), Potions.f_43603_}, {ModItems.SHARP_FISH_TOOTH.get(), Potions.f_43590_},
                {ModItems.ACTIVE_SWIM_BLADDER_GLAND.get(), Potions.f_43621_}, {ModItems.LIONFISH_SPINE.get(), Potions.f_43584_}};
        for (Object[] r : recipes) {
            // Each ingredient added to the awkward potion must yield a potion item carrying the
            // paired potion type.
            ItemStack out = BrewingRecipeRegistry.getOutput(awkward, new ItemStack((Item) r[0]));
            assertTrue(out.m_150930_(Items.f_42589_), r[0].toString());
            assertEquals(r[1], PotionUtils.m_43579_(out));
        }
        // Golden scales brew nothing, and fish oil does nothing to the water-based potion; both
        // outputs are empty.
        assertTrue(BrewingRecipeRegistry.getOutput(awkward, new ItemStack(ModItems.GOLDEN_SCALES.get())).m_41619_());
        ItemStack water = PotionUtils.m_43549_(new ItemStack(Items.f_42589_), Potions.f_43599_);
        assertTrue(BrewingRecipeRegistry.getOutput(water, new ItemStack(ModItems.FISH_OIL.get())).m_41619_());
    }

    /**
     * Counts main-inventory stacks whose patchouli:book tag is bigfishmod:fishbook.
     */
    static int books(ServerPlayer player) {
        int n = 0;
        for (ItemStack s : player.m_150109_().f_35974_) {
            if (s.m_41783_() != null && "bigfishmod:fishbook".equals(s.m_41783_().m_128461_("patchouli:book"))) n++;
        }
        return n;
    }

    @Test
    void firstLoginGivesTheGuideBookOnce() {
        ServerPlayer player = HOST.join("NewSailor");
        assertEquals(1, books(player));
        // A second login event for the same player gives no second book.
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        assertEquals(1, books(player));
        // respawn returns a new player object; its login event gives no book, so the given flag
        // outlives the death.
        ServerPlayer reborn = HOST.server.getPlayerList().respawn(player, false);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(reborn));
        assertEquals(0, books(reborn), "the flag outlives a death");
    }
}
