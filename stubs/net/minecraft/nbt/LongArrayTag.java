// Stand-in for Minecraft's net.minecraft.nbt.LongArrayTag (1.20.1).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;

public class LongArrayTag implements Tag {
    private long[] data;

    public LongArrayTag(long[] data) { this.data = data; }
    @Override public byte getId() { return TAG_LONG_ARRAY; }
    @Override public Tag copy() { return new LongArrayTag(data.clone()); }
    @Override public void write(DataOutput out) throws IOException { out.writeInt(data.length); for (long l : data) out.writeLong(l); }
    /**
     * Prints elements without vanilla's L suffix, with a space after each comma.
     */
    @Override public String toString() { return "[L;" + Arrays.toString(data).substring(1); }
    @Override public boolean equals(Object o) { return o instanceof LongArrayTag t && Arrays.equals(t.data, data); }
    @Override public int hashCode() { return Arrays.hashCode(data); }
}
