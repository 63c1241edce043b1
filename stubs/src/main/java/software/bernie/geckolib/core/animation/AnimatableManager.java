// Stand-in for GeckoLib in this project: the controllers of one animated object, by name.
package software.bernie.geckolib.core.animation;

import java.util.LinkedHashMap;
import java.util.Map;

import software.bernie.geckolib.core.animatable.GeoAnimatable;

public class AnimatableManager<T extends GeoAnimatable> {
    private final Map<String, AnimationController<T>> controllers = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    public AnimatableManager(GeoAnimatable animatable) {
        animatable.registerControllers(new ControllerRegistrar((AnimatableManager<GeoAnimatable>) (AnimatableManager<?>) this));
    }

    public Map<String, AnimationController<T>> getAnimationControllers() {
        return controllers;
    }

    public void addController(AnimationController<T> controller) {
        controllers.put(controller.getName(), controller);
    }

    /** Triggers the animation on the named controller, or on every controller when the name is null. */
    public void tryTriggerAnimation(String controllerName, String animName) {
        for (AnimationController<T> controller : controllers.values()) {
            if (controllerName == null || controller.getName().equals(controllerName)) controller.tryTriggerAnimation(animName);
        }
    }

    public record ControllerRegistrar(AnimatableManager<GeoAnimatable> manager) {
        @SuppressWarnings({"unchecked", "rawtypes"})
        public ControllerRegistrar add(AnimationController<?>... controllers) {
            for (AnimationController<?> controller : controllers) manager.addController((AnimationController) controller);
            return this;
        }
    }
}
