// Stand-in for Minecraft 1.20.1 (net.minecraft.world.entity.AgeableMob): baby/adult by age, growing up over time.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.BabyEntitySpawnEvent;

public abstract class AgeableMob extends PathfinderMob {
    private int age; // negative while a baby

    protected AgeableMob(EntityType<? extends AgeableMob> type, Level level) { super(type, level); }

    @Override public boolean m_6162_() { return age < 0; }             // isBaby
    public void m_6863_(boolean baby) { age = baby ? -24000 : 0; } // setBaby

    /** host: vanilla breeding's part: a baby of this type at this mob, BabyEntitySpawnEvent posted, added unless cancelled. */
    public AgeableMob breed(AgeableMob partner) {
        // Parents' ages are left alone here; Minecraft sets both parents to 6000 after breeding.
        AgeableMob child = (AgeableMob) getType().m_20615_(m_9236_());
        if (child == null) return null;
        child.m_6863_(true);
        child.m_7678_(m_20185_(), m_20186_(), m_20189_(), 0.0F, 0.0F);
        if (MinecraftForge.EVENT_BUS.post(new BabyEntitySpawnEvent(this, partner, child))) return null;
        m_9236_().m_7967_(child);
        return child;
    }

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
