// Stand-in for Forge's net.minecraftforge.common.data.DatapackBuiltinEntriesProvider (1.20.1): writes the bootstrapped worldgen entries as JSON.
package net.minecraftforge.common.data;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistrySetBuilder;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraftforge.common.world.BiomeModifier;

public class DatapackBuiltinEntriesProvider implements DataProvider {
    private final PackOutput output;
    private final RegistrySetBuilder builder;
    private final Set<String> modIds;

    public DatapackBuiltinEntriesProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> registries, RegistrySetBuilder builder, Set<String> modIds) {
        // The registries future is ignored here, where Forge builds its lookup from it.
        this.output = output;
        this.builder = builder;
        this.modIds = modIds;
    }

    @Override
    public CompletableFuture<?> run(CachedOutput cache) {
        List<CompletableFuture<?>> writes = new ArrayList<>();
        for (Map.Entry<ResourceKey<? extends Registry<?>>, Map<ResourceKey<?>, Object>> reg : builder.build().entrySet()) {
            // Forge's folders: a registry outside minecraft's namespace writes under <namespace>/<path>.
            ResourceLocation registry = reg.getKey().location();
            String dir = registry.m_135827_().equals("minecraft") ? registry.m_135815_() : registry.m_135827_() + "/" + registry.m_135815_();
            PackOutput.PathProvider paths = output.createPathProvider(PackOutput.Target.DATA_PACK, dir);
            for (Map.Entry<ResourceKey<?>, Object> e : reg.getValue().entrySet()) {
                ResourceLocation id = e.getKey().location();
                if (!modIds.contains(id.m_135827_())) continue;
                writes.add(DataProvider.saveStable(cache, toJson(e.getValue()), paths.json(id)));
            }
        }
        return CompletableFuture.allOf(writes.toArray(new CompletableFuture[0]));
    }

    private static JsonElement toJson(Object value) {
        if (value instanceof ConfiguredFeature<?, ?> cf) return cf.toJson();
        if (value instanceof PlacedFeature pf) return pf.toJson();
        if (value instanceof BiomeModifier bm) return bm.toJson();
        // An entry of any other type is written as an empty JSON object, where Forge encodes every
        // entry with its registry's codec.
        return new JsonObject();
    }

    @Override
    public String getName() {
        return "Registries: " + modIds;
    }
}
