// Stand-in for Minecraft 1.20.1 (net.minecraft.nbt.CompoundTag): plain host code for the mod's calls.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class CompoundTag implements Tag {
    /**
     * A LinkedHashMap keeps keys in insertion order for iteration, toString and NbtIo output,
     * while Minecraft's CompoundTag uses a HashMap with no set order.
     */
    final Map<String, Tag> tags = new LinkedHashMap<>();

    @Override public byte m_7060_() { return 10; }

    @Override public CompoundTag m_6426_() { // copy (deep)
        CompoundTag c = new CompoundTag();
        tags.forEach((k, v) -> c.tags.put(k, v.m_6426_()));
        return c;
    }

    public Tag m_128365_(String key, Tag value) { // put
        if (value == null) throw new NullPointerException("Invalid null NBT value with key " + key);
        return tags.put(key, value);
    }

    public void m_128359_(String key, String v) { m_128365_(key, StringTag.m_129297_(v)); } // putString
    public void m_128379_(String key, boolean v) { tags.put(key, new ValueTag(1, (byte) (v ? 1 : 0))); } // putBoolean
    public void m_128405_(String key, int v) { tags.put(key, new ValueTag(3, v)); } // putInt
    public void m_128356_(String key, long v) { tags.put(key, new ValueTag(4, v)); } // putLong
    public void m_128350_(String key, float v) { tags.put(key, new ValueTag(5, v)); } // putFloat
    public void m_128347_(String key, double v) { tags.put(key, new ValueTag(6, v)); } // putDouble
    public void m_128362_(String key, UUID v) { tags.put(key, new ValueTag(11, v)); } // putUUID

    public boolean m_128441_(String key) { return tags.containsKey(key); } // contains

    public boolean m_128425_(String key, int type) { // contains(key, type); 99 = any number
        Tag t = tags.get(key);
        if (t == null) return false;
        byte id = t.m_7060_();
        return id == type || (type == 99 && id >= 1 && id <= 6);
    }

    public boolean m_128403_(String key) { return tags.get(key) instanceof ValueTag v && v.id == 11; } // hasUUID

    public UUID m_128342_(String key) { // getUUID
        if (!m_128403_(key)) throw new IllegalArgumentException("Expected UUID-Tag for " + key);
        return (UUID) ((ValueTag) tags.get(key)).value;
    }

    private Number num(String key) {
        return tags.get(key) instanceof ValueTag v && v.value instanceof Number n ? n : 0;
    }

    public int m_128451_(String key) { return num(key).intValue(); } // getInt
    public long m_128454_(String key) { return num(key).longValue(); } // getLong
    public float m_128457_(String key) { return num(key).floatValue(); } // getFloat
    public double m_128459_(String key) { return num(key).doubleValue(); } // getDouble
    public boolean m_128471_(String key) { return num(key).byteValue() != 0; } // getBoolean

    public String m_128461_(String key) { // getString
        return tags.get(key) instanceof StringTag s ? s.value : "";
    }

    public CompoundTag m_128469_(String key) { // getCompound: the stored one, or a new empty one
        return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag();
    }

    public ListTag m_128437_(String key, int type) { // getList: the stored one if empty or of that type
        if (tags.get(key) instanceof ListTag l && (l.isEmpty() || l.type == type)) return l;
        return new ListTag();
    }

    public void m_128473_(String key) { tags.remove(key); } // remove

    @Override public String toString() {
        StringBuilder b = new StringBuilder("{");
        tags.forEach((k, v) -> b.append(b.length() > 1 ? "," : "").append(k).append(':').append(v));
        return b.append('}').toString();
    }
}
