// Stand-in for Minecraft's net.minecraft.world.level.saveddata.SavedData (1.20.1).
package net.minecraft.world.level.saveddata;

import java.io.File;
import java.io.IOException;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;

public abstract class SavedData {
    private boolean dirty;

    public abstract CompoundTag m_7176_(CompoundTag tag);

    public void m_77762_() { m_77760_(true); }
    public void m_77760_(boolean dirty) { this.dirty = dirty; }
    public boolean m_77764_() { return dirty; }

    public void m_77757_(File file) {
        if (!dirty) return;
        CompoundTag root = new CompoundTag();
        root.m_128365_("data", m_7176_(new CompoundTag()));
        root.m_128405_("DataVersion", 3465);
        try {
            file.getParentFile().mkdirs();
            NbtIo.writeCompressed(root, file);
        } catch (IOException e) {
            System.err.println("Could not save data " + this + ": " + e);
        }
        m_77760_(false);
    }
}
