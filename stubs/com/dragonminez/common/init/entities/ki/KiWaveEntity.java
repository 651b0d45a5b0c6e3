// Stand-in for dragonminez (com.dragonminez.common.init.entities.ki.KiWaveEntity): plain host code for the mod's calls.
package com.dragonminez.common.init.entities.ki;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/** A ki wave (beam): set up by its shooter at the shooter's chest; the caller adds it to the level. */
public class KiWaveEntity extends Entity {
    private LivingEntity owner;
    private float damage, speed, size;
    private int color, glowColor, fireTicks;

    public KiWaveEntity(EntityType<? extends KiWaveEntity> type, Level level) { super(type, level); }

    public void setupKiWavePlayer(LivingEntity owner, float damage, float speed, int color, int glowColor, float size) {
        this.owner = owner; this.damage = damage; this.speed = speed; this.size = size;
        this.color = color; this.glowColor = glowColor;
        m_7678_(owner.m_20185_(), owner.m_20186_() + owner.m_20206_() * 0.75, owner.m_20189_(), owner.m_146908_(), owner.m_146909_());
        m_20242_(true);
    }

    /** Fires after the given charge ticks. */
    public void fireHability(int ticks) { this.fireTicks = ticks; }

    // host: what the setup recorded
    public LivingEntity getOwner() { return owner; }
    public float getDamage() { return damage; }
    public float getSize() { return size; }
}
