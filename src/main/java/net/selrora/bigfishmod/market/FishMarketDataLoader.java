/*
 * Reloads market entries from data-pack JSON files and swaps in a freshly built FishMarketData
 * once all files are read. Each file must be an object with an entries array. Each element becomes
 * a FishMarketEntry, where id and display_item are required and every other field falls back to a
 * default.
 */
package net.selrora.bigfishmod.market;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

import net.selrora.bigfishmod.BigFishMod;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.GsonHelper;
import net.minecraft.util.profiling.ProfilerFiller;

public class FishMarketDataLoader extends SimpleJsonResourceReloadListener {
    /**
     * Lenient parsing accepts relaxed JSON syntax in the data files.
     */
    private static final Gson GSON = new GsonBuilder().setLenient().create();

    public static final FishMarketDataLoader INSTANCE = new FishMarketDataLoader();

    /**
     * Replaced as a whole on each reload, so callers that kept an earlier FishMarketData still see
     * the old contents.
     */
    private FishMarketData data = new FishMarketData();

    private FishMarketDataLoader() {
        // SimpleJsonResourceReloadListener scans the market/entries folder of every namespace and
        // hands each JSON file to apply, keyed by its id.
        super(GSON, "market/entries");
    }

    public FishMarketData data() {
        return data;
    }

    @Override
    protected void apply(Map<ResourceLocation, JsonElement> objects, ResourceManager resourceManager, ProfilerFiller profiler) {
        // Parsing goes into a new object, so the live data switches only after every file has been
        // processed.
        FishMarketData newData = new FishMarketData();

        for (Map.Entry<ResourceLocation, JsonElement> fileEntry : objects.entrySet()) {
            ResourceLocation fileId = fileEntry.getKey();
            JsonElement jsonElement = fileEntry.getValue();

            // An exception in one file is logged and the rest of that file is skipped. Entries
            // already added from it stay in newData.
            try {
                if (!jsonElement.isJsonObject()) {
                    BigFishMod.LOGGER.warn("Skipping fish market file {}, root is not object", fileId);
                    continue;
                }

                JsonObject root = jsonElement.getAsJsonObject();
                if (!root.has("entries") || !root.get("entries").isJsonArray()) {
                    BigFishMod.LOGGER.warn("Skipping fish market file {}, missing entries array", fileId);
                    continue;
                }

                JsonArray entries = root.getAsJsonArray("entries");
                // Non-object elements are dropped silently. A duplicate id, within a file or
                // across files, replaces the earlier entry in map iteration order.
                for (JsonElement element : entries) {
                    if (!element.isJsonObject()) {
                        continue;
                    }

                    FishMarketEntry entry = parseEntry(element.getAsJsonObject(), fileId);
                    if (entry != null) {
                        newData.put(entry);
                    }
                }
            } catch (Exception exception) {
                BigFishMod.LOGGER.error("Failed to load fish market file {}", fileId, exception);
            }
        }

        this.data = newData;
        BigFishMod.LOGGER.info("Loaded {} fish market entries", newData.size());
    }

    /**
     * Returns null, which the caller skips, when id or display_item is missing or invalid.
     * Category defaults to material, and enabled and default_visible default to true. Availability
     * stays null when its block is absent.
     */
    private FishMarketEntry parseEntry(JsonObject json, ResourceLocation fileId) {
        String id = getString(json, "id", null);
        if (id == null || id.isBlank()) {
            BigFishMod.LOGGER.warn("Skipping market entry in {}, missing id", fileId);
            return null;
        }

        ResourceLocation displayItem = parseResourceLocation(getString(json, "display_item", null));
        if (displayItem == null) {
            BigFishMod.LOGGER.warn("Skipping market entry {}, missing or invalid display_item", id);
            return null;
        }

        FishMarketEntry.Category category = FishMarketEntry.Category.fromString(getString(json, "category", "material"));
        boolean enabled = getBoolean(json, "enabled", true);
        boolean defaultVisible = getBoolean(json, "default_visible", true);

        FishMarketEntry.Availability availability = null;
        if (json.has("availability") && json.get("availability").isJsonObject()) {
            availability = parseAvailability(json.getAsJsonObject("availability"));
        }

        // A missing buy or sell block yields a disabled side rather than null, so hasBuy and
        // hasSell report false.
        FishMarketEntry.BuyData buy = json.has("buy") && json.get("buy").isJsonObject()
                ? parseBuy(json.getAsJsonObject("buy"))
                : parseBuy(null);

        FishMarketEntry.SellData sell = json.has("sell") && json.get("sell").isJsonObject()
                ? parseSell(json.getAsJsonObject("sell"))
                : parseSell(null);

        return new FishMarketEntry(
                id,
                displayItem,
                category,
                enabled,
                defaultVisible,
                availability,
                buy,
                sell
        );
    }

    private FishMarketEntry.BuyData parseBuy(JsonObject json) {
        if (json == null) {
            return new FishMarketEntry.BuyData(false, 1, FishMarketEntry.Price.empty(), FishMarketEntry.Fluctuation.stable());
        }

        // Even with a buy block present, buying stays off unless enabled is given as true, and
        // amount defaults to 1.
        boolean enabled = getBoolean(json, "enabled", false);
        int amount = getInt(json, "amount", 1);
        FishMarketEntry.Price basePrice = json.has("base_price") && json.get("base_price").isJsonObject()
                ? parsePrice(json.getAsJsonObject("base_price"))
                : FishMarketEntry.Price.empty();
        FishMarketEntry.Fluctuation fluctuation = json.has("fluctuation") && json.get("fluctuation").isJsonObject()
                ? parseFluctuation(json.getAsJsonObject("fluctuation"))
                : FishMarketEntry.Fluctuation.stable();

        return new FishMarketEntry.BuyData(enabled, amount, basePrice, fluctuation);
    }

