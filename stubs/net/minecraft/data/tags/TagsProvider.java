// Stand-in for Minecraft's net.minecraft.data.tags.TagsProvider (1.20.1, with Forge's mod id constructor).
package net.minecraft.data.tags;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.function.Function;

import javax.annotation.Nullable;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraftforge.common.data.ExistingFileHelper;

/**
 * Each tag is kept as a plain list of JSON entries rather than vanilla's TagBuilder, and every
 * file is written with replace set to false.
 */
public abstract class TagsProvider<T> implements DataProvider {
    protected final PackOutput.PathProvider pathProvider;
    protected final CompletableFuture<HolderLookup.Provider> lookupProvider;
    protected final ResourceKey<? extends Registry<T>> registryKey;
    protected final String modId;
    protected final ExistingFileHelper existingFileHelper;
    protected final Map<ResourceLocation, List<JsonElement>> builders = new LinkedHashMap<>();
    private final CompletableFuture<TagLookup<T>> contents = new CompletableFuture<>();

    protected TagsProvider(PackOutput output, ResourceKey<? extends Registry<T>> registryKey, CompletableFuture<HolderLookup.Provider> lookupProvider,
                           String modId, @Nullable ExistingFileHelper existingFileHelper) {
        this.registryKey = registryKey;
        this.lookupProvider = lookupProvider;
        this.modId = modId;
        this.existingFileHelper = existingFileHelper;
        this.pathProvider = output.createPathProvider(PackOutput.Target.DATA_PACK, tagDir(registryKey.m_135782_()));
    }

    static String tagDir(ResourceLocation registry) {
        String path = registry.m_135815_();
        switch (path) {
            case "block": case "item": case "fluid": case "entity_type": case "game_event":
                return "tags/" + path + "s";
            default:
                return "tags/" + path;
        }
    }

    protected abstract void m_6577_(HolderLookup.Provider provider);

    protected void addTags(HolderLookup.Provider provider) {
        m_6577_(provider);
    }

    protected TagAppender<T> m_206424_(TagKey<T> tag) {
        return new TagAppender<>(getOrCreateRawBuilder(tag), modId);
    }

    protected List<JsonElement> getOrCreateRawBuilder(TagKey<T> tag) {
        return builders.computeIfAbsent(tag.location(), k -> new ArrayList<>());
    }

    public CompletableFuture<TagLookup<T>> contentsGetter() {
        return contents;
    }

    public CompletableFuture<TagLookup<T>> m_274426_() {
        return contentsGetter();
    }

    @Override
    public CompletableFuture<?> run(CachedOutput output) {
        builders.clear();
        // Unlike vanilla, run joins the lookup future on the calling thread. A null lookup future
        // passes null to addTags, where vanilla would fail. It also writes the files without
        // checking that required entries and tags exist.
        HolderLookup.Provider provider = lookupProvider == null ? null : lookupProvider.join();
        addTags(provider);
        List<CompletableFuture<?>> writes = new ArrayList<>();
        for (Map.Entry<ResourceLocation, List<JsonElement>> e : builders.entrySet()) {
            JsonObject json = new JsonObject();
            json.addProperty("replace", false);
            JsonArray values = new JsonArray();
            e.getValue().forEach(values::add);
            json.add("values", values);
            writes.add(DataProvider.saveStable(output, json, pathProvider.json(e.getKey())));
        }
        Map<ResourceLocation, List<JsonElement>> snapshot = new LinkedHashMap<>(builders);
        contents.complete(tag -> Optional.ofNullable(snapshot.get(tag.location())));
        return CompletableFuture.allOf(writes.toArray(new CompletableFuture[0]));
    }

    @Override
    public String getName() {
        return "Tags for " + registryKey.m_135782_() + " mod id " + modId;
    }

    @FunctionalInterface
    public interface TagLookup<T> extends Function<TagKey<T>, Optional<List<JsonElement>>> {
    }

    public static class TagAppender<T> {
        protected final List<JsonElement> entries;
        protected final String modId;

        protected TagAppender(List<JsonElement> entries, String modId) {
            this.entries = entries;
            this.modId = modId;
        }

        protected TagAppender<T> addId(ResourceLocation id, boolean tag, boolean required) {
            String s = (tag ? "#" : "") + id;
            JsonElement e;
            if (required) {
                e = new JsonPrimitive(s);
            } else {
                JsonObject o = new JsonObject();
                o.addProperty("id", s);
                o.addProperty("required", false);
                e = o;
            }
            // Duplicate entries are skipped here, whereas vanilla's TagBuilder appends every entry
            // it is given.
            if (!entries.contains(e)) entries.add(e);
            return this;
        }

        public TagAppender<T> addTag(TagKey<T> tag) {
            return addId(tag.location(), true, true);
        }

        public TagAppender<T> m_206428_(TagKey<T> tag) {
            return addTag(tag);
        }

        public TagAppender<T> addOptionalTag(ResourceLocation id) {
            return addId(id, true, false);
        }

        public TagAppender<T> m_176841_(ResourceLocation id) {
            return addOptionalTag(id);
        }

    }
}
