// Stand-in for dragonminez (com.dragonminez.common.init.entities.ki.KiWaveEntity): plain host code for the mod's calls.
package com.dragonminez.common.init.entities.ki;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/** A ki wave (beam): set up by its shooter at the shooter's chest; the caller adds it to the level. */
public class KiWaveEntity extends Entity {
    public KiWaveEntity(EntityType<? extends KiWaveEntity> type, Level level) { super(type, level); }

    public void setupKiWavePlayer(LivingEntity owner, float damage, float speed, int color, int glowColor, float size) {
        m_7678_(owner.m_20185_(), owner.m_20186_() + owner.m_20206_() * 0.75, owner.m_20189_(), owner.m_146908_(), owner.m_146909_());
        m_20242_(true);
    }

    /** The charge ticks before firing; the stand-in does not fire. */
    public void fireHability(int ticks) { }
}
