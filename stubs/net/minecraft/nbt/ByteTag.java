// Stand-in for Minecraft's net.minecraft.nbt.ByteTag (1.20.1).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class ByteTag extends NumericTag {
    private final byte data;

    ByteTag(byte data) { this.data = data; }

    /**
     * valueOf makes a new tag on each call, while vanilla returns cached instances.
     */
    public static ByteTag valueOf(byte data) { return new ByteTag(data); }
    public static final ByteTag ZERO = new ByteTag((byte) 0);
    public static final ByteTag ONE = new ByteTag((byte) 1);
    public static ByteTag valueOf(boolean b) { return b ? ONE : ZERO; }
    @Override public Number getAsNumber() { return data; }
    @Override public byte getId() { return 1; }
    @Override public Tag copy() { return this; }
    @Override public void write(DataOutput out) throws IOException { out.writeByte(data); }
    @Override public String toString() { return data + "b"; }
}
