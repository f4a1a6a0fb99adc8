// Stand-in for Minecraft's net.minecraft.nbt.IntTag (1.20.1).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class IntTag extends NumericTag {
    private final int data;

    IntTag(int data) { this.data = data; }

    public static IntTag valueOf(int data) { return new IntTag(data); }
    @Override public Number getAsNumber() { return data; }
    @Override public byte getId() { return 3; }
    @Override public Tag copy() { return this; }
    @Override public void write(DataOutput out) throws IOException { out.writeInt(data); }
    @Override public String toString() { return data + ""; }
}
