// Stand-in for GeckoLib 4 (software.bernie.geckolib.core.animation.AnimatableManager): plain host code for the mod's calls.
package software.bernie.geckolib.core.animation;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/** The controllers of one animatable, by name, in registration order. */
public class AnimatableManager<T> {
    private final Map<String, AnimationController<?>> controllers = new LinkedHashMap<>();

    // host: all controllers, in registration order
    public Collection<AnimationController<?>> controllers() { return controllers.values(); }

    // host: one controller by name, or null
    public AnimationController<?> controller(String name) { return controllers.get(name); }

    public static final class ControllerRegistrar {
        private final AnimatableManager<?> manager;

        public ControllerRegistrar(AnimatableManager<?> manager) { this.manager = manager; }

        public ControllerRegistrar add(AnimationController<?> controller) {
            manager.controllers.put(controller.getName(), controller);
            return this;
        }
    }
}
