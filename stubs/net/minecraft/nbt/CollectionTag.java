// Stand-in for Minecraft's net.minecraft.nbt.CollectionTag (1.20.1).
package net.minecraft.nbt;

import java.util.AbstractList;

public abstract class CollectionTag<T extends Tag> extends AbstractList<T> implements Tag {
    public abstract byte getElementType();
}
