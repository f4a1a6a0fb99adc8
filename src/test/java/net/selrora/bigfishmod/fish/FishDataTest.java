/*
 * Checks fish data loading. Calling reloadNow on a resource manager refills the static
 * FishContent.DEFINITIONS and FOOD_CONFIGS maps from data/bigfishmod/fish_types JSON files, and
 * FishManager then hands out the reloaded definition. The tests share the booted host from
 * FishWorld and change those shared maps. The broken-file test therefore restores the host's own
 * resources in a finally block and checks the normal count of 21 again. The last test points
 * ExtraFishLoader at a temporary game directory through a system property and clears the property
 * afterwards.
 */
package net.selrora.bigfishmod.fish;

import static net.selrora.bigfishmod.fish.FishWorld.HOST;
import static org.junit.jupiter.api.Assertions.*;

import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.entity.EntityType;
import net.selrora.bigfishmod.entity.fish.ExtraFishLoader;
import net.selrora.bigfishmod.entity.fish.FishContent;
import net.selrora.bigfishmod.entity.fish.FishDataLoader;
import net.selrora.bigfishmod.entity.fish.FishDefinition;
import net.selrora.bigfishmod.entity.fish.FishManager;

class FishDataTest {
    @Test
    void reloadReadsEveryFishTypeFile() {
        // Reloading explicitly makes the assertions read the host's resources rather than whatever
        // state another test left in the static maps.
        FishDataLoader.INSTANCE.reloadNow(HOST.server.getResourceManager());
        // 21 definitions are expected from the shipped data; adding or removing a fish file
        // changes this count and the matching check at the end of the broken-file test.
        assertEquals(21, FishContent.DEFINITIONS.size());
        FishDefinition piranha = FishContent.DEFINITIONS.get("piranha");
        assertEquals(9.0f, piranha.attributes().strengthMin);
        // Float dimensions are compared with a 1e-6 tolerance because 0.3 has no exact float
        // value, whereas 9.0 above is exact.
        assertEquals(0.3f, piranha.height(), 1e-6);
        assertEquals(List.of("small_fish"), piranha.preyTags());
        // Behaviors are keyed by id, so this exact set also shows that none of the piranha's
        // listed behaviors was lost and none was added.
        assertEquals(Set.of("panic", "breed", "schooling", "adaptive_movement", "predator"), piranha.behaviors().keySet());
        // Each behavior id maps to its JSON config object, and the mode setting is read from it as
        // a string.
        assertEquals("mid_water", piranha.behaviors().get("adaptive_movement").get("mode").getAsString());
        assertEquals(10, piranha.spawnWeight());
        // Food settings live in a separate map keyed by the same fish id.
        assertEquals(2, FishContent.FOOD_CONFIGS.get("piranha").nutrition());
        assertTrue(FishContent.DEFINITIONS.get("grass_carp").categoryTags().contains("herbivore"));
        // Guards against a file that parses but leaves its stats at zero: every loaded definition
        // must have a positive minimum weight.
        FishContent.DEFINITIONS.forEach((id, def) -> assertTrue(def.attributes().weightMin > 0, id + " has stats"));
    }

    @Test
    void reloadCommandReachesTheDefinitionsOfNewFish() {
        EntityType<?> type = FishManager.REGISTERED_ENTITIES.get("piranha").get();
        // Looked up once before the reload so that, if the lookup keeps a cached result, the
        // assertSame below shows the /reload command replaced it.
        FishManager.getDefinition(type);
        // Goes through the server's command path as a freshly joined player, rather than calling
        // reloadNow directly.
        HOST.run(HOST.join("ReloadAdmin"), "/reload");
        assertSame(FishContent.DEFINITIONS.get("piranha"), FishManager.getDefinition(type));
    }

