// Stand-in for GeckoLib in this project: helpers for animatables.
package software.bernie.geckolib.util;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;

public final class GeckoLibUtil {
    private GeckoLibUtil() {
    }

    public static AnimatableInstanceCache createInstanceCache(GeoAnimatable animatable) {
        // One cache kind always here; GeckoLib picks it by animatable type.
        return new AnimatableInstanceCache(animatable);
    }
}
