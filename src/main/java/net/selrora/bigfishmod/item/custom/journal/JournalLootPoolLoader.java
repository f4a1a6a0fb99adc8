/*
 * Reads journal loot pools on the server from journal_loot_pools/<path>.json and rolls item stacks
 * from them. load parses the file on every call without caching, and returns a one-roll pool with
 * no entries when the file is missing or unreadable. rollLoot then draws a roll count, picks
 * weighted entries, resolves their item ids through the Forge item registry and builds stacks.
 * Item ids stay as ids in LootEntry and are resolved only at roll time, so an unknown item loses
 * that roll rather than being rejected at load.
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
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.ForgeRegistries;

public class JournalLootPoolLoader {

    private static final Gson GSON = new GsonBuilder().setLenient().create();

    /**
     * Weights and counts are stored as read, without clamping; rollLoot copes with reversed ranges
     * and non-positive values.
     */
    public record LootEntry(ResourceLocation itemId, int weight, int minCount, int maxCount) {}

    public record LootPool(int minRolls, int maxRolls, List<LootEntry> entries) {}

    public static LootPool load(MinecraftServer server, ResourceLocation poolId) {
        ResourceManager rm = server.m_177941_();
        ResourceLocation file = ResourceLocation.fromNamespaceAndPath(
                poolId.m_135827_(),
                "journal_loot_pools/" + poolId.m_135815_() + ".json");

        try {
            Optional<Resource> opt = rm.m_213713_(file);
            if (opt.isEmpty()) {
                BigFishMod.LOGGER.warn("[JournalLootPoolLoader] 找不到掉落池文件: {}", file);
                return new LootPool(1, 1, List.of());
            }

            try (InputStreamReader reader = new InputStreamReader(opt.get().m_215507_(), StandardCharsets.UTF_8)) {
                JsonObject root = GSON.fromJson(reader, JsonObject.class);

                // Both roll bounds default to 1 independently, so a file setting only min_rolls 3
                // keeps max_rolls at 1, and randomRange then returns 3.
                int minRolls = root.has("min_rolls") ? root.get("min_rolls").getAsInt() : 1;
                int maxRolls = root.has("max_rolls") ? root.get("max_rolls").getAsInt() : 1;

                List<LootEntry> entries = new ArrayList<>();
                if (root.has("entries") && root.get("entries").isJsonArray()) {
                    JsonArray arr = root.getAsJsonArray("entries");
                    for (JsonElement element : arr) {
                        JsonObject obj = element.getAsJsonObject();
                        // A missing item field throws here, and the catch discards the whole pool
                        // rather than only this entry.
                        ResourceLocation itemId = ResourceLocation.m_135820_(obj.get("item").getAsString());

                        int weight = obj.has("weight") ? obj.get("weight").getAsInt() : 1;
                        int minCount = obj.has("min_count") ? obj.get("min_count").getAsInt() : 1;
                        int maxCount = obj.has("max_count") ? obj.get("max_count").getAsInt() : minCount;

                        if (itemId != null) {
                            entries.add(new LootEntry(itemId, weight, minCount, maxCount));
                        }
                    }
                }

                return new LootPool(minRolls, maxRolls, entries);
            }

        } catch (Exception e) {
            BigFishMod.LOGGER.error("[JournalLootPoolLoader] 读取掉落池出错: {}", file, e);
            return new LootPool(1, 1, List.of());
        }
    }

    public static List<ItemStack> rollLoot(MinecraftServer server, ResourceLocation poolId, RandomSource random) {
        // The pool file is read again on every call.
        LootPool pool = load(server, poolId);
        List<ItemStack> results = new ArrayList<>();
        if (pool.entries().isEmpty()) {
            return results;
        }

        int rolls = randomRange(random, pool.minRolls(), pool.maxRolls());
        for (int i = 0; i < rolls; i++) {
            LootEntry rolled = weightedRandom(pool.entries(), random);
            if (rolled == null) {
                continue;
            }

            Item item = ForgeRegistries.ITEMS.getValue(rolled.itemId());
            // An id that does not resolve, or resolves to Items.f_41852_, loses that roll, so the
            // result can hold fewer stacks than rolls.
            if (item == null || item == Items.f_41852_) {
                continue;
            }

            int count = randomRange(random, rolled.minCount(), rolled.maxCount());
            // A min_count of 0 or less can produce a zero or negative count, which is dropped here
            // instead of becoming a stack.
            if (count > 0) {
                results.add(new ItemStack(item, count));
            }
        }

        return results;
    }

    /**
     * Inclusive range; when max is not above min, min is returned, so bounds of 5 and 2 give 5.
     */
    private static int randomRange(RandomSource random, int min, int max) {
        if (max <= min) {
            return min;
        }
        return min + random.m_188503_(max - min + 1);
    }

    /**
     * Cumulative weight search: weights 2, 0 and 3 give a total of 5, so rolls 0 and 1 pick the
     * first entry and rolls 2 to 4 the third. Entries with non-positive weight are never chosen,
     * and null comes back when every weight is non-positive.
     */
    private static LootEntry weightedRandom(List<LootEntry> list, RandomSource random) {
        int total = 0;
        for (LootEntry e : list) {
            total += Math.max(0, e.weight());
        }
        if (total <= 0) {
            return null;
        }

        int roll = random.m_188503_(total);
        int cur = 0;
        for (LootEntry e : list) {
            cur += Math.max(0, e.weight());
            if (roll < cur) {
                return e;
            }
        }
        // Reached only if the running sum never passes roll, which cannot happen while the loop
        // adds the same weights that made total.
        return list.get(list.size() - 1);
    }
}
