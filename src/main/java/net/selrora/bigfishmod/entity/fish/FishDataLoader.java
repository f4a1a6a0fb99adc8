/*
 * Reads every JSON file in the fish_types data folder on each resource reload, turns each one into
 * a FishDefinition and stores it in FishContent.DEFINITIONS under an id taken from the file's
 * resource location, while also filling FishContent.FOOD_CONFIGS for the same id. apply empties
 * both maps and FishManager's type map first, then runs parseDefinition once per file.
 * parseDefinition builds each part of the definition from an optional JSON block with fixed
 * defaults, using small helpers for numbers, drop lists and string arrays. A malformed file throws
 * out of parseDefinition and is logged and skipped by apply, so the other files still load.
 */
package net.selrora.bigfishmod.entity.fish;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Supplier;

import net.selrora.bigfishmod.BigFishMod;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.tags.TagKey;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * 鱼类数据加载器。
 * 读取 datapacks 里的 .json 并转换为 FishDefinition。
 */
public class FishDataLoader extends SimpleJsonResourceReloadListener {

    private static final Gson GSON = new GsonBuilder().create();
    public static final FishDataLoader INSTANCE = new FishDataLoader();

    public FishDataLoader() {
        super(GSON, "fish_types"); // 监听 data/<modid>/fish_types/*.json
    }

    @Override
    protected void apply(Map<ResourceLocation, JsonElement> objectIn, ResourceManager resourceManagerIn, ProfilerFiller profilerIn) {
        // Clearing before parsing makes each reload a full replacement: a fish whose file was
        // removed from the data pack does not survive in either map.
        FishContent.DEFINITIONS.clear();
        FishContent.FOOD_CONFIGS.clear();
        // FishManager's type cache is refilled from the new definitions on its next lookup.
        FishManager.TYPE_TO_DEF.clear();

        objectIn.forEach((location, jsonElement) -> {
            // Each file gets its own try block, so a NullPointerException from a missing required
            // member, or a ClassCastException from a wrongly typed one, drops only that fish.
            try {
                String fishId = location.m_135815_();
                FishDefinition def = parseDefinition(fishId, jsonElement.getAsJsonObject());
                FishContent.DEFINITIONS.put(fishId, def);
            } catch (Exception e) {
                BigFishMod.LOGGER.error("Error loading fish JSON: {}", location, e);
            }
        });
        BigFishMod.LOGGER.info("Loaded {} fish types from JSON.", objectIn.size());
    }

