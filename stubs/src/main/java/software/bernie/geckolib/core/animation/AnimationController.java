// Stand-in for GeckoLib in this project: a named animation channel whose handler picks the animation; triggered animations take precedence until they end.
package software.bernie.geckolib.core.animation;

import java.util.HashMap;
import java.util.Map;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.object.PlayState;

public class AnimationController<T extends GeoAnimatable> {
    @FunctionalInterface
    public interface AnimationStateHandler<A extends GeoAnimatable> {
        PlayState handle(AnimationState<A> state);
    }

    private final T animatable;
    private final String name;
    private final int transitionLength;
    private final AnimationStateHandler<T> stateHandler;
    private final Map<String, RawAnimation> triggerableAnimations = new HashMap<>();
    private RawAnimation currentAnimation;
    private RawAnimation triggeredAnimation;
    private boolean playing;

    public AnimationController(T animatable, String name, int transitionTickTime, AnimationStateHandler<T> animationHandler) {
        this.animatable = animatable;
        this.name = name;
        this.transitionLength = transitionTickTime;
        this.stateHandler = animationHandler;
    }

    public String getName() {
        return name;
    }

    public T getAnimatable() {
        return animatable;
    }

    public int getTransitionLength() {
        return transitionLength;
    }

    public AnimationController<T> triggerableAnim(String name, RawAnimation animation) {
        triggerableAnimations.put(name, animation);
        return this;
    }

    /** Starts the named triggerable animation; false when there is none by that name. */
    public boolean tryTriggerAnimation(String animName) {
        RawAnimation animation = triggerableAnimations.get(animName);
        if (animation == null) return false;
        triggeredAnimation = animation;
        currentAnimation = animation;
        playing = true;
        return true;
    }

    public void stopTriggeredAnimation() {
        triggeredAnimation = null;
    }

    public void setAnimation(RawAnimation animation) {
        currentAnimation = animation;
    }

    public RawAnimation getCurrentRawAnimation() {
        return currentAnimation;
    }

    public boolean isPlayingTriggeredAnimation() {
        return triggeredAnimation != null;
    }

    public boolean isPlaying() {
        return playing;
    }

    /** One update: a triggered animation keeps playing; otherwise the handler decides. */
    public void process(AnimationState<T> state) {
        // A triggered animation stays until stopTriggeredAnimation is called. This stub keeps no
        // animation clock, so unlike GeckoLib it never ends on its own, and transitionLength is
        // stored but never used to blend between animations.
        if (triggeredAnimation != null) {
            currentAnimation = triggeredAnimation;
            playing = true;
            return;
        }
        state.withController(this);
        playing = stateHandler.handle(state) == PlayState.CONTINUE;
    }
}
