// Stand-in for Minecraft 1.20.1 (net.minecraft.world.entity.ai.control.LookControl): turns a mob's head toward a spot.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

public class LookControl {
    private final Mob mob;
    private double wx, wy, wz;
    private float maxY, maxX;
    private boolean wanted;

    public LookControl(Mob mob) { this.mob = mob; } // host

    public void m_24960_(Entity e, float maxYRot, float maxXRot) { // setLookAt(entity, ...)
        wx = e.m_20185_(); wy = e.m_20186_() + e.m_20206_() * 0.85; wz = e.m_20189_();
        maxY = maxYRot; maxX = maxXRot; wanted = true;
    }

    public void tick() {                                            // host
        // With no target set, the head stays put, while Minecraft turns it back toward the body
        // rotation.
        if (!wanted) return;
        wanted = false;
        double dx = wx - mob.m_20185_(), dy = wy - (mob.m_20186_() + mob.m_20206_() * 0.85), dz = wz - mob.m_20189_();
        float yaw = (float) Math.toDegrees(Math.atan2(-dx, dz));
        float pitch = (float) -Math.toDegrees(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz)));
        mob.f_20885_ = turn(mob.f_20885_, yaw, maxY);
        mob.m_146926_(turn(mob.m_146909_(), pitch, maxX));
    }

    private static float turn(float from, float to, float max) {
        float d = ((to - from) % 360 + 540) % 360 - 180;
        return from + Math.max(-max, Math.min(max, d));
    }
}
