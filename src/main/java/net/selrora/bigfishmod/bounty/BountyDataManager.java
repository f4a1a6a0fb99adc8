/*
 * Holds the bounty definitions in one shared instance that the resource reload system refills. On
 * each reload the JSON files under the bounty folder arrive as a map from file id to parsed
 * element. apply routes each file by its path prefix into settings, categories, target pools,
 * reward pools or description pools, and then replaces all earlier data with the new set. Parsing
 * helpers turn missing optional keys into defaults and throw on missing or malformed required ids;
 * such an exception stops only the file being read. Callers then read the swapped-in maps through
 * the getters, and pickDescription adds a language fallback and a weighted random pick on top.
 */
package net.selrora.bigfishmod.bounty;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import javax.annotation.Nullable;

import net.selrora.bigfishmod.BigFishMod;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.RandomSource;
import net.minecraft.util.profiling.ProfilerFiller;

/**
 * Loads the bounty data from data/&lt;namespace&gt;/bounty/ on every reload:
 * <pre>
 * global_settings.json   {"star_points": {"1": {"min": 10, "max": 20}, ...},
 *                         "board_level_star_weights": {"1": {"1": 70, "2": 25, "3": 5}, ...},
 *                         "default_reward_scale": {"min": 1.0, "max": 1.3}}
 * categories/&lt;id&gt;.json  {"bounty_type": "bigfishmod:fishing_item", "type": "item_count",
 *                         "min_board_level": 1, "target_pools": ["bigfishmod:fish"],
 *                         "reward_pools": ["bigfishmod:common"], "description_pool": "bigfishmod:fishing",
 *                         "target_count": {"min": 1, "max": 2}, "reward_count": {"min": 1, "max": 2},
 *                         "target_point_scale": {"min": 1.0, "max": 1.0},
 *                         "reward_point_scale": {"min": 0.0, "max": 0.0}, "weight": 10}
 * target_pools/&lt;id&gt;.json {"entries": [{"item": "minecraft:cod", "point_cost": 4, "weight": 10,
 *                         "min_stack": 1, "max_stack": 16, "fish_requirement": false, "fish": "bigfishmod:tilapia"}]}
 * reward_pools/&lt;id&gt;.json {"entries": [{"item": "minecraft:emerald", "point_value": 8, "weight": 10,
 *                         "min_stack": 1, "max_stack": 8}]}
 * descriptions/&lt;lang&gt;/&lt;id&gt;.json {"entries": [{"id": "fishing_1", "title": "...", "description": "...", "weight": 1}]}
 * </pre>
 * Ids are the file's namespace and its path below the sub-folder, e.g. categories/fishing_item.json
 * in bigfishmod is bigfishmod:fishing_item. A broken file is logged and skipped.
 */
public class BountyDataManager extends SimpleJsonResourceReloadListener {
    /**
     * Lenient mode lets Gson accept some JSON that strict parsing would reject.
     */
    private static final Gson GSON = new GsonBuilder().setLenient().create();
    public static final BountyDataManager INSTANCE = new BountyDataManager();

    /**
     * Passed to the parent listener, which scans data/<namespace>/bounty/ and hands over ids
     * without the ".json" ending.
     */
    public static final String FOLDER = "bounty";
    public static final String DEFAULT_LANGUAGE = "en_us";

    /**
     * Null until a global_settings file parses, and null again after any reload that has no valid
     * one, since apply never carries old values over.
     */
    private BountyDefinitions.GlobalSettings globalSettings;
    /**
     * Empty immutable defaults mean lookups made before the first reload find nothing instead of
     * failing on null.
     */
    private List<BountyDefinitions.Category> categories = List.of();
    private Map<ResourceLocation, BountyDefinitions.TargetPool> targetPools = Map.of();
    private Map<ResourceLocation, BountyDefinitions.RewardPool> rewardPools = Map.of();
    // Pool id -> language -> pool.
    private Map<ResourceLocation, Map<String, BountyDefinitions.DescriptionPool>> descriptionPools = Map.of();

    private BountyDataManager() {
        super(GSON, FOLDER);
    }

    /**
     * Callers must expect null, because apply leaves it null when no global_settings file was
     * read.
     */
    public BountyDefinitions.GlobalSettings getGlobalSettings() {
        return globalSettings;
    }

    /**
     * All loaded categories, sorted by id so a seeded random source picks the same one.
     */
    public List<BountyDefinitions.Category> getCategories() {
        return categories;
    }

    @Nullable
    public BountyDefinitions.TargetPool getTargetPool(ResourceLocation id) {
        // Null both for an unknown id and for a pool whose file failed to parse, since a failed
        // file is never stored.
        return targetPools.get(id);
    }

    @Nullable
    public BountyDefinitions.RewardPool getRewardPool(ResourceLocation id) {
        return rewardPools.get(id);
    }

