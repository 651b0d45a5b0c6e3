// Stand-in for Minecraft 1.20.1 (net.minecraft.world.entity.npc.AbstractVillager): an ageable mob with an inventory.
package net.minecraft.world.entity.npc;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public abstract class AbstractVillager extends AgeableMob {
    /**
     * Minecraft's villager inventory has 8 slots; this stub gives 27.
     */
    private final SimpleContainer inventory = new SimpleContainer(27);

    protected AbstractVillager(EntityType<? extends AbstractVillager> type, Level level) { super(type, level); }

    public SimpleContainer m_35311_() { return inventory; } // getInventory

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) { super.addAdditionalSaveData(tag); tag.m_128365_("Inventory", inventory.m_7927_()); }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) { super.readAdditionalSaveData(tag); inventory.m_7797_(tag.m_128437_("Inventory", 10)); }
}
