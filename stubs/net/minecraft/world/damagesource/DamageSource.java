// Stand-in for Minecraft 1.20.1 (net.minecraft.world.damagesource.DamageSource): who caused the damage.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final Entity causing;

    public DamageSource(Entity causing) { // host
        this.causing = causing;
    }

    public Entity getEntity() { return causing; }       // host (vanilla getEntity)
}
