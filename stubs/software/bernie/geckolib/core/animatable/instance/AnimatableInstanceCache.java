// Stand-in for GeckoLib 4 (software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache): plain host code for the mod's calls.
package software.bernie.geckolib.core.animatable.instance;

import software.bernie.geckolib.animatable.GeoReplacedEntity;
import software.bernie.geckolib.core.animation.AnimatableManager;

/** Holds one animatable's manager; its controllers are registered on first use, as GeckoLib does. */
public class AnimatableInstanceCache {
    private final GeoReplacedEntity animatable;
    private AnimatableManager<?> manager;

    public AnimatableInstanceCache(GeoReplacedEntity animatable) { this.animatable = animatable; }

    // host: the manager, registering the animatable's controllers the first time
    public AnimatableManager<?> manager() {
        if (manager == null) {
            manager = new AnimatableManager<>();
            animatable.registerControllers(new AnimatableManager.ControllerRegistrar(manager));
        }
        return manager;
    }
}