    /**
     * Weighted pick among the pool's entries for the language, falling back to en_us, then to any
     * language of the pool.
     */
    public BountyDefinitions.DescriptionEntry pickDescription(ResourceLocation poolId, String language, RandomSource random) {
        // A null pool id skips the lookup, so the pick runs on an empty entry list.
        Map<String, BountyDefinitions.DescriptionPool> byLanguage = poolId == null ? null : descriptionPools.get(poolId);
        List<BountyDefinitions.DescriptionEntry> entries = List.of();
        if (byLanguage != null && !byLanguage.isEmpty()) {
            // Language folders were lower-cased on load, so lower-casing here lets "EN_US" find
            // the en_us pool.
            String lang = language == null ? DEFAULT_LANGUAGE : language.toLowerCase(Locale.ROOT);
            BountyDefinitions.DescriptionPool pool = byLanguage.get(lang);
            if (pool == null || pool.entries().isEmpty()) {
                pool = byLanguage.get(DEFAULT_LANGUAGE);
            }
            if (pool == null || pool.entries().isEmpty()) {
                // The pool map is a HashMap, so when several other languages qualify, which one is
                // chosen is not defined.
                pool = byLanguage.values().stream().filter(p -> !p.entries().isEmpty()).findFirst().orElse(null);
            }
            if (pool != null) {
                entries = pool.entries();
            }
        }
        int total = 0;
        for (BountyDefinitions.DescriptionEntry entry : entries) {
            total += Math.max(0, entry.weight());
        }
        // Negative weights count as zero here and in the loop below, so they neither add to the
        // total nor shift the pick.
        if (total <= 0) {
            // All weights zero: every entry is equally likely.
            return entries.get(random.m_188503_(entries.size()));
        }
        // Walks the cumulative weights: with weights 3, 0, 2 the total is 5; a roll of 4 gives
        // 4-3=1, then 1-0=1, then 1-2=-1 and picks the third entry, while a roll of 2 goes below
        // zero at once and picks the first. A zero-weight entry is never chosen while the total is
        // positive.
        int value = random.m_188503_(total);
        for (BountyDefinitions.DescriptionEntry entry : entries) {
            value -= Math.max(0, entry.weight());
            if (value < 0) {
                return entry;
            }
        }
        return entries.get(0);
    }

    @Override
    protected void m_5787_(Map<ResourceLocation, JsonElement> jsonMap, ResourceManager manager, ProfilerFiller profiler) {
        // The parent class calls this after loading the files; it only forwards to apply.
        apply(jsonMap, manager, profiler);
    }

    /**
     * Builds everything into new maps and swaps them in at the end, so readers never see a half
     * loaded state.
     */
    protected void apply(Map<ResourceLocation, JsonElement> jsonMap, ResourceManager manager, ProfilerFiller profiler) {
        // Stays null if no file is named global_settings or if that file fails; with several
        // namespaces providing one, the last one iterated wins.
        BountyDefinitions.GlobalSettings newSettings = null;
        List<BountyDefinitions.Category> newCategories = new ArrayList<>();
        Map<ResourceLocation, BountyDefinitions.TargetPool> newTargets = new HashMap<>();
        Map<ResourceLocation, BountyDefinitions.RewardPool> newRewards = new HashMap<>();
        Map<ResourceLocation, Map<String, BountyDefinitions.DescriptionPool>> newDescriptions = new HashMap<>();

        for (Map.Entry<ResourceLocation, JsonElement> fileEntry : jsonMap.entrySet()) {
            ResourceLocation fileId = fileEntry.getKey();
            String path = fileId.m_135815_();
            // Each file has its own try, so an exception from any parse helper skips only this
            // file and the others still load.
            try {
                if (!fileEntry.getValue().isJsonObject()) {
                    BigFishMod.LOGGER.warn("[Bounty] Skipping {}: root is not an object", fileId);
                    continue;
                }
                JsonObject json = fileEntry.getValue().getAsJsonObject();
                if (path.equals("global_settings")) {
                    newSettings = parseSettings(json);
                } else if (path.startsWith("categories/")) {
                    newCategories.add(parseCategory(subId(fileId, "categories/"), json));
                } else if (path.startsWith("target_pools/")) {
                    ResourceLocation id = subId(fileId, "target_pools/");
                    newTargets.put(id, parseTargetPool(id, json));
                } else if (path.startsWith("reward_pools/")) {
                    ResourceLocation id = subId(fileId, "reward_pools/");
                    newRewards.put(id, parseRewardPool(id, json));
                } else if (path.startsWith("descriptions/")) {
                    // For example descriptions/en_us/fishing gives the language en_us and the id
                    // <namespace>:fishing; deeper paths keep their slashes in the id.
                    String rest = path.substring("descriptions/".length());
                    int slash = rest.indexOf('/');
                    // Catches both a file with no language folder (no slash, -1) and an empty
                    // folder name (slash at 0).
                    if (slash <= 0) {
                        BigFishMod.LOGGER.warn("[Bounty] Description file {} needs a language folder", fileId);
                        continue;
                    }
                    String language = rest.substring(0, slash).toLowerCase(Locale.ROOT);
                    ResourceLocation id = ResourceLocation.fromNamespaceAndPath(fileId.m_135827_(), rest.substring(slash + 1));
                    // Several languages of one pool collect under the same id, each language
                    // keeping its last parsed file.
                    newDescriptions.computeIfAbsent(id, key -> new HashMap<>())
                            .put(language, parseDescriptionPool(id, language, json));
                }
            } catch (Exception exception) {
                BigFishMod.LOGGER.error("[Bounty] Failed to parse {}", fileId, exception);
            }
        }

        // Sorting on the full "namespace:path" string gives a fixed order across reloads, whatever
        // order the file map iterates in.
        newCategories.sort(Comparator.comparing(category -> category.id().toString()));
        this.globalSettings = newSettings;
        // Only the category list is wrapped read-only; the pool maps are handed out only through
        // the getters and pickDescription.
        this.categories = Collections.unmodifiableList(newCategories);
        this.targetPools = newTargets;
        this.rewardPools = newRewards;
        this.descriptionPools = newDescriptions;
        BigFishMod.LOGGER.info("[Bounty] Loaded {} categories, {} target pools, {} reward pools, {} description pools",
                newCategories.size(), newTargets.size(), newRewards.size(), newDescriptions.size());
    }

