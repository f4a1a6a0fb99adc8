// Stand-in for Forge's net.minecraftforge.common.loot.LootModifierManager (1.20.1): modifiers listed in data/forge/loot_modifiers/global_loot_modifiers.json.
package net.minecraftforge.common.loot;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.JsonOps;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;

public class LootModifierManager {
    private static final Logger LOGGER = LoggerFactory.getLogger("LootModifierManager");
    private static Map<ResourceLocation, IGlobalLootModifier> modifiers;

    public static ForgeRegistry<Codec<? extends IGlobalLootModifier>> serializers() {
        return ForgeRegistries.registry(ForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS);
    }

    public static synchronized void reload() {
        Map<ResourceLocation, IGlobalLootModifier> loaded = new LinkedHashMap<>();
        List<ResourceLocation> order = new ArrayList<>();
        // Modifier lists and files come from class path resources, not from data packs as in
        // Forge, so data pack reloads never change what is loaded here.
        ClassLoader cl = LootModifierManager.class.getClassLoader();
        try {
            Enumeration<URL> lists = cl.getResources("data/forge/loot_modifiers/global_loot_modifiers.json");
            while (lists.hasMoreElements()) {
                JsonObject list = read(lists.nextElement()).getAsJsonObject();
                if (list.has("replace") && list.get("replace").getAsBoolean()) order.clear();
                for (JsonElement e : list.getAsJsonArray("entries")) {
                    ResourceLocation id = new ResourceLocation(e.getAsString());
                    order.remove(id);
                    order.add(id);
                }
            }
        } catch (Exception e) {
            LOGGER.error("Couldn't read global_loot_modifiers.json: {}", e.toString());
        }
        for (ResourceLocation id : order) {
            String path = "data/" + id.m_135827_() + "/loot_modifiers/" + id.m_135815_() + ".json";
            try {
                URL url = cl.getResource(path);
                if (url == null) {
                    LOGGER.warn("Missing loot modifier file {}", path);
                    continue;
                }
                DataResult<IGlobalLootModifier> r = IGlobalLootModifier.DIRECT_CODEC.parse(JsonOps.INSTANCE, read(url));
                if (r.isError()) LOGGER.error("Couldn't parse loot modifier {}: {}", id, r.errorMessage());
                else loaded.put(id, r.result().get());
            } catch (Exception e) {
                LOGGER.error("Couldn't read loot modifier {}: {}", id, e.toString());
            }
        }
        modifiers = loaded;
        LOGGER.info("Loaded {} global loot modifiers", loaded.size());
    }

    private static JsonElement read(URL url) throws Exception {
        try (InputStream in = url.openStream(); Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r);
        }
    }

    public static synchronized Map<ResourceLocation, IGlobalLootModifier> getAllLootMods() {
        // Loading happens lazily on the first lookup, not during a resource reload.
        if (modifiers == null) reload();
        return modifiers;
    }

    // What ForgeHooks.modifyLoot does: each modifier in order, with the queried table id set on the context.
    public static ObjectArrayList<ItemStack> modifyLoot(ResourceLocation lootTableId, ObjectArrayList<ItemStack> loot, LootContext context) {
        context.setQueriedLootTableId(lootTableId);
        for (IGlobalLootModifier mod : getAllLootMods().values()) loot = mod.apply(loot, context);
        return loot;
    }
}
