// Stand-in for Minecraft 1.20.1 (net.minecraft.world.item.ArmorItem): an item worn in one armour slot.
package net.minecraft.world.item;

import net.minecraft.world.entity.EquipmentSlot;

public class ArmorItem extends Item implements Equipable {
    private final EquipmentSlot slot;

    public ArmorItem(EquipmentSlot slot) { this.slot = slot; } // host

    @Override public EquipmentSlot m_40402_() { return slot; } // getEquipmentSlot
}
