// Stand-in for Forge 1.20.1 (net.minecraftforge.event.entity.living.LivingHurtEvent): damage about to be applied.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Cancelable;

@Cancelable
public class LivingHurtEvent extends LivingEvent {
    private float amount;

    /**
     * Forge's event also carries the DamageSource; this stub has none.
     */
    public LivingHurtEvent(LivingEntity entity, float amount) {
        super(entity);
        this.amount = amount;
    }

    public float getAmount() { return amount; }

    public void setAmount(float amount) { this.amount = amount; }
}
