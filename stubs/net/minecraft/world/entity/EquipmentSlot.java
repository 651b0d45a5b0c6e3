// Stand-in for Minecraft 1.20.1 (net.minecraft.world.entity.EquipmentSlot): hand and armour slots.
package net.minecraft.world.entity;

public enum EquipmentSlot {
    MAINHAND(true, 0, "mainhand"), OFFHAND(true, 1, "offhand"),
    FEET(false, 0, "feet"), LEGS(false, 1, "legs"), CHEST(false, 2, "chest"), HEAD(false, 3, "head");

    private final boolean hand;
    private final int index;
    private final String name;

    EquipmentSlot(boolean hand, int index, String name) { this.hand = hand; this.index = index; this.name = name; }

    public int m_20749_() { return index; }     // getIndex (within hands or armour)
    public String m_20751_() { return name; }   // getName
    public boolean isHand() { return hand; }    // host
}
