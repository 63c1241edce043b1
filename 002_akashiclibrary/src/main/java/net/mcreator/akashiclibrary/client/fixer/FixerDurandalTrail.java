/*
 * Builds the quad faces of a trail following the tip of the main tool through one motion, as a
 * thin tube with a translucent ribbon fanning inward, which fades out by age 6. The public methods
 * pick a progress window, build samples the tip path at evenly spaced times, carries a twist-free
 * frame along it and emits quads. Each sample comes from either the first-person viewmodel rig or
 * the body rig rotated by the torso; the Face record here is also the output type of the crystal
 * trail.
 */
package net.mcreator.akashiclibrary.client.fixer;

import java.util.ArrayList;
import java.util.List;

import org.joml.Quaternionf;
import org.joml.Vector3f;

public final class FixerDurandalTrail
{
	private static final int SEGMENTS = 64;
	private static final int SIDES = 8;

	/**
	 * Points are the four corners in winding order, color is a packed hex value, and alpha is the
	 * opacity already multiplied by the age fade.
	 */
	public record Face(Vector3f[] points, int color, float alpha)
	{
	}

	public static List<Face> faces(float age, int variant)
	{
		// At age 4 progress is 0.5 + 4/20 = 0.70.
		return build(age, variant, false, 0.50F + age / 20.0F);
	}

	public static List<Face> cameraFaces(float age, int variant)
	{
		return cameraFaces(age, variant, 0.50F + age / 20.0F);
	}

	public static List<Face> cameraFaces(float age, int variant, float progress)
	{
		return build(age, variant, true, progress);
	}

	private static List<Face> build(float age, int variant, boolean camera, float progress)
	{
		ArrayList<Face> faces = new ArrayList<>();
		// Ages outside [0, 6) return an empty list.
		if (age < 0.0F || age >= 6.0F)
			return faces;
		float end = Math.min(variant == 1 ? 0.72F : 0.70F, Math.max(0.50F, progress));
		// Variant 1 allows the end to reach 0.72, the others 0.70; the window is at most 0.22, so
		// end 0.70 gives start 0.48.
		float start = Math.max(0.32F, end - 0.22F);
		float fade = (float) Math.pow(1.0F - age / 6.0F, 1.3D);
		Sample[] samples = new Sample[SEGMENTS + 1];
		Vector3f[][] rings = new Vector3f[SEGMENTS + 1][SIDES];
		Vector3f[] inner = new Vector3f[SEGMENTS + 1];
		for (int i = 0; i <= SEGMENTS; i++)
			samples[i] = sample(start + (end - start) * i / SEGMENTS, variant, camera);
		// The ring frame is carried along the curve so the tube does not twist between segments
		Vector3f normal = null;
		for (int i = 0; i <= SEGMENTS; i++)
		{
			float u = i / (float) SEGMENTS;
			Sample at = samples[i];
			Vector3f tangent = new Vector3f(samples[Math.min(SEGMENTS, i + 1)].point).sub(samples[Math.max(0, i - 1)].point);
			if (tangent.lengthSquared() < 1e-12F)
				tangent.set(at.shaft);
			tangent.normalize();
			if (normal != null)
				normal.sub(new Vector3f(tangent).mul(normal.dot(tangent)));
			if (normal == null || normal.lengthSquared() < 0.00000001F)
				normal = new Vector3f(tangent).cross(Math.abs(tangent.y) < 0.9F ? new Vector3f(0, 1, 0) : new Vector3f(1, 0, 0));
			normal.normalize();
			Vector3f binormal = new Vector3f(tangent).cross(normal).normalize();
			// The first-person tube is drawn at 78% thickness, matching the 0.78 scale applied to
			// the camera shaft.
			float radius = 0.018F * (camera ? 0.78F : 1.0F) * Math.min(1.0F, u / 0.10F) * Math.min(1.0F, (1.0F - u) / 0.025F);
			for (int j = 0; j < SIDES; j++)
			{
				float angle = (float) (Math.PI * 2.0 * j / SIDES);
				rings[i][j] = new Vector3f(at.point)
						.add(new Vector3f(normal).mul(radius * (float) Math.cos(angle)))
						.add(new Vector3f(binormal).mul(radius * (float) Math.sin(angle)));
			}
			// Zero offset at both ends and 0.16 along the shaft at the middle.
			inner[i] = new Vector3f(at.point).sub(new Vector3f(at.shaft).mul(0.16F * (float) Math.sin(Math.PI * u)));
		}
		for (int i = 0; i < SEGMENTS; i++)
		{
			faces.add(new Face(new Vector3f[] { inner[i], samples[i].point, samples[i + 1].point, inner[i + 1] },
					0xBDCCE2, fade * (0.22F + 0.50F * i / SEGMENTS)));
			for (int j = 0; j < SIDES; j++)
				faces.add(new Face(new Vector3f[] { rings[i][j], rings[i][(j + 1) % SIDES], rings[i + 1][(j + 1) % SIDES], rings[i + 1][j] }, 0xF5F9FF, fade));
		}
		return faces;
	}

	private static Sample sample(float t, int variant, boolean camera)
	{
		FixerChoreography.Pose p = FixerMotionDraft.sample(0, t, variant);
		if (camera)
		{
			FixerRig.Tool tool = FixerViewmodel.sample(p).rig().main();
			Vector3f shaft = tool.rotation().transform(new Vector3f(0, 1, 0));
			// The tip lies 1.6926 units along the shaft from the tool position in sixteenths.
			return new Sample(new Vector3f(tool.position()).div(16.0F).add(new Vector3f(shaft).mul(1.6926F)), shaft.mul(0.78F));
		}
		FixerRig.Tool tool = p.rig.main();
		Quaternionf chest = FixerChoreography.quaternion(p.torso);
		Vector3f at = chest.transform(new Vector3f(tool.position()).sub(0, 12, 0)).add(0, 12, 0);
		Vector3f shaft = chest.mul(tool.rotation()).transform(new Vector3f(0, 1, 0));
		// Adding 34.72 along the shaft moves the point from the grip to the tip.
		at.add(p.shift.getX(), FixerPose.supportDrop(p), -p.shift.getZ()).add(new Vector3f(shaft).mul(34.72F));
		// Flips y and z on both point and shaft so their directions stay consistent.
		return new Sample(new Vector3f(at.x / 16.0F, (5.2F - at.y) / 16.0F, -at.z / 16.0F - 1.4F),
				new Vector3f(shaft.x, -shaft.y, -shaft.z));
	}

	private FixerDurandalTrail()
	{
	}

	private record Sample(Vector3f point, Vector3f shaft)
	{
	}
}
