/*
 * Reads a journal's text on the client from journals/<language>/<path>.json in the journal's
 * namespace. It tries the selected language first, then en_us, and finally returns a placeholder
 * entry. tryLoad does the parsing and returns null both for a missing file and for any read or
 * parse error, which load treats alike as a reason to fall back. Missing title, author or pages
 * get default text, and loot_pool stays null when it is absent.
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
import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

public class ClientJournalLoader {

    private static final Gson GSON = new GsonBuilder().setLenient().create();

    public static JournalEntry load(Minecraft mc, ResourceLocation journalId) {
        ResourceManager rm = mc.m_91098_();

        // en_us is used when the language code from m_91102_ is null or blank.
        String langCode = "en_us";
        String selected = mc.m_91102_().m_264236_();
        if (selected != null && !selected.isBlank()) {
            langCode = selected;
        }

        JournalEntry entry = tryLoad(rm, journalId, langCode);
        if (entry != null) {
            return entry;
        }

        // Fall back to the English text when the selected language has none
        if (!"en_us".equals(langCode)) {
            entry = tryLoad(rm, journalId, "en_us");
            if (entry != null) {
                return entry;
            }
        }

        BigFishMod.LOGGER.warn("[ClientJournalLoader] 找不到日志文本: {} ({})", journalId, langCode);
        // The placeholder carries no loot pool, so callers get a readable page instead of null.
        return new JournalEntry("Missing Journal", "System", List.of("Missing localized journal: " + journalId), null);
    }

    private static JournalEntry tryLoad(ResourceManager rm, ResourceLocation journalId, String langCode) {
        // Example: an id a:b with language fr_fr reads a:journals/fr_fr/b.json.
        ResourceLocation file = ResourceLocation.fromNamespaceAndPath(
                journalId.m_135827_(),
                "journals/" + langCode + "/" + journalId.m_135815_() + ".json"
        );

        try {
            Optional<Resource> opt = rm.m_213713_(file);
            if (opt.isEmpty()) {
                return null;
            }

            try (InputStreamReader reader = new InputStreamReader(opt.get().m_215507_(), StandardCharsets.UTF_8)) {
                JsonObject root = GSON.fromJson(reader, JsonObject.class);

                String title = root.has("title") ? root.get("title").getAsString() : "Unknown Title";
                String author = root.has("author") ? root.get("author").getAsString() : "Unknown";

                List<String> pages = new ArrayList<>();
                if (root.has("pages") && root.get("pages").isJsonArray()) {
                    JsonArray arr = root.getAsJsonArray("pages");
                    for (JsonElement e : arr) {
                        // A page element that is not a JSON string throws, and the catch turns
                        // that into a null result and so a language fallback.
                        pages.add(e.getAsString());
                    }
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
            BigFishMod.LOGGER.error("[ClientJournalLoader] 读取日志文本出错: {}", file, e);
            return null;
        }
    }
}
