// Stand-in for playerAnimator in this project: one animation layer that may change the player's bone transforms.
package dev.kosmx.playerAnim.api.layered;

import dev.kosmx.playerAnim.api.TransformType;
import dev.kosmx.playerAnim.api.firstPerson.FirstPersonMode;
import dev.kosmx.playerAnim.core.util.Vec3f;

public interface IAnimation {
    boolean isActive();

    /** Called every tick. */
    default void tick() {
    }

    /** The bone's transform of the type after this layer; value0 is the transform before it. */
    Vec3f get3DTransform(String modelName, TransformType type, float tickDelta, Vec3f value0);

    /** Called before the transforms of a frame are asked for. */
    void setupAnim(float tickDelta);

    default FirstPersonMode getFirstPersonMode(float tickDelta) {
        return FirstPersonMode.NONE;
    }
}
