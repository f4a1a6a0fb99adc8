// Stand-in for Minecraft's net.minecraft.nbt.CompoundTag (1.20.1): typed getters with defaults, cross-type numeric reads.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Entries sit in a LinkedHashMap, so keys are listed, written and printed in insertion order;
 * vanilla's HashMap gives no set order.
 */
public class CompoundTag implements Tag {
    private final Map<String, Tag> tags;

    public CompoundTag() { this(new LinkedHashMap<>()); }

    protected CompoundTag(Map<String, Tag> tags) { this.tags = tags; }

    @Override public byte getId() { return TAG_COMPOUND; }
    public Set<String> getAllKeys() { return tags.keySet(); }
    public boolean isEmpty() { return tags.isEmpty(); }

    public Tag put(String key, Tag value) {
        if (value == null) throw new IllegalArgumentException("Invalid null NBT value with key " + key);
        return tags.put(key, value);
    }

    public void putByte(String key, byte v) { tags.put(key, ByteTag.valueOf(v)); }
    public void putInt(String key, int v) { tags.put(key, IntTag.valueOf(v)); }
    public void putLong(String key, long v) { tags.put(key, LongTag.valueOf(v)); }
    public void putFloat(String key, float v) { tags.put(key, FloatTag.valueOf(v)); }
    public void putDouble(String key, double v) { tags.put(key, DoubleTag.valueOf(v)); }
    public void putString(String key, String v) { tags.put(key, StringTag.valueOf(v)); }
    public void putBoolean(String key, boolean v) { tags.put(key, ByteTag.valueOf(v)); }

    public void putUUID(String key, UUID id) {
        long m = id.getMostSignificantBits(), l = id.getLeastSignificantBits();
        tags.put(key, new IntArrayTag(new int[]{(int) (m >> 32), (int) m, (int) (l >> 32), (int) l}));
    }

    public UUID getUUID(String key) {
        int[] a = tags.get(key) instanceof IntArrayTag t ? t.getAsIntArray() : new int[0];
        if (a.length != 4) throw new IllegalArgumentException("Expected UUID-Array to be of length 4, but found " + a.length + ".");
        return new UUID((long) a[0] << 32 | (a[1] & 0xFFFFFFFFL), (long) a[2] << 32 | (a[3] & 0xFFFFFFFFL));
    }

    public boolean hasUUID(String key) { return tags.get(key) instanceof IntArrayTag t && t.size() == 4; }

    public Tag get(String key) { return tags.get(key); }

    public byte getTagType(String key) { Tag t = tags.get(key); return t == null ? TAG_END : t.getId(); }

    public boolean contains(String key) { return tags.containsKey(key); }

    public boolean contains(String key, int type) {
        int id = getTagType(key);
        if (id == type) return true;
        return type == TAG_ANY_NUMERIC && id >= TAG_BYTE && id <= TAG_DOUBLE;
    }

    private NumericTag num(String key) { return tags.get(key) instanceof NumericTag n ? n : null; }

    public byte getByte(String key) { NumericTag n = num(key); return n == null ? 0 : n.getAsByte(); }
    public int getInt(String key) { NumericTag n = num(key); return n == null ? 0 : n.getAsInt(); }
    public long getLong(String key) { NumericTag n = num(key); return n == null ? 0L : n.getAsLong(); }
    public float getFloat(String key) { NumericTag n = num(key); return n == null ? 0f : n.getAsFloat(); }
    public double getDouble(String key) { NumericTag n = num(key); return n == null ? 0d : n.getAsDouble(); }
    public boolean getBoolean(String key) { return getByte(key) != 0; }
    public String getString(String key) { return tags.get(key) instanceof StringTag s ? s.getAsString() : ""; }
    public CompoundTag getCompound(String key) { return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag(); }

    public ListTag getList(String key, int type) {
        if (tags.get(key) instanceof ListTag l && (l.isEmpty() || l.getElementType() == type)) return l;
        return new ListTag();
    }

    public void remove(String key) { tags.remove(key); }

    @Override public CompoundTag copy() {
        Map<String, Tag> c = new LinkedHashMap<>();
        tags.forEach((k, v) -> c.put(k, v.copy()));
        return new CompoundTag(c);
    }

    @Override public void write(DataOutput out) throws IOException {
        for (Map.Entry<String, Tag> e : tags.entrySet()) {
            out.writeByte(e.getValue().getId());
            out.writeUTF(e.getKey());
            e.getValue().write(out);
        }
        out.writeByte(TAG_END);
    }

    /**
     * Keys are printed as they are, where vanilla quotes any key with characters other than
     * letters, digits and ._+-.
     */
    @Override public String toString() {
        StringBuilder b = new StringBuilder("{");
        for (Map.Entry<String, Tag> e : tags.entrySet()) {
            if (b.length() > 1) b.append(',');
            b.append(e.getKey()).append(':').append(e.getValue());
        }
        return b.append('}').toString();
    }

    @Override public boolean equals(Object o) { return this == o || (o instanceof CompoundTag c && c.tags.equals(tags)); }
    @Override public int hashCode() { return tags.hashCode(); }

    public Tag m_128365_(String key, Tag value) { return put(key, value); }
    public void m_128344_(String key, byte v) { putByte(key, v); }
    public void m_128405_(String key, int v) { putInt(key, v); }
    public void m_128356_(String key, long v) { putLong(key, v); }
    public void m_128350_(String key, float v) { putFloat(key, v); }
    public void m_128347_(String key, double v) { putDouble(key, v); }
    public void m_128359_(String key, String v) { putString(key, v); }
    public void m_128379_(String key, boolean v) { putBoolean(key, v); }
    public void m_128362_(String key, UUID v) { putUUID(key, v); }
    public UUID m_128342_(String key) { return getUUID(key); }
    public boolean m_128403_(String key) { return hasUUID(key); }
    public Tag m_128423_(String key) { return get(key); }
    public boolean m_128441_(String key) { return contains(key); }
    public boolean m_128425_(String key, int type) { return contains(key, type); }
    public byte m_128445_(String key) { return getByte(key); }
    public int m_128451_(String key) { return getInt(key); }
    public long m_128454_(String key) { return getLong(key); }
    public float m_128457_(String key) { return getFloat(key); }
    public double m_128459_(String key) { return getDouble(key); }
    public String m_128461_(String key) { return getString(key); }
    public CompoundTag m_128469_(String key) { return getCompound(key); }
    public ListTag m_128437_(String key, int type) { return getList(key, type); }
    public boolean m_128471_(String key) { return getBoolean(key); }
    public void m_128473_(String key) { remove(key); }
    public boolean m_128456_() { return isEmpty(); }
    public Set<String> m_128431_() { return getAllKeys(); }
    @Override public CompoundTag m_6426_() { return copy(); }
}
