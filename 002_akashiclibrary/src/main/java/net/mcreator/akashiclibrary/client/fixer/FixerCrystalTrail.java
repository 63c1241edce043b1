/*
 * Builds the quad faces of a shimmering trail that follows the tips of both held tools through one
 * sampled motion, each as a thin tube plus a translucent ribbon fanning inward. The public entry
 * points choose the progress window, strokes runs build once per hand, and build samples the tip
 * path, carries a twist-free frame along it and emits quads. Each sample comes either from the
 * first-person viewmodel rig or from the body rig rotated by the torso and mapped into render
 * units. Faces fade out as age approaches 6.
 */
package net.mcreator.akashiclibrary.client.fixer;

import java.util.ArrayList;
import java.util.List;

import org.joml.Quaternionf;
import org.joml.Vector3f;

public final class FixerCrystalTrail
{
	/**
	 * Each segment yields one ribbon quad plus SIDES tube quads, so one hand gives 64 * 9 = 576
	 * faces and both hands 1152.
	 */
	private static final int SEGMENTS = 64;
	private static final int SIDES = 8;

	public static List<FixerDurandalTrail.Face> faces(float age)
	{
		// Progress grows with age; at age 3 it is 0.5 + 3/18 ≈ 0.667, which build then clamps to
		// 0.66.
		return strokes(age, false, 0.50F + age / 18.0F);
	}

	public static List<FixerDurandalTrail.Face> faces(float age, float progress)
	{
		return strokes(age, false, progress);
	}

	public static List<FixerDurandalTrail.Face> cameraFaces(float age, float progress)
	{
		return strokes(age, true, progress);
	}

	private static List<FixerDurandalTrail.Face> strokes(float age, boolean camera, float progress)
	{
		ArrayList<FixerDurandalTrail.Face> faces = new ArrayList<>();
		for (int hand = 0; hand < 2; hand++)
			faces.addAll(build(age, hand, camera, progress));
		return faces;
	}

	private static List<FixerDurandalTrail.Face> build(float age, int hand, boolean camera, float progress)
	{
		ArrayList<FixerDurandalTrail.Face> faces = new ArrayList<>();
		// Ages outside [0, 6) produce no faces, which also keeps the fade base below from going
		// negative.
		if (age < 0.0F || age >= 6.0F)
			return faces;
		float end = Math.min(0.66F, Math.max(0.50F, progress));
		// The window is at most 0.32 long; with end 0.66 the start is 0.34, and with end 0.50 it
		// is held at 0.22.
		float start = Math.max(0.22F, end - 0.32F);
		// At age 3 this is 0.5^1.3 ≈ 0.41, and it reaches 0 at age 6.
		float fade = (float) Math.pow(1.0F - age / 6.0F, 1.3D);
		Sample[] samples = new Sample[SEGMENTS + 1];
		Vector3f[][] rings = new Vector3f[SEGMENTS + 1][SIDES];
		Vector3f[] inner = new Vector3f[SEGMENTS + 1];
		for (int i = 0; i <= SEGMENTS; i++)
			samples[i] = sample(start + (end - start) * i / SEGMENTS, hand, camera);
		// The ring frame is carried along the curve so the tube does not twist between segments
		Vector3f normal = null;
		for (int i = 0; i <= SEGMENTS; i++)
		{
			float u = i / (float) SEGMENTS;
			Sample at = samples[i];
			// Central difference between neighbours, one-sided at the two ends; a zero difference
			// falls back to the shaft direction.
			Vector3f tangent = new Vector3f(samples[Math.min(SEGMENTS, i + 1)].point).sub(samples[Math.max(0, i - 1)].point);
			if (tangent.lengthSquared() < 1e-12F)
				tangent.set(at.shaft);
			tangent.normalize();
			if (normal != null)
				normal.sub(new Vector3f(tangent).mul(normal.dot(tangent)));
			// The first frame, or one whose normal collapsed after projection, is reseeded from
			// world up, or from X when the tangent is nearly vertical.
			if (normal == null || normal.lengthSquared() < 0.00000001F)
				normal = new Vector3f(tangent).cross(Math.abs(tangent.y) < 0.9F ? new Vector3f(0, 1, 0) : new Vector3f(1, 0, 0));
			normal.normalize();
			Vector3f binormal = new Vector3f(tangent).cross(normal).normalize();
			// The radius ramps up over the first 10% of the stroke and down over the last 2.5%, so
			// it is 0.009 at u = 0.05 and 0 at both ends, closing the tube to a point.
			float radius = 0.018F * Math.min(1.0F, u / 0.10F) * Math.min(1.0F, (1.0F - u) / 0.025F);
			for (int j = 0; j < SIDES; j++)
			{
				float angle = (float) (Math.PI * 2.0 * j / SIDES);
				rings[i][j] = new Vector3f(at.point)
						.add(new Vector3f(normal).mul(radius * (float) Math.cos(angle)))
						.add(new Vector3f(binormal).mul(radius * (float) Math.sin(angle)));
			}
			// The inner edge is pulled back along the shaft by 0.16·sin(πu), zero at both ends and
			// 0.16 at the middle, giving the ribbon a crescent shape.
			inner[i] = new Vector3f(at.point).sub(new Vector3f(at.shaft).mul(0.16F * (float) Math.sin(Math.PI * u)));
		}
		for (int i = 0; i < SEGMENTS; i++)
		{
			faces.add(new FixerDurandalTrail.Face(new Vector3f[] { inner[i], samples[i].point, samples[i + 1].point, inner[i + 1] },
					0xBDCCE2, fade * (0.22F + 0.50F * i / SEGMENTS)));
			for (int j = 0; j < SIDES; j++)
				faces.add(new FixerDurandalTrail.Face(new Vector3f[] { rings[i][j], rings[i][(j + 1) % SIDES], rings[i + 1][(j + 1) % SIDES], rings[i + 1][j] }, 0xF5F9FF, fade));
		}
		return faces;
	}

