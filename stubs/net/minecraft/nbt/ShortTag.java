// Stand-in for Minecraft's net.minecraft.nbt.ShortTag (1.20.1).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class ShortTag extends NumericTag {
    private final short data;

    ShortTag(short data) { this.data = data; }

    /**
     * Always allocates a new tag; Minecraft's valueOf hands out cached instances for small values.
     */
    public static ShortTag valueOf(short data) { return new ShortTag(data); }
    @Override public Number getAsNumber() { return data; }
    @Override public byte getId() { return 2; }
    @Override public Tag copy() { return this; }
    @Override public void write(DataOutput out) throws IOException { out.writeShort(data); }
    @Override public String toString() { return data + "s"; }
}
