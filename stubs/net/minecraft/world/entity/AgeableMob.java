// Stand-in for Minecraft 1.20.1 (net.minecraft.world.entity.AgeableMob): baby/adult by age, growing up over time.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;

public abstract class AgeableMob extends PathfinderMob {
    private int age; // negative while a baby

    protected AgeableMob(EntityType<? extends AgeableMob> type, Level level) { super(type, level); }

    @Override public boolean m_6162_() { return age < 0; }             // isBaby
    @Override public void m_6863_(boolean baby) { age = baby ? -24000 : 0; } // setBaby

    @Override
    protected void serverAiStep() {
        super.serverAiStep();
        if (age < 0) age++;
        else if (age > 0) age--;
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) { super.addAdditionalSaveData(tag); tag.m_128405_("Age", age); }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) { super.readAdditionalSaveData(tag); age = tag.m_128451_("Age"); }
}
