// Stand-in for the TaCZ gun mod in this project: a gun's animation state machine (its Lua states are not run here; it keeps its context and lifecycle).
package com.tacz.guns.api.client.animation.statemachine;

import com.tacz.guns.api.client.animation.AnimationController;

import java.util.function.Consumer;

import javax.annotation.Nullable;

public class LuaAnimationStateMachine<T> {
    private final AnimationController animationController = new AnimationController();
    @Nullable
    private T context;
    private boolean initialized;
    private long exitingTime;

    public AnimationController getAnimationController() {
        return animationController;
    }

    public void setContext(T context) {
        this.context = context;
    }

    /** Runs the consumer on the context, if there is one. */
    public void processContextIfExist(Consumer<T> consumer) {
        if (context != null) {
            consumer.accept(context);
        }
    }

    public void initialize() {
        initialized = true;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void exit() {
        initialized = false;
    }

    public void setExitingTime(long exitingTime) {
        this.exitingTime = exitingTime;
    }

    /** Hands an input (such as "shoot") to the states; with no Lua states loaded, nothing reacts. */
    public void trigger(String input) {
    }
}
