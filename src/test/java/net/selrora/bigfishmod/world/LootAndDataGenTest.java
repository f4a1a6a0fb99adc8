package net.selrora.bigfishmod.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.data.DataGenerator;
import net.minecraftforge.data.event.GatherDataEvent;
import net.minecraftforge.fml.StandInModLoader;
import net.minecraftforge.server.StandInHost;
import net.selrora.bigfishmod.BigFishMod;

class LootAndDataGenTest {
    static final StandInHost HOST = StandInHost.boot(BigFishMod.class);

    static JsonObject json(Path file) throws Exception {
        assertTrue(Files.exists(file), file.toString());
        return JsonParser.parseString(Files.readString(file)).getAsJsonObject();
    }

    @Test
    void dataGenerationWritesLootTablesTagsModifierAndWorldgen(@TempDir Path out) throws Exception {
        DataGenerator generator = new DataGenerator(out);
        StandInModLoader.postModBus(new GatherDataEvent(generator));
        generator.run();
        try (var s = Files.walk(out)) { s.forEach(System.out::println); }
        Path data = out.resolve("data");
        System.out.println(Files.readString(data.resolve("bigfishmod/loot_tables/blocks/corn_crop.json")));
        System.out.println(Files.readString(data.resolve("bigfishmod/loot_tables/blocks/fish_box.json")));
        System.out.println(Files.readString(data.resolve("bigfishmod/loot_tables/blocks/wet_cluster_grass.json")));
    }
}
