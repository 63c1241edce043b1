/*
 * Reads the miner action state from a CompoundTag once and derives everything renderers need for
 * that moment. The constructor decodes the action, age, progress and charge and picks a motion
 * sampler by action: 2 uses MinerAirSpinMotion, 3 and 4 use MinerChargedSlamMotion, and all others
 * use MinerPickaxeMotion. arm, leg, weapon, effects and pose then read those final fields, or
 * resample the air spin for action 2. Action -1 marks an expired or absent action.
 */
package net.mcreator.akashiclibrary.client.miner;

import dev.kosmx.playerAnim.core.util.Vec3f;

import java.util.List;

import net.mcreator.akashiclibrary.client.fixer.FixerChoreography;
import net.mcreator.akashiclibrary.client.fixer.FixerRig;
import net.mcreator.akashiclibrary.client.reaper.ReaperScytheShape;
import net.minecraft.nbt.CompoundTag;

import org.joml.Matrix4f;

public final class MinerVisual {
    public final int action;
    public final float age;
    public final float progress;
    public final float charge;
    public final float enter;
    public final MinerPickaxeMotion.Frame frame;
    public final Matrix4f orbit;

    public MinerVisual(CompoundTag n, float ahead) {
        int raw = n.m_128451_("Action");
        age = n.m_128454_("Age") + ahead;
        // Action 3 never expires by age. Every other action turns into -1 once age reaches
        // Duration.
        action = raw == 3 || age < n.m_128451_("Duration") ? raw : -1;
        // Duration is floored to 1 so a zero never divides; age 5 with Duration 10 gives 0.5.
        progress = Math.min(1F, age / Math.max(1, n.m_128451_("Duration")));
        // While action is 3, charge fills over 60 age units; otherwise it is the stored Charge.
        charge = action == 3 ? Math.min(1F, age / 60F) : n.m_128457_("Charge");
        // Eases from 0 to 1 over the first 4 age units.
        enter = MinerChargedSlamMotion.smooth(age / 4F);
        orbit = action == 2 ? MinerAirSpinMotion.sample(age).orbit() : new Matrix4f();
        frame = switch (action) {
            case 2 -> MinerAirSpinMotion.sample(age).grip();
            // Action 3 holds the slam at time 0, shaped only by charge and the entry ease.
            case 3 -> MinerChargedSlamMotion.sample(0F, charge, enter);
            case 4 -> MinerChargedSlamMotion.sample(age, charge, 1F);
            default -> MinerPickaxeMotion.sample(action, progress);
        };
    }

    /**
     * Action 2 resamples the air spin arms instead of reading them from frame's rig.
     */
    public FixerRig.Arm arm(boolean left) {
        return action == 2 ? MinerAirSpinMotion.arm(MinerAirSpinMotion.sample(age), left)
            : left ? frame.rig().left() : frame.rig().right();
    }

    public FixerRig.Arm leg(boolean left) {
        return switch (action) {
            case 2 -> MinerAirSpinMotion.leg(MinerAirSpinMotion.sample(age), left);
            case 3 -> MinerChargedSlamMotion.leg(frame, left, enter);
            case 4 -> MinerChargedSlamMotion.leg(frame, left, 1F);
            default -> MinerPickaxeMotion.leg(frame, left);
        };
    }

    /**
     * first selects the camera matrix over the world one. Actions 2, 3 and 4 build the mesh and
     * fade here, other active actions defer to MinerPickaxeMotion, and action -1 yields nothing.
     */
    public List<ReaperScytheShape.Face> weapon(boolean first) {
        if (action < 0) return List.of();
        Matrix4f matrix;
        float alpha;
        if (action == 2) {
            matrix = first ? MinerAirSpinMotion.camera(age) : MinerAirSpinMotion.weapon(age);
            alpha = first ? MinerAirSpinMotion.cameraAlpha(age) : MinerAirSpinMotion.sample(age).alpha();
        } else if (action == 3 || action == 4) {
            matrix = first ? frame.camera() : frame.weapon();
            alpha = MinerChargedSlamMotion.weaponAlpha(action == 3 ? 0F : age, action == 3 ? enter : 1F);
        } else {
            return MinerPickaxeMotion.weapon(frame, first);
        }
        return tint(MinerPickaxeMesh.transform(MinerPickaxeMesh.faces(), matrix), false, alpha);
    }

    public List<ReaperScytheShape.Face> effects(boolean first) {
        return switch (action) {
            case 0, 1 -> MinerPickaxeEffects.swing(action, progress, first);
            case 2 -> MinerAirSpinEffects.sample(age, first);
            case 4 -> MinerChargedSlamEffects.swing(age, first);
            default -> List.of();
        };
    }

    /**
     * Keeps frame's tools but swaps in arm(), so action 2's resampled arms reach the pose. The
     * left leg fills lead and knee, and the right leg fills rear and backKnee.
     */
    public FixerChoreography.Pose pose() {
        FixerChoreography.Pose p = new FixerChoreography.Pose();
        FixerRig.Arm r = arm(false);
        FixerRig.Arm l = arm(true);
        p.rig = new FixerRig.Frame(frame.rig().main(), frame.rig().off(), r, l, true);
        p.rebuilt = true;
        p.bodyFlow = true;
        p.hipYawOverride = frame.hip();
        p.main = FixerChoreography.euler(r.upper());
        p.support = FixerChoreography.euler(l.upper());
        p.elbow = r.bend();
        p.offElbow = l.bend();
        p.torso = new Vec3f(frame.lean(), frame.yaw(), 0F);
        FixerRig.Arm a = leg(true);
        FixerRig.Arm b = leg(false);
        p.lead = FixerChoreography.euler(a.upper());
        p.rear = FixerChoreography.euler(b.upper());
        p.knee = a.bend();
        p.backKnee = b.bend();
        return p;
    }

    /**
     * Alpha at or below 0 gives an empty list, and an opaque non-ghost call returns the same list.
     * Otherwise each face's alpha is multiplied, so 0.8 times 0.5 gives 0.4, and ghost swaps in
     * one fixed colour.
     */
    public static List<ReaperScytheShape.Face> tint(List<ReaperScytheShape.Face> faces, boolean ghost, float alpha) {
        if (alpha <= 0F) return List.of();
        if (!ghost && alpha == 1F) return faces;
        return faces.stream().map(f -> new ReaperScytheShape.Face(f.points(), ghost ? 0x38_24_2D : f.color(), f.alpha() * alpha)).toList();
    }

    private MinerVisual() {
        throw new AssertionError();
    }
}