    private FishDefinition parseDefinition(String id, JsonObject json) {
        String displayName = null;
        if (json.has("name"))
        {
            displayName = json.get("name").getAsString();
        }
        // With no override the key follows the mod's entity pattern, e.g. id "carp" gives
        // "entity.bigfishmod.carp".
        String translationKey = json.has("translation_key")
                ? json.get("translation_key").getAsString()
                : "entity.bigfishmod." + id;

        // 2. 尺寸
        float w = 0.5f;
        float h = 0.5f;
        // When the block is present both width and height are required; a missing one makes get
        // return null and the file is skipped. Without the block the size stays 0.5 by 0.5.
        if (json.has("dimensions")) {
            JsonObject dim = json.getAsJsonObject("dimensions");
            w = dim.get("width").getAsFloat();
            h = dim.get("height").getAsFloat();
        }

        // 3. 资源路径 (默认规则 + 可选覆盖)
        String modId = "bigfishmod";
        // Default asset paths come from the id, e.g. "carp" gives
        // bigfishmod:textures/entity/fish/carp.png, bigfishmod:geo/carp.geo.json and
        // bigfishmod:animations/carp.animation.json, the same pattern FishDefinition.of uses.
        ResourceLocation tex = ResourceLocation.fromNamespaceAndPath(modId, "textures/entity/fish/" + id + ".png");
        ResourceLocation mdl = ResourceLocation.fromNamespaceAndPath(modId, "geo/" + id + ".geo.json");
        ResourceLocation anim = ResourceLocation.fromNamespaceAndPath(modId, "animations/" + id + ".animation.json");

        if (json.has("resources")) {
            JsonObject res = json.getAsJsonObject("resources");
            // Overrides are full location strings; one without a namespace prefix falls under
            // "minecraft", so paths to this mod's assets need the "bigfishmod:" prefix.
            if (res.has("texture")) tex = new ResourceLocation(res.get("texture").getAsString());
            if (res.has("model")) mdl = new ResourceLocation(res.get("model").getAsString());
            if (res.has("animation")) anim = new ResourceLocation(res.get("animation").getAsString());
        }

        // 4. 属性 (FishAttributePreset)
        FishAttributePreset attributes;
        if (json.has("attributes")) {
            JsonObject a = json.getAsJsonObject("attributes");
            // A missing stat object comes back as null, and getVal turns that into zeros, e.g.
            // giving only "strength": {"min": 2, "max": 5} yields strength 2/5 with growth 0/0 and
            // every other stat all zero.
            JsonObject s = a.getAsJsonObject("strength");
            JsonObject sta = a.getAsJsonObject("stamina");
            JsonObject p = a.getAsJsonObject("perception");
            JsonObject l = a.getAsJsonObject("luck");
            JsonObject wei = a.getAsJsonObject("weight");

            // Arguments go min, max, growth_min, growth_max per stat, in the order strength,
            // stamina, perception, luck, weight; this order must match the FishAttributePreset
            // constructor.
            attributes = new FishAttributePreset(
                    getVal(s, "min"), getVal(s, "max"), getVal(s, "growth_min"), getVal(s, "growth_max"),
                    getVal(sta, "min"), getVal(sta, "max"), getVal(sta, "growth_min"), getVal(sta, "growth_max"),
                    getVal(p, "min"), getVal(p, "max"), getVal(p, "growth_min"), getVal(p, "growth_max"),
                    getVal(l, "min"), getVal(l, "max"), getVal(l, "growth_min"), getVal(l, "growth_max"),
                    getVal(wei, "min"), getVal(wei, "max"), getVal(wei, "growth_min"), getVal(wei, "growth_max")
            );
            // 注册到运行时预设库
            FishAttributePreset.registerDynamicPreset(id, attributes);
        } else {
            // JSON 没写 attributes 块时，取 id 对应的预设
            attributes = FishAttributePreset.getPreset(id);
        }

        // 5. 原版属性
        Map<net.minecraft.world.entity.ai.attributes.Attribute, Double> vanillaAttrs = new HashMap<>();
        // Only these five keys are read, each paired with the attribute passed beside it; other
        // keys in the block are ignored, and an absent key adds no entry.
        if (json.has("vanilla_attributes")) {
            JsonObject va = json.getAsJsonObject("vanilla_attributes");
            parseVanillaAttr(va, "max_health", net.minecraft.world.entity.ai.attributes.Attributes.f_22276_, vanillaAttrs);
            parseVanillaAttr(va, "movement_speed", net.minecraft.world.entity.ai.attributes.Attributes.f_22279_, vanillaAttrs);
            parseVanillaAttr(va, "attack_damage", net.minecraft.world.entity.ai.attributes.Attributes.f_22281_, vanillaAttrs);
            parseVanillaAttr(va, "follow_range", net.minecraft.world.entity.ai.attributes.Attributes.f_22277_, vanillaAttrs);
            parseVanillaAttr(va, "knockback_resistance", net.minecraft.world.entity.ai.attributes.Attributes.f_22278_, vanillaAttrs);
        }

        // 6. 行为 (支持字符串或对象)
        Map<String, JsonObject> behaviors = new HashMap<>();
        if (json.has("behaviors")) {
            JsonArray bArray = json.getAsJsonArray("behaviors");
            for (JsonElement e : bArray) {
                // A plain string gets an empty config; an object needs "id" or it is dropped
                // without a log entry. Because the map is keyed by id, a repeated id keeps the
                // config of its last entry.
                if (e.isJsonPrimitive()) {
                    // 纯字符串 -> 无配置
                    behaviors.put(e.getAsString(), new JsonObject());
                } else if (e.isJsonObject()) {
                    JsonObject obj = e.getAsJsonObject();
                    if (obj.has("id")) {
                        String bId = obj.get("id").getAsString();
                        JsonObject bConfig = obj.has("config") ? obj.getAsJsonObject("config") : new JsonObject();
                        behaviors.put(bId, bConfig);
                    }
                }
            }
        }

        // 7. 标签
        List<String> cats = Collections.emptyList();
        List<String> prey = Collections.emptyList();
        // getAsJsonArray returns null for an absent array, which parseStringList turns into an
        // empty list.
        if (json.has("tags")) {
            JsonObject t = json.getAsJsonObject("tags");
            cats = parseStringList(t.getAsJsonArray("categories"));
            prey = parseStringList(t.getAsJsonArray("prey"));
        }

        List<TagKey<Biome>> biomes = new ArrayList<>();
        int weight = 0, min = 0, max = 0;
        // Absent spawn fields stay 0. Each biome string becomes a biome tag key, so it names a tag
        // rather than a single biome.
        if (json.has("spawn")) {
            JsonObject s = json.getAsJsonObject("spawn");
            weight = s.has("weight") ? s.get("weight").getAsInt() : 0;
            min = s.has("min") ? s.get("min").getAsInt() : 0;
            max = s.has("max") ? s.get("max").getAsInt() : 0;
            if (s.has("biomes")) {
                for (JsonElement e : s.getAsJsonArray("biomes")) {
                    biomes.add(TagKey.m_203882_(ForgeRegistries.Keys.BIOMES, new ResourceLocation(e.getAsString())));
                }
            }
        }

        // Both drop lists share one parser and come back empty when their key is absent.
        List<FishDefinition.DecomposeEntry> decomposeEntries = parseDrops(json, "decompose_drops");
        List<FishDefinition.DecomposeEntry> filletEntries = parseDrops(json, "fillet_drops");

        List<Float> stageScales = new ArrayList<>();
        if (json.has("stage_scales")) {
            JsonArray arr = json.getAsJsonArray("stage_scales");
            // Scales keep their JSON order; every element must be a number.
            for (JsonElement e : arr) {
                stageScales.add(e.getAsFloat());
            }
        }

        List<Vec3> displayOffsets = new ArrayList<>();
        if (json.has("display_offsets")) {
            for (JsonElement e : json.getAsJsonArray("display_offsets")) {
                // Each offset must be an [x, y, z] array; fewer than three numbers throws and
                // skips the file, while extra numbers are ignored.
                JsonArray pos = e.getAsJsonArray();
                double x = pos.get(0).getAsDouble();
                double y = pos.get(1).getAsDouble();
                double z = pos.get(2).getAsDouble();
                displayOffsets.add(new Vec3(x, y, z));
            }
        }

        // 10. 食物配置解析
        FoodConfig food = FoodConfig.DEFAULT;
        // A partial block fills the missing fields from FoodConfig.DEFAULT, e.g. {"nutrition": 6}
        // keeps the default saturation and meat flag.
        if (json.has("food_item")) {
            JsonObject f = json.getAsJsonObject("food_item");
            int nutrition = f.has("nutrition") ? f.get("nutrition").getAsInt() : FoodConfig.DEFAULT.nutrition();
            float saturation = f.has("saturation") ? f.get("saturation").getAsFloat() : FoodConfig.DEFAULT.saturation();
            boolean isMeat = f.has("is_meat") ? f.get("is_meat").getAsBoolean() : FoodConfig.DEFAULT.isMeat();
            food = new FoodConfig(nutrition, saturation, isMeat);
        }
        // The food config is stored here under the fish id, DEFAULT when there is no block, before
        // the definition itself is put by apply.
        FishContent.FOOD_CONFIGS.put(id, food);

        // 11. 读取 Body Type (默认 standard)
        String bodyType = "standard";
        if (json.has("body_type")) {
            // Normalised so " Eel " becomes "eel"; Locale.ROOT keeps the lower-casing the same
            // whatever the system locale is.
            bodyType = json.get("body_type").getAsString().trim().toLowerCase(Locale.ROOT);
        }

        // Arguments are positional and must follow the order of FishDefinition's record
        // components.
        return new FishDefinition(id, translationKey, w, h, attributes, vanillaAttrs, tex, mdl, anim, behaviors, cats, prey, biomes, weight, min, max, decomposeEntries, filletEntries,bodyType, stageScales, displayOffsets);
    }

