/*
 * Loads reward pools and stages from JSON files in the fish_ledger_rewards data directory and
 * serves them to the generator through the single INSTANCE. On each reload, apply empties both
 * maps and refills them. Files whose path starts with "pools/" become RewardPoolDef objects keyed
 * by their file id, and files under "stages/" become RewardStageDef objects keyed by their "stage"
 * field; other paths are ignored. The nested Def classes are mutable holders filled by the parse
 * methods, and randomBetween and EnchantDef.resolveLevel turn their ranges into concrete numbers
 * at reward time.
 */
package net.selrora.bigfishmod.ledger.reward;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.selrora.bigfishmod.BigFishMod;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.GsonHelper;
import net.minecraft.util.RandomSource;
import net.minecraft.util.profiling.ProfilerFiller;

public class LedgerRewardRegistry extends SimpleJsonResourceReloadListener {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    public static final LedgerRewardRegistry INSTANCE = new LedgerRewardRegistry();

    /**
     * Keys are the full file id, "pools/" prefix included, so a stage's "pool" reference must name
     * the pool with that prefix.
     */
    private final Map<ResourceLocation, RewardPoolDef> pools = new HashMap<>();
    /**
     * Keyed by the "stage" value inside the file, not by file name. When two files share a number,
     * only the one put last stays.
     */
    private final Map<Integer, RewardStageDef> stages = new HashMap<>();

    private LedgerRewardRegistry() {
        super(GSON, "fish_ledger_rewards");
    }

    public RewardPoolDef getPool(ResourceLocation id) {
        return pools.get(id);
    }

    public RewardStageDef getStage(int stage) {
        return stages.get(stage);
    }

    /**
     * Clearing first means a pool or stage removed from the data disappears on reload instead of
     * lingering.
     */
    protected void apply(Map<ResourceLocation, JsonElement> jsonMap, ResourceManager resourceManager, ProfilerFiller profiler) {
        pools.clear();
        stages.clear();

        for (Map.Entry<ResourceLocation, JsonElement> entry : jsonMap.entrySet()) {
            ResourceLocation fileId = entry.getKey();
            String path = fileId.m_135815_();
            try {
                // Inside the try block, so a file whose top level is not an object is dropped
                // like any other file that fails to parse.
                JsonObject obj = GsonHelper.m_13918_(entry.getValue(), "fish_ledger_rewards");
                if (path.startsWith("pools/")) {
                    RewardPoolDef poolDef = parsePool(fileId, obj);
                    pools.put(poolDef.id, poolDef);
                    BigFishMod.LOGGER.info("[LedgerReward] Loaded pool {}", poolDef.id);
                } else if (path.startsWith("stages/")) {
                    RewardStageDef stageDef = parseStage(obj);
                    stages.put(stageDef.stage, stageDef);
                    BigFishMod.LOGGER.info("[LedgerReward] Loaded stage {}", stageDef.stage);
                }
            } catch (Exception e) {
                BigFishMod.LOGGER.error("[LedgerReward] Failed to parse {}", fileId, e);
            }
        }

        BigFishMod.LOGGER.info("[LedgerReward] total stages={}, pools={}", stages.size(), pools.size());
    }

    private RewardPoolDef parsePool(ResourceLocation fileId, JsonObject obj) {
        RewardPoolDef def = new RewardPoolDef();
        def.id = fileId;
        def.minRolls = GsonHelper.m_13824_(obj, "min_rolls", 1);
        def.maxRolls = GsonHelper.m_13824_(obj, "max_rolls", def.minRolls);
        JsonArray entries = GsonHelper.m_13933_(obj, "entries");
        for (JsonElement el : entries) {
            // Each array element must be a JSON object, since getAsJsonObject throws otherwise.
            // That drops the whole pool file through the catch in apply.
            JsonObject entryObj = el.getAsJsonObject();
            RewardEntryDef entry = new RewardEntryDef();
            entry.itemId = requireId(entryObj, "item");
            entry.weight = GsonHelper.m_13824_(entryObj, "weight", 1);
            entry.minCount = GsonHelper.m_13824_(entryObj, "min_count", 1);
            entry.maxCount = GsonHelper.m_13824_(entryObj, "max_count", entry.minCount);

            JsonArray enchants = GsonHelper.m_13832_(entryObj, "enchantments", new JsonArray());
            for (JsonElement enchEl : enchants) {
                JsonObject enchObj = enchEl.getAsJsonObject();
                EnchantDef ench = new EnchantDef();
                ench.id = requireId(enchObj, "id");
                // Only keys actually present are set; the others stay null so resolveLevel can
                // tell a fixed level from a range.
                if (enchObj.has("level")) {
                    ench.level = GsonHelper.m_13927_(enchObj, "level");
                }
                if (enchObj.has("min")) {
                    ench.minLevel = GsonHelper.m_13927_(enchObj, "min");
                }
                if (enchObj.has("max")) {
                    ench.maxLevel = GsonHelper.m_13927_(enchObj, "max");
                }
                entry.enchantments.add(ench);
            }
            def.entries.add(entry);
        }
        return def;
    }

