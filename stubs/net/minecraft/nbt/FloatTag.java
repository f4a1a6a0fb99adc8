// Stand-in for Minecraft's net.minecraft.nbt.FloatTag (1.20.1).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class FloatTag extends NumericTag {
    private final float data;

    FloatTag(float data) { this.data = data; }

    public static FloatTag valueOf(float data) { return new FloatTag(data); }
    @Override public Number getAsNumber() { return data; }
    @Override public byte getId() { return 5; }
    @Override public Tag copy() { return this; }
    @Override public void write(DataOutput out) throws IOException { out.writeFloat(data); }
    @Override public String toString() { return data + "f"; }
}