	private static Sample sample(float t, int hand, boolean camera)
	{
		FixerChoreography.Pose p = FixerMotionDraft.sample(7, t);
		if (camera)
		{
			FixerRig.Frame rig = FixerViewmodel.sample(p).rig();
			FixerRig.Tool tool = hand == 0 ? rig.main() : rig.off();
			Vector3f shaft = tool.rotation().transform(new Vector3f(0, 1, 0));
			float scale = FixerViewmodel.weaponScale(p);
			// The tip sits at the tool position in sixteenths plus a fixed offset rotated with the
			// tool and scaled with the weapon.
			return new Sample(new Vector3f(tool.position()).div(16.0F).add(tool.rotation().transform(new Vector3f(-0.13F, 1.62F, 0)).mul(scale)), shaft.mul(scale));
		}
		FixerRig.Tool tool = hand == 0 ? p.rig.main() : p.rig.off();
		Quaternionf chest = FixerChoreography.quaternion(p.torso);
		// The offset by 12 makes the torso rotation pivot around height 12 rather than the origin.
		Vector3f at = chest.transform(new Vector3f(tool.position()).sub(0, 12, 0)).add(0, 12, 0);
		Vector3f shaft = chest.mul(tool.rotation()).transform(new Vector3f(0, 1, 0));
		at.add(p.shift.getX(), FixerPose.supportDrop(p), -p.shift.getZ()).add(new Vector3f(shaft).mul(25.92F))
				.add(chest.transform(new Vector3f(-2.08F, 0, 0)));
		// Converts to sixteenths while flipping y and z; the shaft gets the same flips so it stays
		// aligned with the point.
		return new Sample(new Vector3f(at.x / 16.0F, (5.2F - at.y) / 16.0F, -at.z / 16.0F - 1.4F),
				new Vector3f(shaft.x, -shaft.y, -shaft.z));
	}

	private FixerCrystalTrail()
	{
	}

	private record Sample(Vector3f point, Vector3f shaft)
	{
	}
}
