/*
 * Tests the mod's loot changes and its data generation. Chest tests build a one-pool cod table and
 * register it under a vanilla chest id, since the journal modifier chooses tables by id. They roll
 * it with many spread seeds and count the Old Captain's Journals added. rollFish runs the
 * set_random_fish_attributes function on one item and returns the resulting tag. The data
 * generation test writes output to a temp directory and requires it to match
 * src/generated/resources file for file, then spot-checks several generated JSON files.
 */
package net.selrora.bigfishmod.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.server.StandInHost;
import net.selrora.bigfishmod.BigFishMod;
import net.selrora.bigfishmod.entity.fish.FishAttributePreset;
import net.selrora.bigfishmod.entity.fish.FishContent;
import net.selrora.bigfishmod.item.ModItems;
import net.selrora.bigfishmod.loot.ModLootModifiers;

class LootAndDataGenTest {
    static final StandInHost HOST = StandInHost.boot(BigFishMod.class);

    /**
     * Asserting existence first makes a missing file fail with its path, rather than with an
     * exception from readString.
     */
    static JsonObject json(Path file) throws Exception {
        assertTrue(Files.exists(file), file.toString());
        return JsonParser.parseString(Files.readString(file)).getAsJsonObject();
    }

    /**
     * Builds CHEST-set loot parameters whose origin is the centre of block f_121853_.
     */
    static LootParams chestParams() {
        return new LootParams.Builder(HOST.level).withParameter(LootContextParams.ORIGIN, Vec3.m_82512_(BlockPos.f_121853_))
                .create(LootContextParamSets.CHEST);
    }

    /**
     * Wraps the entry JSON in one pool with one roll. It registers the table under id so loot
     * modifiers see that id, and returns it.
     */
    static LootTable table(String id, String entry) {
        LootTable t = LootTable.fromJson(JsonParser.parseString(
                "{\"pools\":[{\"rolls\":1,\"entries\":[" + entry + "]}]}").getAsJsonObject());
        HOST.server.getLootData().register(new ResourceLocation(id), t);
        return t;
    }

    /**
     * Sums journal stack counts from one seeded roll. The shipwreck test indexes a 3-slot array
     * with this result, so a roll yielding more than 2 journals would throw there.
     */
    static int journals(LootTable t, long seed) {
        int n = 0;
        for (ItemStack s : t.getRandomItems(chestParams(), seed)) {
            if (s.m_41720_() == ModItems.OLD_CAPTAINS_JOURNAL.get()) n += s.m_41613_();
        }
        return n;
    }

    @Test
    void shipwreckChestsGetOldCaptainsJournals() {
        // Checks that the modifier's serializer is registered before counting what the modifier
        // adds.
        assertTrue(ForgeRegistries.registry(ForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS)
                .containsKey(ModLootModifiers.ADD_JOURNAL_TO_CHEST.getId()));
        LootTable shipwreck = table("minecraft:chests/shipwreck_treasure", "{\"type\":\"minecraft:item\",\"name\":\"minecraft:cod\"}");
        int[] counts = new int[3];
        // Multiplying i by a fixed odd 64-bit constant, overflowing freely, gives 1000 distinct
        // and spread-out seeds.
        for (long i = 0; i < 1000; i++) counts[journals(shipwreck, i * 0x9E3779B97F4A7C15L)]++;
        // chance_two 0.23 first, then chance_one 0.52 of the rest: 23% two, 40% one, 37% none
        assertTrue(counts[2] > 180 && counts[2] < 280, "two " + counts[2]);
        assertTrue(counts[1] > 350 && counts[1] < 450, "one " + counts[1]);
        assertTrue(counts[0] > 320 && counts[0] < 420, "none " + counts[0]);
    }

    @Test
    void journalsOnlyGoToTheListedTables() {
        // Both tables hold the same cod entry, so any difference in journals comes only from the
        // table id.
        LootTable ruin = table("minecraft:chests/underwater_ruin_small", "{\"type\":\"minecraft:item\",\"name\":\"minecraft:cod\"}");
        LootTable other = table("minecraft:chests/simple_dungeon", "{\"type\":\"minecraft:item\",\"name\":\"minecraft:cod\"}");
        int inRuin = 0;
        for (long i = 0; i < 100; i++) {
            // Every one of the 100 dungeon rolls must yield no journal.
            assertEquals(0, journals(other, i * 0x9E3779B97F4A7C15L));
            inRuin += journals(ruin, i * 0x9E3779B97F4A7C15L);
        }
        // A loose lower bound on the total over 100 ruin rolls, not a measured rate.
        assertTrue(inRuin > 50, "ruin " + inRuin);
    }

