/*
 * Loads a journal on the server from journals/en_us/<path>.json in the journal id's namespace,
 * always in English, and parses it the same way ClientJournalLoader does. Unlike that loader it
 * never returns null. A missing file, and any read or parse failure, each produce a placeholder
 * entry whose single page names the file. Absent fields get default text, and the loot pool id is
 * null unless loot_pool is given.
 */
package net.selrora.bigfishmod.item.custom.journal;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.selrora.bigfishmod.BigFishMod;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

public class JournalLoader {

    private static final Gson GSON = new GsonBuilder().setLenient().create();

    public static JournalEntry load(MinecraftServer server, ResourceLocation journalId) {
        ResourceManager rm = server.m_177941_();
        ResourceLocation file = ResourceLocation.fromNamespaceAndPath(
                journalId.m_135827_(),
                "journals/en_us/" + journalId.m_135815_() + ".json");

        try {
            BigFishMod.LOGGER.warn("[JournalLoader] try load file={}", file);
            Optional<Resource> opt = rm.m_213713_(file);
            if (opt.isEmpty()) {
                BigFishMod.LOGGER.warn("[JournalLoader] 找不到日志文件: {}", file);
                return new JournalEntry("Empty", "Unknown", List.of("Missing journal: " + file), null);
            }

            try (InputStreamReader reader = new InputStreamReader(opt.get().m_215507_(), StandardCharsets.UTF_8)) {
                JsonObject root = GSON.fromJson(reader, JsonObject.class);

                String title = root.has("title") ? root.get("title").getAsString() : "Unknown Title";
                String author = root.has("author") ? root.get("author").getAsString() : "Unknown";

                List<String> pages = new ArrayList<>();
                if (root.has("pages") && root.get("pages").isJsonArray()) {
                    JsonArray arr = root.getAsJsonArray("pages");
                    // Each page must be a JSON string; any other element throws and ends in the
                    // Error placeholder.
                    for (JsonElement e : arr) pages.add(e.getAsString());
                } else {
                    pages.add("No pages defined.");
                }

                ResourceLocation lootPool = null;
                if (root.has("loot_pool")) {
                    lootPool = ResourceLocation.m_135820_(root.get("loot_pool").getAsString());
                }

                return new JournalEntry(title, author, pages, lootPool);
            }
        } catch (Exception e) {
            BigFishMod.LOGGER.error("[JournalLoader] 读取日志出错: {}", file, e);
            // Catching every exception keeps a broken file from escaping to the caller, which gets
            // a one-page entry with no loot pool instead.
            return new JournalEntry("Error", "System", List.of("Failed to load journal: " + file), null);
        }
    }
}
