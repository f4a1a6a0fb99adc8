// Stand-in for Minecraft's net.minecraft.nbt.StringTag (1.20.1).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class StringTag implements Tag {
    private final String data;

    /**
     * Accepts null, unlike Minecraft's StringTag, which throws on a null string.
     */
    StringTag(String data) { this.data = data; }

    public static StringTag valueOf(String data) { return new StringTag(data); }
    public static StringTag m_129297_(String data) { return valueOf(data); }
    @Override public byte getId() { return TAG_STRING; }
    @Override public Tag copy() { return this; }
    @Override public void write(DataOutput out) throws IOException { out.writeUTF(data); }
    @Override public String getAsString() { return data; }
    @Override public String toString() { return "\"" + data.replace("\\", "\\\\").replace("\"", "\\\"") + "\""; }
    @Override public boolean equals(Object o) { return o instanceof StringTag s && s.data.equals(data); }
    @Override public int hashCode() { return data.hashCode(); }
}
