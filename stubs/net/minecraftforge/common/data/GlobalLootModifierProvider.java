// Stand-in for Forge's net.minecraftforge.common.data.GlobalLootModifierProvider (1.20.1).
package net.minecraftforge.common.data;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.JsonOps;

import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraftforge.common.loot.IGlobalLootModifier;

public abstract class GlobalLootModifierProvider implements DataProvider {
    private final PackOutput output;
    private final String modid;
    private final Map<String, JsonElement> toSerialize = new LinkedHashMap<>();
    /**
     * Nothing here sets replace, so the list is always written with false. Forge's provider has a
     * method that sets it to true.
     */
    private boolean replace = false;

    public GlobalLootModifierProvider(PackOutput output, String modid) {
        this.output = output;
        this.modid = modid;
    }

    protected abstract void start();

    @Override
    public CompletableFuture<?> run(CachedOutput cache) {
        toSerialize.clear();
        start();
        Path forgePath = output.getOutputFolder(PackOutput.Target.DATA_PACK).resolve("forge").resolve("loot_modifiers").resolve("global_loot_modifiers.json");
        String modPath = output.getOutputFolder(PackOutput.Target.DATA_PACK).resolve(modid).resolve("loot_modifiers").toString();
        List<CompletableFuture<?>> writes = new ArrayList<>();
        JsonArray entries = new JsonArray();
        toSerialize.forEach((name, json) -> {
            entries.add(modid + ":" + name);
            writes.add(DataProvider.saveStable(cache, json, Path.of(modPath, name + ".json")));
        });
        JsonObject list = new JsonObject();
        list.addProperty("replace", replace);
        list.add("entries", entries);
        writes.add(DataProvider.saveStable(cache, list, forgePath));
        return CompletableFuture.allOf(writes.toArray(new CompletableFuture[0]));
    }

    public <T extends IGlobalLootModifier> void add(String modifier, T instance) {
        DataResult<JsonElement> json = IGlobalLootModifier.DIRECT_CODEC.encodeStart(JsonOps.INSTANCE, instance);
        if (json.isError()) throw new IllegalStateException("Couldn't encode loot modifier " + modifier + ": " + json.errorMessage());
        toSerialize.put(modifier, json.result().get());
    }

    @Override
    public String getName() {
        return "Global Loot Modifiers : " + modid;
    }
}
