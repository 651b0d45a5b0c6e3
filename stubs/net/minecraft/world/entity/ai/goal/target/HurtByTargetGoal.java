// Stand-in for Minecraft 1.20.1 (net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal): targets the last attacker.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;

public class HurtByTargetGoal extends Goal {
    private final PathfinderMob mob;
    private int timestamp = -1;

    /**
     * The toIgnoreDamage classes are ignored here, unlike Minecraft, whose goal refuses to target
     * attackers of those classes.
     */
    public HurtByTargetGoal(PathfinderMob mob, Class<?>... toIgnoreDamage) {
        this.mob = mob;
        m_7021_(EnumSet.of(Flag.TARGET));
    }

    @Override public boolean m_8036_() {
        LivingEntity attacker = mob.m_21188_();
        return attacker != null && attacker.m_6084_() && mob.lastHurtByMobTimestamp() != timestamp;
    }

    @Override public void m_8056_() { mob.m_6710_(mob.m_21188_()); timestamp = mob.lastHurtByMobTimestamp(); }

    @Override public boolean m_8045_() {
        LivingEntity t = mob.m_5448_();
        return t != null && t.m_6084_() && t.m_9236_() == mob.m_9236_() && mob.m_20280_(t) < 32.0 * 32.0;
    }

    @Override public void m_8041_() { mob.m_6710_(null); }
}