    @Test
    void aBrokenFileIsSkippedAndMissingPartsFallBack() throws Exception {
        // The temporary directory becomes a classpath root, so files must sit under
        // data/bigfishmod/fish_types for the Classpath resource manager to find them.
        Path root = Files.createTempDirectory("t4data");
        Path dir = Files.createDirectories(root.resolve("data/bigfishmod/fish_types"));
        // broken.json holds only a dimensions block; the assertions below expect it to be skipped
        // in both the definitions and the food configs.
        Files.writeString(dir.resolve("broken.json"), "{\"dimensions\":{\"width\":1.0}}");
        // partial.json exercises the fallbacks. Its behaviors array mixes a bare id string, an
        // entry with no id (expected to be dropped) and an id with a config. It also has a padded,
        // mixed-case body_type and a food entry with only nutrition.
        Files.writeString(dir.resolve("partial.json"), """
                {"attributes":{"strength":{"min":2,"max":4}},
                 "behaviors":["panic",{"config":{}},{"id":"breed","config":{"item":"minecraft:cod"}}],
                 "body_type":" Eel ","food_item":{"nutrition":5}}""");
        // A null parent loader keeps the host's own classpath out, so only the two temporary files
        // are visible to the reload.
        try (URLClassLoader loader = new URLClassLoader(new URL[]{root.toUri().toURL()}, null)) {
            FishDataLoader.INSTANCE.reloadNow(new ResourceManager.Classpath("data", loader));
            assertEquals(Set.of("partial"), FishContent.DEFINITIONS.keySet());
            assertFalse(FishContent.FOOD_CONFIGS.containsKey("broken"));
            FishDefinition partial = FishContent.DEFINITIONS.get("partial");
            // Given values are read as written (strength min 2), while groups that are absent,
            // such as stamina, fall back to 0.
            assertEquals(2.0f, partial.attributes().strengthMin);
            assertEquals(0.0f, partial.attributes().staminaMax);
            assertEquals(Set.of("panic", "breed"), partial.behaviors().keySet());
            assertEquals("minecraft:cod", partial.behaviors().get("breed").get("item").getAsString());
            // body_type is trimmed and lower-cased: " Eel " becomes "eel".
            assertEquals("eel", partial.bodyType());
            // partial gives no width, so 0.5 is the fallback; the 1.0 width in the skipped broken
            // file does not leak in.
            assertEquals(0.5f, partial.width());
            assertTrue(partial.categoryTags().isEmpty() && partial.spawnBiomes().isEmpty());
            assertEquals(0, partial.spawnWeight());
            assertEquals(5, FishContent.FOOD_CONFIGS.get("partial").nutrition());
            // Saturation falls back to 0.3 when the food entry gives only nutrition.
            assertEquals(0.3f, FishContent.FOOD_CONFIGS.get("partial").saturation(), 1e-6);
        } finally {
            // Restores the host's data, even when an assertion above fails, so later tests see the
            // normal 21 fish.
            FishDataLoader.INSTANCE.reloadNow(HOST.server.getResourceManager());
        }
        assertEquals(21, FishContent.DEFINITIONS.size());
    }

    @Test
    void customFishListWritesATemplateThenReadsIdsSkippingCommentsAndBlanks() throws Exception {
        Path game = Files.createTempDirectory("t4game");
        // With this property set, the loader's config path resolves under the temporary directory,
        // which the file path below relies on.
        System.setProperty("standin.gamedir", game.toString());
        try {
            // The first call finds no list, writes a template made only of comment lines, and
            // returns an empty list.
            assertEquals(List.of(), ExtraFishLoader.loadExtraFishIds());
            Path file = game.resolve("config/bigfishmod/custom_fish_list.txt");
            assertTrue(Files.readAllLines(file).stream().allMatch(l -> l.startsWith("#")));
            // Lines are trimmed, comment and blank lines are dropped, and duplicates are kept in
            // order: these six lines yield koi, eel, koi.
            Files.writeString(file, "# my fish\nkoi\n\n   # indented comment\n  eel  \nkoi\n");
            assertEquals(List.of("koi", "eel", "koi"), ExtraFishLoader.loadExtraFishIds());
        } finally {
            System.clearProperty("standin.gamedir");
        }
        // Checked after the property is cleared: a list file is also expected in the default
        // config directory.
        assertTrue(Files.exists(net.minecraftforge.fml.loading.FMLPaths.CONFIGDIR.get().resolve("bigfishmod/custom_fish_list.txt")));
    }
}
