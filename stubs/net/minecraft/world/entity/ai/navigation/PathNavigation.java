// Stand-in for Minecraft 1.20.1 (net.minecraft.world.entity.ai.navigation.PathNavigation): walks a mob straight to a spot.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class PathNavigation {
    private final Mob mob;
    private BlockPos targetPos;
    private double tx, tz, speedModifier;
    private boolean active;

    public PathNavigation(Mob mob) { this.mob = mob; } // host

    /**
     * Heads straight at the target, ignoring blocks, and always returns true; Minecraft plans a
     * path and returns false when none exists.
     */
    public boolean m_5624_(Entity target, double speed) {     // moveTo(entity, speed)
        tx = target.m_20185_(); tz = target.m_20189_(); speedModifier = speed;
        targetPos = target.m_20183_();
        active = true;
        return true;
    }

    public void m_26573_() { active = false; }                // stop
    public boolean m_26571_() { return !active; }             // isDone
    public BlockPos m_26567_() { return targetPos; }          // getTargetPos

    public void tick() {                                      // host: one step straight toward the target
        if (!active) return;
        double dx = tx - mob.m_20185_(), dz = tz - mob.m_20189_(), dist = Math.sqrt(dx * dx + dz * dz);
        if (dist < 1.0) { active = false; return; }
        double pace = Math.min(dist, mob.m_21051_(Attributes.f_22279_).m_22135_() * speedModifier * 0.3);
        mob.m_20334_(dx / dist * pace, mob.m_20184_().f_82480_, dz / dist * pace);
        mob.m_146922_((float) Math.toDegrees(Math.atan2(-dx, dz)));
    }
}
