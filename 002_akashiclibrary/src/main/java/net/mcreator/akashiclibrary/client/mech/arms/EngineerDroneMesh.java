/*
 * Builds faces for one clockwork bird per arm in a pose, placed at the arm's last joint and
 * rotated so local +Z points along the arm's aim. Whether the tool is DRILL and whether opening is
 * below 0.5 are passed on as flags.
 */
package net.mcreator.akashiclibrary.client.mech.arms;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public final class EngineerDroneMesh {

	public static List<EngineerArmMesh.Face> faces(EngineerArmRig.Pose pose, boolean firstPerson) {
		var out = new ArrayList<EngineerArmMesh.Face>();
		for (var bird : pose.arms()) {
			var at = bird.joints().get(bird.joints().size() - 1);
			// In first person, birds within 0.42 of the point (0, 1.62, 0) are skipped.
			if (firstPerson && at.distance(0, 1.62f, 0) < 0.42f)
				continue;
			Matrix4f m = new Matrix4f().translation(at)
					.rotate(new Quaternionf().rotationTo(new Vector3f(0, 0, 1), bird.aim()));
			EngineerClockworkBirdMesh.append(out,
					EngineerClockworkBirdMesh.bird(pose.time(), bird.index(),
							bird.tool() == EngineerArmRig.Tool.DRILL, bird.opening() < 0.5f), m);
		}
		return List.copyOf(out);
	}

	private EngineerDroneMesh() {
	}
}
