// Stand-in for Minecraft 1.20.1 (net.minecraft.nbt.ListTag): plain host code for the mod's calls.
package net.minecraft.nbt;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class ListTag extends AbstractList<Tag> implements Tag {
    final List<Tag> list = new ArrayList<>();
    byte type; // element id, 0 while empty

    @Override public byte m_7060_() { return 9; }

    @Override public ListTag m_6426_() { // copy (deep)
        ListTag t = new ListTag();
        t.type = type;
        for (Tag e : list) t.list.add(e.m_6426_());
        return t;
    }

    public CompoundTag m_128728_(int i) { // getCompound
        return i >= 0 && i < list.size() && list.get(i) instanceof CompoundTag c ? c : new CompoundTag();
    }

    public String m_128778_(int i) { // getString
        return i >= 0 && i < list.size() && list.get(i) instanceof StringTag s ? s.value : "";
    }

    /**
     * Only add is overridden here, so set, remove and clear fall back to AbstractList and throw
     * UnsupportedOperationException, unlike Minecraft's ListTag, which supports them.
     */
    @Override public int size() { return list.size(); }
    @Override public Tag get(int i) { return list.get(i); }

    @Override public void add(int i, Tag t) {
        check(t);
        list.add(i, t);
        type = t.m_7060_();
    }

    private void check(Tag t) {
        if (t == null) throw new NullPointerException();
        if (!list.isEmpty() && t.m_7060_() != type)
            throw new UnsupportedOperationException("Trying to add tag of type " + t.m_7060_() + " to list of " + type);
    }

    @Override public String toString() { return list.toString(); }
}
