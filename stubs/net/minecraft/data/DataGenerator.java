// Stand-in for Minecraft's net.minecraft.data.DataGenerator (1.20.1).
package net.minecraft.data;

import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DataGenerator {
    private static final Logger LOGGER = LoggerFactory.getLogger("DataGenerator");
    private final Path rootOutputFolder;
    private final PackOutput packOutput;
    private final Map<String, DataProvider> providers = new LinkedHashMap<>();

    public DataGenerator(Path rootOutputFolder) {
        this.rootOutputFolder = rootOutputFolder;
        this.packOutput = new PackOutput(rootOutputFolder);
    }

    public PackOutput getPackOutput() {
        return packOutput;
    }

    public <T extends DataProvider> T addProvider(boolean run, T provider) {
        if (run) {
            String name = provider.getName();
            if (providers.containsKey(name)) throw new IllegalStateException("Duplicate provider: " + name);
            providers.put(name, provider);
        }
        return provider;
    }

    public void run() {
        for (Map.Entry<String, DataProvider> e : providers.entrySet()) {
            LOGGER.info("Starting provider: {}", e.getKey());
            // Writes through NO_CACHE, so every file is rewritten on each run; Minecraft instead
            // passes a hash cache that skips unchanged files.
            e.getValue().run(CachedOutput.NO_CACHE).join();
        }
    }
}
