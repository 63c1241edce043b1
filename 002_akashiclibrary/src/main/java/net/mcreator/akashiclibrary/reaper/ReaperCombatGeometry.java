/*
 * Places a reaper scythe strike relative to the player's body. origin composes the body-yaw
 * facing, the apparition placement and the weapon motion for one frame, then maps the scythe's CUT
 * point through them. The weapon transform applies first and the facing last.
 */
package net.mcreator.akashiclibrary.reaper;

import net.mcreator.akashiclibrary.client.reaper.ReaperApparition;
import net.mcreator.akashiclibrary.client.reaper.ReaperScytheMotion;
import net.mcreator.akashiclibrary.client.reaper.ReaperScytheShape;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public final class ReaperCombatGeometry {
    public static final float SPEED = 31.0F;
    public static final float LIFE = 0.55F;
    public static final float HALF_WIDTH = 4.0F;
    public static final float AIM_RANGE = 32.0F;

    public static Matrix4f facing(float bodyYaw, boolean leftHanded) {
        // Negative yaw turns the model with the body, and left-handed use mirrors it by scaling x
        // by -1.
        return new Matrix4f().rotateY((float) Math.toRadians(-bodyYaw))
                .scale(leftHanded ? -1.0F : 1.0F, 1.0F, 1.0F);
    }

    public static Vector3f origin(ReaperScytheMotion.Frame frame, float bodyYaw, boolean leftHanded) {
        return facing(bodyYaw, leftHanded)
                .mul(ReaperApparition.placement(false, frame))
                .mul(ReaperScytheMotion.weapon(frame, false))
                .transformPosition(new Vector3f(ReaperScytheShape.CUT));
    }

    private ReaperCombatGeometry() {
    }
}
