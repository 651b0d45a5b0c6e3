// Stand-in helper for Minecraft 1.20.1 NBT: numeric tags (ids 1-6) and UUIDs (id 11), host code.
package net.minecraft.nbt;

final class ValueTag implements Tag {
    final byte id;
    final Object value; // Number for ids 1-6, java.util.UUID for 11

    ValueTag(int id, Object value) { this.id = (byte) id; this.value = value; }

    @Override public byte m_7060_() { return id; }
    @Override public Tag m_6426_() { return this; } // immutable

    @Override public String toString() {
        return switch (id) {
            case 1 -> value + "b"; case 4 -> value + "L";
            // Vanilla prints id 11 as [I;a,b,c,d].
            case 5 -> value + "f"; case 6 -> value + "d"; case 11 -> "UUID(" + value + ")";
            default -> String.valueOf(value);
        };
    }
}