    private RewardStageDef parseStage(JsonObject obj) {
        RewardStageDef def = new RewardStageDef();
        // This number becomes the key in stages, so it decides which generateRewards(stage, ...)
        // call uses this file.
        def.stage = GsonHelper.m_13927_(obj, "stage");

        JsonArray guaranteed = GsonHelper.m_13832_(obj, "guaranteed", new JsonArray());
        for (JsonElement el : guaranteed) {
            JsonObject guaranteedObj = el.getAsJsonObject();
            GuaranteedDef guaranteedDef = new GuaranteedDef();
            guaranteedDef.itemId = requireId(guaranteedObj, "item");
            guaranteedDef.count = GsonHelper.m_13824_(guaranteedObj, "count", 1);
            def.guaranteed.add(guaranteedDef);
        }

        JsonArray poolRefs = GsonHelper.m_13832_(obj, "pool_refs", new JsonArray());
        for (JsonElement el : poolRefs) {
            JsonObject poolRefObj = el.getAsJsonObject();
            PoolRefDef ref = new PoolRefDef();
            ref.poolId = requireId(poolRefObj, "pool");
            ref.rollBonus = GsonHelper.m_13824_(poolRefObj, "roll_bonus", 0);
            def.poolRefs.add(ref);
        }

        return def;
    }

    /**
     * When m_135820_ gives null for the raw string, it is turned into an IllegalArgumentException,
     * which the catch in apply logs with the file id.
     */
    private ResourceLocation requireId(JsonObject obj, String key) {
        String raw = GsonHelper.m_13906_(obj, key);
        ResourceLocation id = ResourceLocation.m_135820_(raw);
        if (id == null) {
            throw new IllegalArgumentException("Invalid resource location: " + raw);
        }
        return id;
    }

    /**
     * Returns min untouched when max is not above min, so equal or reversed bounds never reach the
     * random call; for example, (4, 2) returns 4. Otherwise it adds m_188503_(max - min + 1) to
     * min, so for 2 and 5 the argument is 4.
     */
    public static int randomBetween(RandomSource random, int min, int max) {
        if (max <= min) {
            return min;
        }
        return min + random.m_188503_(max - min + 1);
    }

    /**
     * Hands its arguments straight to apply, which does all the loading.
     */
    @Override
    protected void m_5787_(Map<ResourceLocation, JsonElement> jsonMap, ResourceManager manager, ProfilerFiller filler) {
        apply(jsonMap, manager, filler);
    }

    public static class RewardStageDef {
        public int stage;
        public final List<GuaranteedDef> guaranteed = new ArrayList<>();
        public final List<PoolRefDef> poolRefs = new ArrayList<>();
    }

    public static class GuaranteedDef {
        public ResourceLocation itemId;
        public int count = 1;
    }

    /**
     * rollBonus is added to the pool's own roll count, and the generator ignores negative values.
     */
    public static class PoolRefDef {
        public ResourceLocation poolId;
        public int rollBonus = 0;
    }

    public static class RewardPoolDef {
        public ResourceLocation id;
        public int minRolls = 1;
        public int maxRolls = 1;
        public final List<RewardEntryDef> entries = new ArrayList<>();
    }

    /**
     * weight, minCount and maxCount are stored as read. The generator raises the weight and the
     * counts to at least 1 when it uses them.
     */
    public static class RewardEntryDef {
        public ResourceLocation itemId;
        public int weight = 1;
        public int minCount = 1;
        public int maxCount = 1;
        public final List<EnchantDef> enchantments = new ArrayList<>();
    }

    public static class EnchantDef {
        public ResourceLocation id;
        public Integer level;
        public Integer minLevel;
        public Integer maxLevel;

        /**
         * A fixed "level" wins over any range. Otherwise min defaults to 1 and max defaults to
         * min. So a lone "max": 3 gives randomBetween(1, 3), a lone "min": 2 gives exactly 2, and
         * "min": 4 with "max": 2 gives 4.
         */
        public int resolveLevel(RandomSource random) {
            if (level != null) {
                return level;
            }
            int min = minLevel != null ? minLevel : 1;
            int max = maxLevel != null ? maxLevel : min;
            return randomBetween(random, min, max);
        }
    }
}
