/*
 * Immutable record bundling one fish type's configuration: size, attribute preset, vanilla
 * attribute values, asset locations, behaviour configs, tags, spawn settings, drop tables, body
 * type and per-stage scales and offsets. FishDataLoader builds one per JSON file, and of builds
 * one in code with defaults.
 */
package net.selrora.bigfishmod.entity.fish;

import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.phys.Vec3;

/**
 * 鱼类定义实体。
 * 承载从 JSON 数据包解析出来的所有配置。
 */
public record FishDefinition(
        String id,
        String translationKey,
        float width,
        float height,
        FishAttributePreset attributes,
        Map<Attribute, Double> vanillaAttributes, // 原版属性修饰 (e.g. "max_health": 10.0)
        ResourceLocation texture,
        ResourceLocation model,
        ResourceLocation animation,
        Map<String, JsonObject> behaviors,
        List<String> categoryTags,
        List<String> preyTags,
        List<TagKey<Biome>> spawnBiomes,
        int spawnWeight,
        int minGroup,
        int maxGroup,
        List<DecomposeEntry> decomposeEntries,
        List<DecomposeEntry> filletEntries,
        String bodyType,
        List<Float> stageScales,
        List<Vec3> displayOffsets
) {

    /**
     * One row of a drop table. The item is held as a supplier so the registry is queried only when
     * the row is used; the JSON loader's defaults are min 1, max 1, chance 1.0 and minLevel 1.
     */
    public record DecomposeEntry(
            Supplier<Item> item,
            int min,
            int max,
            float chance,
            int minLevel
    ) {}

    /**
     * 创建一个默认定义
     */
    public static FishDefinition of(String modId, String id, float width, float height, String presetName) {
        // Asset paths and translation key follow the loader's defaults, e.g. modId "bigfishmod"
        // with id "carp" gives "entity.bigfishmod.carp" and
        // bigfishmod:textures/entity/fish/carp.png. Every collection is an immutable empty one,
        // spawn weight and group sizes are 0, and the body type is "standard".
        return new FishDefinition(
                id,
                "entity." + modId + "." + id,
                width,
                height,
                FishAttributePreset.getPreset(presetName),
                Collections.emptyMap(), // vanillaAttributes
                ResourceLocation.fromNamespaceAndPath(modId, "textures/entity/fish/" + id + ".png"),
                ResourceLocation.fromNamespaceAndPath(modId, "geo/" + id + ".geo.json"),
                ResourceLocation.fromNamespaceAndPath(modId, "animations/" + id + ".animation.json"),
                Collections.emptyMap(),
                Collections.emptyList(),
                Collections.emptyList(),
                Collections.emptyList(),
                0,
                0,
                0,
                Collections.emptyList(),
                Collections.emptyList(),
                "standard",
                Collections.emptyList(),
                Collections.emptyList()
        );
    }
}
