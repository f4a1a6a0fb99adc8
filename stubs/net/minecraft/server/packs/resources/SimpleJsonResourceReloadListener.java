// Stand-in for Minecraft's net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener (1.20.1): reads data/<ns>/<folder>/**.json.
package net.minecraft.server.packs.resources;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.profiling.ProfilerFiller;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.io.Reader;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class SimpleJsonResourceReloadListener extends SimplePreparableReloadListener<Map<ResourceLocation, JsonElement>> {
    private static final Logger LOGGER = LoggerFactory.getLogger(SimpleJsonResourceReloadListener.class);
    private final Gson gson;
    private final String directory;

    public SimpleJsonResourceReloadListener(Gson gson, String directory) {
        this.gson = gson;
        this.directory = directory;
    }


    @Override
    protected Map<ResourceLocation, JsonElement> prepare(ResourceManager manager, ProfilerFiller profiler) {
        Map<ResourceLocation, JsonElement> out = new LinkedHashMap<>();
        scanDirectory(manager, directory, gson, out);
        return out;
    }

    public static void scanDirectory(ResourceManager manager, String directory, Gson gson, Map<ResourceLocation, JsonElement> out) {
        String prefix = directory + "/";
        for (Map.Entry<ResourceLocation, Resource> e : manager.listResources(directory, rl -> rl.getPath().endsWith(".json")).entrySet()) {
            ResourceLocation file = e.getKey();
            String path = file.getPath();
            ResourceLocation id = new ResourceLocation(file.getNamespace(), path.substring(prefix.length(), path.length() - ".json".length()));
            try (Reader reader = e.getValue().openAsReader()) {
                JsonElement json = gson != null ? gson.fromJson(reader, JsonElement.class) : JsonParser.parseReader(reader);
                // Unlike vanilla, which puts the new element and then throws, putIfAbsent keeps
                // the element already in the map.
                if (json != null && out.putIfAbsent(id, json) != null) throw new IllegalStateException("Duplicate data file ignored with ID " + id);
            } catch (Exception ex) {
                LOGGER.error("Couldn't parse data file {} from {}", id, file, ex);
            }
        }
    }

    /**
     * Vanilla leaves apply abstract here; this empty body lets subclasses skip it.
     */
    @Override
    protected void apply(Map<ResourceLocation, JsonElement> data, ResourceManager manager, ProfilerFiller profiler) { }
}