    private static ResourceLocation subId(ResourceLocation fileId, String prefix) {
        // Strips the sub-folder prefix but keeps the namespace: categories/fishing_item in
        // bigfishmod becomes bigfishmod:fishing_item.
        return ResourceLocation.fromNamespaceAndPath(fileId.m_135827_(), fileId.m_135815_().substring(prefix.length()));
    }

    /**
     * All three sections are read without checks, so a missing section or a non-numeric star or
     * level key throws and the whole settings file is skipped.
     */
    private static BountyDefinitions.GlobalSettings parseSettings(JsonObject json) {
        // TreeMap keeps star and board levels in ascending numeric order rather than in file
        // order.
        Map<Integer, BountyDefinitions.IntRange> starPoints = new TreeMap<>();
        for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject("star_points").entrySet()) {
            starPoints.put(Integer.parseInt(entry.getKey()), intRange(entry.getValue().getAsJsonObject(), 1, 1));
        }
        Map<Integer, Map<Integer, Integer>> starWeights = new TreeMap<>();
        for (Map.Entry<String, JsonElement> level : json.getAsJsonObject("board_level_star_weights").entrySet()) {
            Map<Integer, Integer> weights = new TreeMap<>();
            for (Map.Entry<String, JsonElement> star : level.getValue().getAsJsonObject().entrySet()) {
                weights.put(Integer.parseInt(star.getKey()), star.getValue().getAsInt());
            }
            starWeights.put(Integer.parseInt(level.getKey()), weights);
        }
        // When only min is given, max becomes the larger of min and 1.0, so {"min": 1.2} yields
        // 1.2..1.2.
        BountyDefinitions.DoubleRange rewardScale = doubleRange(json.getAsJsonObject("default_reward_scale"), 1.0D, 1.0D);
        return new BountyDefinitions.GlobalSettings(starPoints, starWeights, rewardScale);
    }

    private static BountyDefinitions.Category parseCategory(ResourceLocation id, JsonObject json) {
        // bounty_type is the only required field; the rest fall back to the defaults shown in the
        // arguments.
        return new BountyDefinitions.Category(
                id,
                requireId(json, "bounty_type"),
                getString(json, "type", "item_count"),
                getInt(json, "min_board_level", 1),
                idList(json, "target_pools"),
                idList(json, "reward_pools"),
                json.has("description_pool") ? requireId(json, "description_pool") : id,
                json.has("target_count") ? intRange(json.getAsJsonObject("target_count"), 1, 1) : new BountyDefinitions.IntRange(1, 1),
                json.has("reward_count") ? intRange(json.getAsJsonObject("reward_count"), 1, 1) : new BountyDefinitions.IntRange(1, 1),
                json.has("target_point_scale") ? doubleRange(json.getAsJsonObject("target_point_scale"), 1.0D, 1.0D)
                        : new BountyDefinitions.DoubleRange(1.0D, 1.0D),
                // 0 tells the generator to use the global default reward scale.
                json.has("reward_point_scale") ? doubleRange(json.getAsJsonObject("reward_point_scale"), 0.0D, 0.0D)
                        : new BountyDefinitions.DoubleRange(0.0D, 0.0D),
                getInt(json, "weight", 1));
    }

    private static BountyDefinitions.TargetPool parseTargetPool(ResourceLocation id, JsonObject json) {
        // A bad entry anywhere, such as one without "item", makes the whole pool file fail, not
        // just that entry.
        List<BountyDefinitions.TargetEntry> entries = new ArrayList<>();
        for (JsonElement element : entries(json)) {
            JsonObject entry = element.getAsJsonObject();
            int minStack = getInt(entry, "min_stack", 1);
            entries.add(new BountyDefinitions.TargetEntry(
                    requireId(entry, "item"),
                    getInt(entry, "point_cost", 1),
                    getInt(entry, "weight", 1),
                    minStack,
                    getInt(entry, "max_stack", Math.max(minStack, 64)),
                    entry.has("fish_requirement") && entry.get("fish_requirement").getAsBoolean(),
                    entry.has("fish") ? requireId(entry, "fish") : null));
        }
        return new BountyDefinitions.TargetPool(id, List.copyOf(entries));
    }

    private static BountyDefinitions.RewardPool parseRewardPool(ResourceLocation id, JsonObject json) {
        List<BountyDefinitions.RewardEntry> entries = new ArrayList<>();
        for (JsonElement element : entries(json)) {
            JsonObject entry = element.getAsJsonObject();
            int minStack = getInt(entry, "min_stack", 1);
            entries.add(new BountyDefinitions.RewardEntry(
                    requireId(entry, "item"),
                    getInt(entry, "point_value", 1),
                    getInt(entry, "weight", 1),
                    minStack,
                    getInt(entry, "max_stack", Math.max(minStack, 64))));
        }
        return new BountyDefinitions.RewardPool(id, List.copyOf(entries));
    }

    private static BountyDefinitions.DescriptionPool parseDescriptionPool(ResourceLocation id, String language, JsonObject json) {
        List<BountyDefinitions.DescriptionEntry> entries = new ArrayList<>();
        int index = 0;
        for (JsonElement element : entries(json)) {
            JsonObject entry = element.getAsJsonObject();
            entries.add(new BountyDefinitions.DescriptionEntry(
                    getString(entry, "id", id.m_135815_() + "_" + index),
                    getString(entry, "title", ""),
                    getString(entry, "description", ""),
                    getInt(entry, "weight", 1)));
            index++;
        }
        return new BountyDefinitions.DescriptionPool(id, language, List.copyOf(entries));
    }

    private static JsonArray entries(JsonObject json) {
        // A file without "entries" gives an empty pool rather than an error.
        return json.has("entries") ? json.getAsJsonArray("entries") : new JsonArray();
    }

    /**
     * A missing key gives an empty list, while a bad element throws from parseId and skips the
     * file.
     */
    private static List<ResourceLocation> idList(JsonObject json, String key) {
        List<ResourceLocation> ids = new ArrayList<>();
        if (json.has(key)) {
            for (JsonElement element : json.getAsJsonArray(key)) {
                ids.add(parseId(element.getAsString()));
            }
        }
        return List.copyOf(ids);
    }

    /**
     * Throwing here rather than returning a default makes apply log and drop the whole file.
     */
    private static ResourceLocation requireId(JsonObject json, String key) {
        if (!json.has(key)) {
            throw new IllegalArgumentException("Missing \"" + key + "\"");
        }
        return parseId(json.get(key).getAsString());
    }

    private static ResourceLocation parseId(String raw) {
        // A null result from m_135820_ for a malformed string is turned into an exception so it
        // cannot reach the definitions.
        ResourceLocation id = ResourceLocation.m_135820_(raw);
        if (id == null) {
            throw new IllegalArgumentException("Invalid resource location: " + raw);
        }
        return id;
    }

    private static BountyDefinitions.IntRange intRange(JsonObject json, int defaultMin, int defaultMax) {
        int min = getInt(json, "min", defaultMin);
        // The default max follows min: with defaults 1, 1 and {"min": 3}, the range becomes 3..3.
        return new BountyDefinitions.IntRange(min, getInt(json, "max", Math.max(min, defaultMax)));
    }

    private static BountyDefinitions.DoubleRange doubleRange(JsonObject json, double defaultMin, double defaultMax) {
        double min = json.has("min") ? json.get("min").getAsDouble() : defaultMin;
        double max = json.has("max") ? json.get("max").getAsDouble() : Math.max(min, defaultMax);
        return new BountyDefinitions.DoubleRange(min, max);
    }

    private static int getInt(JsonObject json, String key, int fallback) {
        // A present value that is not a number throws, which apply catches per file.
        return json.has(key) ? json.get(key).getAsInt() : fallback;
    }

    private static String getString(JsonObject json, String key, String fallback) {
        return json.has(key) ? json.get(key).getAsString() : fallback;
    }
}
