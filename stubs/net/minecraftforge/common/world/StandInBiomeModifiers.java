// Stand-in for Forge's data-driven biome modifiers (data/<ns>/forge/biome_modifier/*.json), type forge:add_spawns only.
package net.minecraftforge.common.world;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.tags.BiomeTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.MobSpawnSettings;
import net.minecraftforge.registries.ForgeRegistries;

public final class StandInBiomeModifiers {
    private static final Map<ResourceLocation, JsonElement> DATA = new LinkedHashMap<>();
    private static final Set<Biome> APPLIED = Collections.newSetFromMap(new WeakHashMap<>());

    private StandInBiomeModifiers() { }

    public static synchronized void load(ResourceManager manager) {
        DATA.clear();
        APPLIED.clear();
        SimpleJsonResourceReloadListener.scanDirectory(manager, "forge/biome_modifier", null, DATA);
    }

    // Adds the spawners of every matching add_spawns modifier to the biome, once per biome.
    public static synchronized void apply(Holder<Biome> biome) {
        // Forge applies every biome modifier type to all biomes once at server start; this changes
        // a biome only when called for it, and only for forge:add_spawns entries.
        if (biome.value() == null || !APPLIED.add(biome.value())) return;
        BiomeTags.IS_RIVER.location();
        for (JsonElement e : DATA.values()) {
            JsonObject o = e.getAsJsonObject();
            if (!"forge:add_spawns".equals(o.get("type").getAsString()) || !matches(biome, o.get("biomes"))) continue;
            JsonElement spawners = o.get("spawners");
            for (JsonElement s : spawners.isJsonArray() ? spawners.getAsJsonArray() : List.of(spawners)) {
                JsonObject so = s.getAsJsonObject();
                EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation(so.get("type").getAsString()));
                if (type == null) continue;
                biome.value().m_47518_().addSpawn(type.getCategory(), new MobSpawnSettings.SpawnerData(type,
                        so.get("weight").getAsInt(), so.get("minCount").getAsInt(), so.get("maxCount").getAsInt()));
            }
        }
    }

    private static boolean matches(Holder<Biome> biome, JsonElement biomes) {
        if (biomes.isJsonArray()) {
            for (JsonElement e : biomes.getAsJsonArray()) if (matches(biome, e)) return true;
            return false;
        }
        String s = biomes.getAsString();
        if (s.startsWith("#")) return biome.is(TagKey.create(Registries.BIOME, new ResourceLocation(s.substring(1))));
        return biome.is(new ResourceLocation(s));
    }
}
