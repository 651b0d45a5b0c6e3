// Stand-in for GeckoLib 4 (software.bernie.geckolib.animatable.GeoReplacedEntity): plain host code for the mod's calls.
package software.bernie.geckolib.animatable;

import net.minecraft.world.entity.EntityType;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;

/** An animatable drawn in place of an entity type. */
public interface GeoReplacedEntity {
    void registerControllers(AnimatableManager.ControllerRegistrar controllers);
    AnimatableInstanceCache getAnimatableInstanceCache();
    EntityType<?> getReplacingEntityType();
}
