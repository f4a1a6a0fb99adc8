// Stand-in for Minecraft's net.minecraft.world.level.storage.DimensionDataStorage (1.20.1): per-level SavedData, kept in memory and optionally in a folder.
package net.minecraft.world.level.storage;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;
import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new HashMap<>();
    private final Map<String, CompoundTag> stored = new HashMap<>();
    @Nullable
    private final File dataFolder;

    public DimensionDataStorage(@Nullable File dataFolder) { this.dataFolder = dataFolder; }

    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> loader, Supplier<T> factory, String name) {
        T data = m_164858_(loader, name);
        if (data != null) return data;
        T fresh = factory.get();
        m_164855_(name, fresh);
        return fresh;
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164858_(Function<CompoundTag, T> loader, String name) {
        SavedData cached = cache.get(name);
        if (cached != null) return (T) cached;
        CompoundTag tag = readTag(name);
        // A miss is not cached, so each later lookup reads again, unlike Minecraft, which
        // remembers a missing name as null.
        if (tag == null) return null;
        T data = loader.apply(tag.m_128469_("data"));
        cache.put(name, data);
        return data;
    }

    public void m_164855_(String name, SavedData data) { cache.put(name, data); }

    @Nullable
    private CompoundTag readTag(String name) {
        CompoundTag tag = stored.get(name);
        if (tag != null || dataFolder == null) return tag;
        File f = new File(dataFolder, name + ".dat");
        if (!f.isFile()) return null;
        try {
            // The tag is read without any data-version upgrade, unlike Minecraft, which runs the
            // data fixer on load.
            return NbtIo.readCompressed(f);
        } catch (IOException e) {
            System.err.println("Error loading saved data " + name + ": " + e);
            return null;
        }
    }

    public void m_78151_() {
        for (Map.Entry<String, SavedData> e : cache.entrySet()) {
            SavedData data = e.getValue();
            if (!data.m_77764_()) continue;
            CompoundTag root = new CompoundTag();
            root.m_128365_("data", data.m_7176_(new CompoundTag()));
            root.m_128405_("DataVersion", 3465);
            stored.put(e.getKey(), root);
            if (dataFolder != null) data.m_77757_(new File(dataFolder, e.getKey() + ".dat"));
            data.m_77760_(false);
        }
    }

    // Stand-in: forgets the loaded objects so the next lookup reads the saved tags back (a world reload).
    public void reload() {
        m_78151_();
        cache.clear();
    }
}
