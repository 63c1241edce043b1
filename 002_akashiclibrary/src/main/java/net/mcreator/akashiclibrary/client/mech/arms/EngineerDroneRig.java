/*
 * Builds a four-arm pose from up to four actions; missing actions leave an arm idle at a fixed
 * slot that bobs over time. With a point, ATTACK moves the arm to its laser mount tip aimed at the
 * point, and WORK aims from the slot and sits 0.22 short of the point.
 */
package net.mcreator.akashiclibrary.client.mech.arms;

import java.util.ArrayList;
import java.util.List;

import net.mcreator.akashiclibrary.mech.arms.EngineerArmCommand;
import net.mcreator.akashiclibrary.mech.arms.EngineerArmLaserMounts;

import org.joml.Vector3f;

public final class EngineerDroneRig {

	public static EngineerArmRig.Pose sample(float time, List<EngineerArmRig.Action> actions,
											 boolean placing) {
		var out = new ArrayList<EngineerArmRig.Arm>();
		for (int i = 0; i < 4; i++) {
			var action = i < actions.size() ? actions.get(i) : null;
			// Even arms sit on the left (x −0.85) and odd ones on the right; arms 0–1 sit high and
			// back, arms 2–3 low and forward.
			var at = new Vector3f(i % 2 == 0 ? -0.85f : 0.85f, i < 2 ? 1.70f : 0.80f,
					i < 2 ? -0.25f : 0.15f);
			at.y += (float) Math.sin(time * 1.8 + i * 1.7) * 0.025f;
			var aim = new Vector3f(0, 0, 1);
			var tool = EngineerArmRig.Tool.CLAW;
			if (action != null && action.point() != null) {
				if (action.command() == EngineerArmCommand.ATTACK) {
					var mount = EngineerArmLaserMounts.tip(i);
					at = new Vector3f(mount.x(), mount.y(), mount.z());
					aim = new Vector3f(action.point()).sub(at);
					// A near-zero direction falls back to +Z instead of being normalised.
					if (aim.lengthSquared() > 1.0E-6f)
						aim.normalize();
					else
						aim.set(0, 0, 1);
				} else if (action.command() == EngineerArmCommand.WORK) {
					aim = new Vector3f(action.point()).sub(at);
					if (aim.lengthSquared() > 1.0E-6f)
						aim.normalize();
					else
						aim.set(0, 0, 1);
					// While placing, arm 2 keeps the claw; every other working arm drills.
					tool = placing && i == 2 ? EngineerArmRig.Tool.CLAW : EngineerArmRig.Tool.DRILL;
					// fma computes point − 0.22·aim, so the tool stops just before the target.
					at = new Vector3f(action.point()).fma(-0.22f, aim);
				}
			}
			boolean busy = action != null && action.point() != null
					&& (action.command() == EngineerArmCommand.ATTACK
					|| action.command() == EngineerArmCommand.WORK);
			// Both joints share one point; busy arms get opening 0.85, others 0.35.
			out.add(new EngineerArmRig.Arm(i, List.of(new Vector3f(at), new Vector3f(at)),
					aim, busy ? 0.85f : 0.35f, tool));
		}
		return new EngineerArmRig.Pose(List.copyOf(out), time);
	}

	private EngineerDroneRig() {
	}
}
