/*
 * Boots the mod once on a StandInHost and checks that its registries hold the expected entries.
 * The check covers every listed fish species with its four item forms and its entity type, as well
 * as blocks, block entities, menus, effects, the villager profession, POI, feature and painting.
 * The test also checks the painting's tag membership and translated title, and the number of
 * network messages.
 */
package net.selrora.bigfishmod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.selrora.bigfishmod.networking.BigFishNetwork;
import net.selrora.bigfishmod.painting.ModPaintings;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.server.StandInHost;

class BootTest {
    /**
     * A static host is booted once for the class, so all assertions run against one loaded mod.
     */
    static final StandInHost HOST = StandInHost.boot(BigFishMod.class);

    /**
     * Adding a species means adding its id here; each id must then have four items and an entity
     * type or the test fails.
     */
    static final List<String> FISH = List.of("testfish", "minnow", "piranha", "sardine", "nile_perch",
            "beluga_sturgeon", "mekong_giant_catfish", "plecostomus", "guppy", "tilapia", "sailfish", "haddock",
            "northern_pike", "siamese_fighting_fish", "lanternfish", "atlantic_bluefin_tuna", "grass_carp",
            "archer_fish", "sea_bass", "lionfish", "mahi_mahi");

    /**
     * Each path is looked up under the bigfishmod namespace, and the failure message names the
     * registry and the missing path.
     */
    private static <T> void assertHas(IForgeRegistry<T> registry, String... paths) {
        for (String path : paths) {
            assertTrue(registry.containsKey(new ResourceLocation("bigfishmod", path)), registry + " lacks " + path);
        }
    }

    @Test
    void everyRegistryHoldsTheModsEntries() {
        for (String fish : FISH) {
            // Each fish needs its base item, bucket, wooden and item variants, built by appending
            // suffixes to the id.
            assertHas(ForgeRegistries.ITEMS, fish, fish + "_bucket", fish + "_wooden", fish + "_item");
            assertHas(ForgeRegistries.ENTITY_TYPES, fish);
        }
        assertHas(ForgeRegistries.ITEMS, "fish_box", "bounty_scroll", "treasure_map", "lucky_star", "bounty_board");
        assertHas(ForgeRegistries.ENTITY_TYPES, "thrown_feed", "thrown_roe", "thrown_water_drop", "rain_cloud");
        assertHas(ForgeRegistries.BLOCKS, "fish_box", "bounty_board", "corn_crop", "trophy_base", "fish_soup");
        assertHas(ForgeRegistries.BLOCK_ENTITY_TYPES, "bounty_board", "placeable_food", "fish_box");
        assertHas(ForgeRegistries.MENU_TYPES, "bounty_board_menu", "fish_ledger_menu", "fish_market_menu", "fish_box_menu");
        assertHas(ForgeRegistries.MOB_EFFECTS, "oxygenating", "frenzy", "warm_current", "abyssal_sense", "voids_gift");
        assertHas(ForgeRegistries.VILLAGER_PROFESSIONS, "fishmonger");
        assertHas(ForgeRegistries.POI_TYPES, "fish_monger_poi");
        assertHas(ForgeRegistries.FEATURES, "toggle_plant_patch");
        assertHas(ForgeRegistries.PAINTING_VARIANTS, "plant");
        // A placed painting picks only variants in minecraft:placeable.
        assertTrue(TagKey.create(ResourceKey.createRegistryKey(new ResourceLocation("painting_variant")), new ResourceLocation("placeable"))
                .contains(ModPaintings.PLANT.get()));
        // The title only resolves to Plant when the mod's language entry for this key is loaded.
        assertEquals("Plant", Component.m_237115_("painting.bigfishmod.plant.title").getString());
        // The channel must hold exactly 13 message types, so registering or removing a packet
        // requires changing this number.
        assertEquals(13, BigFishNetwork.CHANNEL.messageCount());
    }
}