    /**
     * Builds an unregistered one-entry table for the item with the fish attribute function, rolls
     * it once and returns m_41783_ of the first stack. The roll must yield at least one stack or
     * get(0) throws.
     */
    static CompoundTag rollFish(String item, long seed) {
        LootTable t = LootTable.fromJson(JsonParser.parseString("{\"pools\":[{\"rolls\":1,\"entries\":[{\"type\":\"minecraft:item\",\"name\":\""
                + item + "\",\"functions\":[{\"function\":\"bigfishmod:set_random_fish_attributes\"}]}]}]}").getAsJsonObject());
        return t.getRandomItems(chestParams(), seed).get(0).m_41783_();
    }

    @Test
    void setRandomFishAttributesWritesTheFishTag() {
        CompoundTag tag = rollFish("bigfishmod:sardine_item", 7);
        assertEquals("sardine", tag.m_128461_("FishType"));
        int level = tag.m_128451_("FishLevel"), max = tag.m_128451_("FishMaxLevel");
        // The level must lie between 1 and the max level, and the max level between 15 and 50.
        assertTrue(level >= 1 && level <= max && max >= 15 && max <= 50, level + "/" + max);
        FishAttributePreset preset = FishContent.DEFINITIONS.get("sardine").attributes();
        float str = tag.m_128469_("Attributes").m_128457_("StrBase");
        // The rolled StrBase inside the Attributes compound must fall within the sardine preset's
        // strength range.
        assertTrue(str >= preset.strengthMin && str <= preset.strengthMax, "str " + str);
        // a vanilla fish has no definition: no tag is written
        assertEquals(null, rollFish("minecraft:cod", 1));
    }

    @Test
    void dataGenerationWritesLootTablesTagsModifierAndWorldgen(@TempDir Path out) throws Exception {
        // Runs data generation into the JUnit temp directory, so the shipped files are only read
        // here, never written.
        StandInHost.runData(out);
        // every generated file ships byte for byte under src/generated/resources, and nothing else ships there
        Path shipped = Path.of("src/generated/resources");
        List<Path> files;
        // Paths are made relative and sorted, so the list comparison ignores walk order and passes
        // only when both trees hold exactly the same files.
        try (var walk = Files.walk(out)) {
            files = walk.filter(Files::isRegularFile).map(out::relativize).sorted().toList();
        }
        try (var walk = Files.walk(shipped)) {
            assertEquals(walk.filter(Files::isRegularFile).map(shipped::relativize).sorted().toList(), files);
        }
        // Text is compared per file, with the relative path as the failure message.
        for (Path file : files) assertEquals(Files.readString(shipped.resolve(file)), Files.readString(out.resolve(file)), file.toString());

        Path data = out.resolve("data");
        // A substring check on the serialized tag only proves that the block id appears somewhere
        // in the file.
        assertTrue(json(data.resolve("minecraft/tags/blocks/mineable/axe.json")).toString().contains("bigfishmod:fish_box"));
        assertTrue(json(data.resolve("minecraft/tags/blocks/mineable/pickaxe.json")).toString().contains("bigfishmod:fish_stand"));

        JsonObject modifier = json(data.resolve("bigfishmod/loot_modifiers/add_old_captains_journal_to_ocean_chests.json"));
        // Exact float comparison. This is the same 0.23 rate the shipwreck test measures.
        assertEquals(0.23F, modifier.get("chance_two").getAsFloat());

        JsonObject feature = json(data.resolve("bigfishmod/worldgen/configured_feature/shallow_water_grass.json"));
        JsonObject config = feature.getAsJsonObject("config");
        assertEquals("bigfishmod:toggle_plant_patch", feature.get("type").getAsString());
        assertEquals("underwater", config.get("group").getAsString());
        assertTrue(config.get("requireWater").getAsBoolean());
        JsonElement placed = json(data.resolve("bigfishmod/worldgen/placed_feature/shallow_water_grass.json"));
        assertTrue(placed.toString().contains("bigfishmod:shallow_water_grass"), placed.toString());
        JsonObject biomeModifier = json(data.resolve("bigfishmod/forge/biome_modifier/shallow_water_grass.json"));
        // Compared as an exact JSON string, so key order and formatting of the biome selector
        // matter.
        assertEquals("{\"type\":\"forge:or\",\"values\":[\"#minecraft:is_river\"]}", biomeModifier.get("biomes").toString());
        assertEquals("bigfishmod:shallow_water_grass", biomeModifier.get("features").getAsString());
    }
}
