// Stand-in for Minecraft's net.minecraft.world.level.storage.loot.LootDataManager (1.20.1): loot tables read from the classpath.
package net.minecraft.world.level.storage.loot;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonSerializationContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;

public class LootDataManager {
    private static final Logger LOGGER = LoggerFactory.getLogger("LootDataManager");
    private static final Gson GSON = new Gson();
    public static final JsonDeserializationContext DESERIALIZATION_CONTEXT = new JsonDeserializationContext() {
        public <T> T deserialize(JsonElement json, Type type) {
            return GSON.fromJson(json, type);
        }
    };
    public static final JsonSerializationContext SERIALIZATION_CONTEXT = new JsonSerializationContext() {
        public JsonElement serialize(Object src) {
            return GSON.toJsonTree(src);
        }

        public JsonElement serialize(Object src, Type type) {
            return GSON.toJsonTree(src, type);
        }
    };

    private Map<ResourceLocation, LootTable> tables;

    public LootDataManager() {
    }

    public synchronized void reload() {
        Map<ResourceLocation, LootTable> loaded = new LinkedHashMap<>();
        for (Map.Entry<ResourceLocation, JsonElement> e : scanJson("loot_tables").entrySet()) {
            try {
                LootTable table = LootTable.fromJson(e.getValue().getAsJsonObject());
                table.setLootTableId(e.getKey());
                loaded.put(e.getKey(), table);
            } catch (RuntimeException ex) {
                LOGGER.error("Couldn't parse loot table {}: {}", e.getKey(), ex.toString());
            }
        }
        // When no fishing table is found on the classpath, a one-roll table of four items weighted
        // 60, 25, 2 and 13 is built in its place; Minecraft has no such fallback and gives the
        // empty table.
        loaded.computeIfAbsent(BuiltInLootTables.FISHING, id -> {
            LootTable t = LootTable.lootTable().setParamSet(LootContextParamSets.FISHING).withPool(LootPool.lootPool()
                    .setRolls(ConstantValue.exactly(1))
                    .add(LootItem.lootTableItem(Items.f_42526_).setWeight(60))
                    .add(LootItem.lootTableItem(Items.f_42527_).setWeight(25))
                    .add(LootItem.lootTableItem(Items.f_42528_).setWeight(2))
                    .add(LootItem.lootTableItem(Items.f_42529_).setWeight(13))).build();
            t.setLootTableId(id);
            return t;
        });
        this.tables = loaded;
        LOGGER.info("Loaded {} loot tables", loaded.size());
    }

    /**
     * Loads on first use, unlike Minecraft, which fills its tables during a data reload.
     */
    private synchronized Map<ResourceLocation, LootTable> tables() {
        if (tables == null) reload();
        return tables;
    }

    /**
     * Adds or replaces a table by id at run time, which Minecraft's manager does not offer; a
     * later reload builds a new map and drops it.
     */
    public void register(ResourceLocation id, LootTable table) {
        table.setLootTableId(id);
        tables().put(id, table);
    }

    public LootTable getLootTable(ResourceLocation id) {
        return tables().getOrDefault(id, LootTable.EMPTY);
    }

    public LootTable m_278676_(ResourceLocation id) {
        return getLootTable(id);
    }

    // All data/<ns>/<folder>/**.json on the classpath, keyed ns:path (without .json).
    public static Map<ResourceLocation, JsonElement> scanJson(String folder) {
        Map<ResourceLocation, JsonElement> out = new LinkedHashMap<>();
        try {
            Enumeration<URL> roots = LootDataManager.class.getClassLoader().getResources("data");
            while (roots.hasMoreElements()) {
                URL url = roots.nextElement();
                if ("file".equals(url.getProtocol())) {
                    Path data = Paths.get(url.toURI());
                    try (Stream<Path> nss = Files.list(data)) {
                        for (Path ns : (Iterable<Path>) nss::iterator) {
                            Path dir = ns.resolve(folder);
                            if (!Files.isDirectory(dir)) continue;
                            try (Stream<Path> files = Files.walk(dir)) {
                                for (Path f : (Iterable<Path>) files::iterator) {
                                    String rel = dir.relativize(f).toString().replace('\\', '/');
                                    if (!rel.endsWith(".json")) continue;
                                    try (Reader r = Files.newBufferedReader(f, StandardCharsets.UTF_8)) {
                                        put(out, ns.getFileName().toString(), rel, r);
                                    }
                                }
                            }
                        }
                    }
                } else if ("jar".equals(url.getProtocol())) {
                    JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile();
                    Enumeration<JarEntry> entries = jar.entries();
                    while (entries.hasMoreElements()) {
                        String name = entries.nextElement().getName();
                        String[] parts = name.split("/", 4);
                        if (parts.length == 4 && parts[0].equals("data") && parts[2].equals(folder) && name.endsWith(".json")) {
                            try (InputStream in = jar.getInputStream(jar.getJarEntry(name)); Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                                put(out, parts[1], parts[3], r);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            LOGGER.error("Couldn't scan data/*/{}: {}", folder, e.toString());
        }
        return out;
    }

    private static void put(Map<ResourceLocation, JsonElement> out, String ns, String rel, Reader r) throws IOException {
        try {
            // When two classpath roots hold the same id, the one scanned later replaces the
            // earlier entry.
            out.put(new ResourceLocation(ns, rel.substring(0, rel.length() - 5)), JsonParser.parseReader(r));
        } catch (RuntimeException e) {
            LOGGER.error("Couldn't read {}:{}: {}", ns, rel, e.toString());
        }
    }
}
