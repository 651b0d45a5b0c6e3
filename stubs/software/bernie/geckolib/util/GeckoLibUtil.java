// Stand-in for GeckoLib 4 (software.bernie.geckolib.util.GeckoLibUtil): plain host code for the mod's calls.
package software.bernie.geckolib.util;

import software.bernie.geckolib.animatable.GeoReplacedEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;

public final class GeckoLibUtil {
    private GeckoLibUtil() { }

    public static AnimatableInstanceCache createInstanceCache(GeoReplacedEntity animatable) {
        return new AnimatableInstanceCache(animatable);
    }
}
