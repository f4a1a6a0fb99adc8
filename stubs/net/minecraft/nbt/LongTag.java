// Stand-in for Minecraft's net.minecraft.nbt.LongTag (1.20.1).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class LongTag extends NumericTag {
    private final long data;

    LongTag(long data) { this.data = data; }

    public static LongTag valueOf(long data) { return new LongTag(data); }
    @Override public Number getAsNumber() { return data; }
    @Override public byte getId() { return 4; }
    @Override public Tag copy() { return this; }
    @Override public void write(DataOutput out) throws IOException { out.writeLong(data); }
    @Override public String toString() { return data + "L"; }
}
