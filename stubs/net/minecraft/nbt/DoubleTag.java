// Stand-in for Minecraft's net.minecraft.nbt.DoubleTag (1.20.1).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class DoubleTag extends NumericTag {
    private final double data;

    DoubleTag(double data) { this.data = data; }

    public static DoubleTag valueOf(double data) { return new DoubleTag(data); }
    @Override public Number getAsNumber() { return data; }
    @Override public byte getId() { return 6; }
    @Override public Tag copy() { return this; }
    @Override public void write(DataOutput out) throws IOException { out.writeDouble(data); }
    @Override public String toString() { return data + "d"; }
}
