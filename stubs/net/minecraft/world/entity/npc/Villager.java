// Stand-in for Minecraft 1.20.1 (net.minecraft.world.entity.npc.Villager): a villager with VillagerData (speed 0.5).
package net.minecraft.world.entity.npc;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public class Villager extends AbstractVillager {
    private VillagerData villagerData = new VillagerData(VillagerProfession.NONE, 1);

    public Villager(EntityType<? extends Villager> type, Level level) {
        super(type, level);
        m_21051_(Attributes.f_22279_).setBaseValue(0.5);
    }

    public VillagerData m_7141_() { return villagerData; }             // getVillagerData
    public void setVillagerData(VillagerData data) { villagerData = data; } // host

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        CompoundTag d = new CompoundTag();
        // Saves the bare profession name and no villager type; Minecraft's codec writes the type
        // and the namespaced profession id as well.
        d.m_128359_("profession", villagerData.m_35571_().name());
        d.m_128405_("level", villagerData.level());
        tag.m_128365_("VillagerData", d);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        CompoundTag d = tag.m_128469_("VillagerData");
        villagerData = new VillagerData(VillagerProfession.byName(d.m_128461_("profession")), Math.max(1, d.m_128451_("level")));
    }
}
