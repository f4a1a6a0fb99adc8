// Stand-in for Minecraft's net.minecraft.tags.TagKey (1.20.1), with a static membership table filled from code and from data/<ns>/tags/ JSON.
package net.minecraft.tags;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Stream;

/**
 * The game's TagKey is a record holding only the registry and location. Here each key also keeps
 * its own members, filled by add(), addIds() and tag JSON on the classpath. The game instead binds
 * tag contents to registry holders when data packs load.
 */
public final class TagKey<T> {
    private static final Map<String, TagKey<?>> VALUES = new ConcurrentHashMap<>();
    public final ResourceKey<? extends Registry<T>> f_203867_;
    public final ResourceLocation f_203868_;
    private final Set<Object> values = Collections.newSetFromMap(new ConcurrentHashMap<>());
    private final Set<ResourceLocation> ids = ConcurrentHashMap.newKeySet();
    private volatile boolean loaded;

    private TagKey(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        this.f_203867_ = registry;
        this.f_203868_ = location;
    }

    @SuppressWarnings("unchecked")
    public static <T> TagKey<T> create(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        return (TagKey<T>) VALUES.computeIfAbsent(registry.location() + "#" + location, k -> new TagKey<>(registry, location));
    }

    public static <T> TagKey<T> m_203882_(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) { return create(registry, location); }

    public ResourceLocation f_203868_() { return f_203868_; }
    public ResourceLocation location() { return f_203868_; }

    // Stand-in: fill the tag from code, by value or by id.
    @SafeVarargs
    public final TagKey<T> add(T... members) { Collections.addAll(values, members); return this; }

    public TagKey<T> addIds(ResourceLocation... members) { Collections.addAll(ids, members); return this; }

    public TagKey<T> addIds(String... members) { for (String s : members) ids.add(new ResourceLocation(s)); return this; }

    public boolean containsId(ResourceLocation id) { load(); return id != null && ids.contains(id); }

    public boolean contains(Object value) {
        if (value == null) return false;
        if (value instanceof Holder<?> h) return TagKey.<Holder<Object>>unchecked(h).is(rawCast());
        load();
        if (values.contains(value)) return true;
        if (ids.isEmpty()) return false;
        ResourceLocation id = idOf(value);
        return id != null && ids.contains(id);
    }

    @SuppressWarnings("unchecked")
    private TagKey<Object> rawCast() { return (TagKey<Object>) (TagKey<?>) this; }

    private ResourceLocation idOf(Object value) {
        try {
            return ForgeRegistries.registry(f_203867_.location()).getKey(unchecked(value));
        } catch (RuntimeException e) {
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    private static <V> V unchecked(Object o) { return (V) o; }

    // Every tag of the table the value belongs to (only tags that were created or queried already).

    private void load() {
        if (loaded) return;
        synchronized (this) {
            if (loaded) return;
            // The flag is set before reading, so each tag's JSON is read only once. The game
            // rebuilds its tags on every reload.
            loaded = true;
            readJson(this, new LinkedHashSet<>());
        }
    }

    private static void readJson(TagKey<?> tag, Set<ResourceLocation> seen) {
        if (!seen.add(tag.f_203868_)) return;
        String path = "data/" + tag.f_203868_.getNamespace() + "/" + Registries.tagsDirPath(tag.f_203867_) + "/" + tag.f_203868_.getPath() + ".json";
        try {
            Enumeration: for (java.util.Enumeration<java.net.URL> urls = TagKey.class.getClassLoader().getResources(path); urls.hasMoreElements(); ) {
                try (InputStream in = urls.nextElement().openStream()) {
                    JsonElement root = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8));
                    if (!root.isJsonObject()) continue;
                    JsonObject o = root.getAsJsonObject();
                    if (o.has("replace") && o.get("replace").getAsBoolean()) tag.ids.clear();
                    if (!o.has("values")) continue Enumeration;
                    for (JsonElement e : o.getAsJsonArray("values")) {
                        // Entries are never checked against the registry, and the required flag is
                        // ignored; the game fails a tag whose required entry is missing.
                        String s = e.isJsonObject() ? e.getAsJsonObject().get("id").getAsString() : e.getAsString();
                        if (s.startsWith("#")) {
                            TagKey<?> inner = create(unchecked(tag.f_203867_), new ResourceLocation(s.substring(1)));
                            inner.load();
                            tag.ids.addAll(inner.ids);
                            tag.values.addAll(inner.values);
                        } else {
                            tag.ids.add(new ResourceLocation(s));
                        }
                    }
                }
            }
        } catch (Exception e) {
            org.slf4j.LoggerFactory.getLogger(TagKey.class).warn("Couldn't read tag {}: {}", path, e.toString());
        }
    }

    @Override public String toString() { return "TagKey[" + f_203867_.location() + " / " + f_203868_ + "]"; }
}
