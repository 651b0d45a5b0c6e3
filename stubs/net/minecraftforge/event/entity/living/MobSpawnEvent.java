// Stand-in for Forge 1.20.1 (net.minecraftforge.event.entity.living.MobSpawnEvent): mob spawning events.
package net.minecraftforge.event.entity.living;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;

public class MobSpawnEvent extends LivingEvent {
    private final Mob mob;

    public MobSpawnEvent(Mob mob, ServerLevel level) { // level: where it spawns (unread by the mod)
        super(mob);
        this.mob = mob;
    }

    @Override
    public Mob getEntity() { return mob; }

    /** Posted by Mob.finalizeSpawn. */
    public static class FinalizeSpawn extends MobSpawnEvent {
        private final MobSpawnType spawnType;

        public FinalizeSpawn(Mob mob, ServerLevel level, MobSpawnType spawnType) {
            super(mob, level);
            this.spawnType = spawnType;
        }

        public MobSpawnType getSpawnType() { return spawnType; }
    }
}