    private void parseVanillaAttr(JsonObject json, String key, net.minecraft.world.entity.ai.attributes.Attribute attr, Map<net.minecraft.world.entity.ai.attributes.Attribute, Double> map) {
        if (json.has(key)) {
            map.put(attr, json.get(key).getAsDouble());
        }
    }

    /**
     * Each entry needs "item"; min and max default to 1, chance to 1.0 and min_level to 1.
     */
    private List<FishDefinition.DecomposeEntry> parseDrops(JsonObject json, String memberName) {
        List<FishDefinition.DecomposeEntry> drops = new ArrayList<>();
        if (json.has(memberName)) {
            for (JsonElement e : json.getAsJsonArray(memberName)) {
                JsonObject d = e.getAsJsonObject();
                ResourceLocation itemId = new ResourceLocation(d.get("item").getAsString());
                // 延迟加载 Item 引用
                Supplier<Item> itemSup = () -> ForgeRegistries.ITEMS.getValue(itemId);

                int dMin = d.has("min") ? d.get("min").getAsInt() : 1;
                int dMax = d.has("max") ? d.get("max").getAsInt() : 1;
                float chance = d.has("chance") ? d.get("chance").getAsFloat() : 1.0f;
                int minLvl = d.has("min_level") ? d.get("min_level").getAsInt() : 1;

                drops.add(new FishDefinition.DecomposeEntry(itemSup, dMin, dMax, chance, minLvl));
            }
        }
        return drops;
    }

    private float getVal(JsonObject obj, String key) {
        // Returns 0 both when the whole stat object is null and when the key is absent.
        if (obj != null && obj.has(key)) return obj.get(key).getAsFloat();
        return 0.0f; // 默认值
    }

    private List<String> parseStringList(JsonArray arr) {
        // A null array gives a shared immutable empty list; otherwise every element must be a
        // string, and a nested array or object throws.
        if (arr == null) return Collections.emptyList();
        List<String> l = new ArrayList<>();
        for (JsonElement e : arr) l.add(e.getAsString());
        return l;
    }
}
