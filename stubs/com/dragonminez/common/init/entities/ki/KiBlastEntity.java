// Stand-in for dragonminez (com.dragonminez.common.init.entities.ki.KiBlastEntity): plain host code for the mod's calls.
package com.dragonminez.common.init.entities.ki;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/** A ki blast: set up by its shooter, which places it at the shooter's chest and adds it to the level. */
public class KiBlastEntity extends Entity {
    private LivingEntity owner;

    public KiBlastEntity(EntityType<? extends KiBlastEntity> type, Level level) { super(type, level); }

    public void setupKiBlastPlayer(LivingEntity owner, float damage, float speed, int color, int glowColor, int borderColor, float size) {
        this.owner = owner;
        m_7678_(owner.m_20185_(), owner.m_20186_() + owner.m_20206_() * 0.75, owner.m_20189_(), owner.m_146908_(), owner.m_146909_());
        m_20242_(true);
        m_9236_().m_7967_(this);
    }

    /** The charge ticks before firing; the stand-in does not fire. */
    public void fireHability(int ticks) { }

    // host: what the setup recorded
    public LivingEntity getOwner() { return owner; }
}
