// Stand-in for Minecraft 1.20.1 (net.minecraft.nbt.NbtIo): a simple binary form of our own for tags, host code.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Map;
import java.util.UUID;

public final class NbtIo {
    private NbtIo() {}

    /**
     * The root goes out with no type byte or name, each compound is prefixed with an entry count
     * instead of ending with an end tag, and a UUID is written as two longs rather than an int
     * array, so these bytes do not match Minecraft's NbtIo format in either direction.
     */
    public static void write(CompoundTag tag, DataOutput out) throws IOException { payload(tag, out); } // host

    public static CompoundTag read(DataInput in) throws IOException { return (CompoundTag) payload((byte) 10, in, 0); } // host

    private static void payload(Tag t, DataOutput out) throws IOException {
        if (t instanceof CompoundTag c) {
            out.writeInt(c.tags.size());
            for (Map.Entry<String, Tag> e : c.tags.entrySet()) {
                out.writeByte(e.getValue().m_7060_());
                out.writeUTF(e.getKey());
                payload(e.getValue(), out);
            }
        } else if (t instanceof ListTag l) {
            out.writeByte(l.type);
            out.writeInt(l.size());
            for (Tag e : l.list) payload(e, out);
        } else if (t instanceof StringTag s) {
            out.writeUTF(s.value);
        } else {
            ValueTag v = (ValueTag) t;
            switch (v.id) {
                case 1 -> out.writeByte((Byte) v.value);
                case 3 -> out.writeInt((Integer) v.value);
                case 4 -> out.writeLong((Long) v.value);
                case 5 -> out.writeFloat((Float) v.value);
                case 6 -> out.writeDouble((Double) v.value);
                default -> { UUID u = (UUID) v.value; out.writeLong(u.getMostSignificantBits()); out.writeLong(u.getLeastSignificantBits()); }
            }
        }
    }

    private static Tag payload(byte id, DataInput in, int depth) throws IOException {
        if (depth > 512) throw new IOException("NBT too deep");
        switch (id) {
            case 10 -> {
                CompoundTag c = new CompoundTag();
                for (int n = in.readInt(); n > 0; n--) {
                    byte type = in.readByte();
                    c.tags.put(in.readUTF(), payload(type, in, depth + 1));
                }
                return c;
            }
            case 9 -> {
                ListTag l = new ListTag();
                byte type = in.readByte();
                for (int n = in.readInt(); n > 0; n--) l.add(payload(type, in, depth + 1));
                return l;
            }
            case 8 -> { return StringTag.m_129297_(in.readUTF()); }
            case 1 -> { return new ValueTag(1, in.readByte()); }
            case 3 -> { return new ValueTag(3, in.readInt()); }
            case 4 -> { return new ValueTag(4, in.readLong()); }
            case 5 -> { return new ValueTag(5, in.readFloat()); }
            case 6 -> { return new ValueTag(6, in.readDouble()); }
            case 11 -> { return new ValueTag(11, new UUID(in.readLong(), in.readLong())); }
            default -> throw new IOException("Bad tag type " + id);
        }
    }
}
