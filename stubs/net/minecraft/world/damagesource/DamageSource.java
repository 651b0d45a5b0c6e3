// Stand-in for Minecraft 1.20.1 (net.minecraft.world.damagesource.DamageSource): a kind of damage and who caused it.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final String msgId;
    private final Entity direct, causing;

    public DamageSource(String msgId, Entity direct, Entity causing) { // host
        this.msgId = msgId; this.direct = direct; this.causing = causing;
    }

    public String msgId() { return msgId; }             // host
    public Entity getEntity() { return causing; }       // host (vanilla getEntity)
    public Entity getDirectEntity() { return direct; }  // host (vanilla getDirectEntity)
}