    private FishMarketEntry.SellData parseSell(JsonObject json) {
        if (json == null) {
            return new FishMarketEntry.SellData(false, null, null, 1, FishMarketEntry.Price.empty(), FishMarketEntry.Fluctuation.stable());
        }

        boolean enabled = getBoolean(json, "enabled", false);
        // Both target_item and target_tag may be set, and either may be null if absent or
        // unparsable.
        ResourceLocation targetItem = parseResourceLocation(getString(json, "target_item", null));
        ResourceLocation targetTag = parseResourceLocation(getString(json, "target_tag", null));
        int requiredAmount = getInt(json, "required_amount", 1);
        FishMarketEntry.Price baseReward = json.has("base_reward") && json.get("base_reward").isJsonObject()
                ? parsePrice(json.getAsJsonObject("base_reward"))
                : FishMarketEntry.Price.empty();
        FishMarketEntry.Fluctuation fluctuation = json.has("fluctuation") && json.get("fluctuation").isJsonObject()
                ? parseFluctuation(json.getAsJsonObject("fluctuation"))
                : FishMarketEntry.Fluctuation.stable();

        return new FishMarketEntry.SellData(enabled, targetItem, targetTag, requiredAmount, baseReward, fluctuation);
    }

    private FishMarketEntry.Price parsePrice(JsonObject json) {
        if (json == null) {
            return FishMarketEntry.Price.empty();
        }

        long silver = getLong(json, "silver", 0L);
        long gold = getLong(json, "gold", 0L);
        long colorful = getLong(json, "colorful", 0L);
        // Silver 10, gold 2 and colorful 1 give 10 + 128 + 4096 = 4234 silver. A negative total is
        // clamped to 0 on the next line.
        long totalSilver = silver + gold * FishMarketCurrency.GOLD_VALUE + colorful * FishMarketCurrency.COLORFUL_VALUE;

        return new FishMarketEntry.Price(Math.max(0L, totalSilver));
    }

    private FishMarketEntry.Fluctuation parseFluctuation(JsonObject json) {
        if (json == null) {
            return FishMarketEntry.Fluctuation.stable();
        }

        // min and max are not ordered here, because Fluctuation.safeMin and safeMax sort and clamp
        // them when read.
        double min = getDouble(json, "min", 1.0D);
        double max = getDouble(json, "max", 1.0D);
        boolean special = getBoolean(json, "special", false);

        return new FishMarketEntry.Fluctuation(min, max, special);
    }

    private FishMarketEntry.Availability parseAvailability(JsonObject json) {
        if (json == null) {
            return null;
        }

        // mode is taken as written without checking it against known values, and chance is clamped
        // only later by safeChance.
        String mode = getString(json, "mode", "always");
        double chance = getDouble(json, "chance", 1.0D);
        ResourceLocation[] biomes = json.has("biomes") && json.get("biomes").isJsonArray()
                ? parseLocationArray(json.getAsJsonArray("biomes"))
                : new ResourceLocation[0];
        ResourceLocation[] biomeTags = json.has("biome_tags") && json.get("biome_tags").isJsonArray()
                ? parseLocationArray(json.getAsJsonArray("biome_tags"))
                : new ResourceLocation[0];

        return new FishMarketEntry.Availability(mode, chance, biomes, biomeTags);
    }

    /**
     * Non-primitive elements and strings that fail to parse are dropped, so the result may be
     * shorter than the input array.
     */
    private ResourceLocation[] parseLocationArray(JsonArray array) {
        if (array == null || array.isEmpty()) {
            return new ResourceLocation[0];
        }

        return array.asList().stream()
                .filter(JsonElement::isJsonPrimitive)
                .map(JsonElement::getAsString)
                .map(this::parseResourceLocation)
                .filter(location -> location != null)
                .toArray(ResourceLocation[]::new);
    }

    /**
     * Blank or null input returns null quietly, while a malformed location is logged and also
     * returns null.
     */
    private ResourceLocation parseResourceLocation(String value) {
        if (value == null || value.isBlank()) {
            return null;
        }

        try {
            return ResourceLocation.parse(value);
        } catch (Exception exception) {
            BigFishMod.LOGGER.warn("Invalid fish market resource location: {}", value);
            return null;
        }
    }

    /**
     * GsonHelper returns the fallback for an absent key. A present value of the wrong kind throws,
     * which apply's per-file catch turns into a logged error.
     */
    private String getString(JsonObject json, String key, String fallback) {
        return GsonHelper.getAsString(json, key, fallback);
    }

    private boolean getBoolean(JsonObject json, String key, boolean fallback) {
        return GsonHelper.getAsBoolean(json, key, fallback);
    }

    private int getInt(JsonObject json, String key, int fallback) {
        return GsonHelper.getAsInt(json, key, fallback);
    }

    /**
     * A present but non-numeric value throws, and the per-file catch in apply handles it.
     */
    private long getLong(JsonObject json, String key, long fallback) {
        if (json == null || !json.has(key)) {
            return fallback;
        }

        return json.get(key).getAsLong();
    }

    private double getDouble(JsonObject json, String key, double fallback) {
        if (json == null || !json.has(key)) {
            return fallback;
        }

        return json.get(key).getAsDouble();
    }
}
