/*
 * Builds and draws translucent pressure effects for a thrust animation, as lists of four-point
 * quads in block units. faces chooses geometry by stage: stage 1 gets a trail swept along the tool
 * tip's recent path, while stages 0 and 2 get two spiral strands, eight converging streaks and an
 * expanding ring around the tip. Any other stage, or progress outside a stage's window, gives zero
 * strength and so no faces. Camera mode takes the tool from the camera pose and shrinks sizes to
 * 0.72. render then writes every face into one custom render type, mirroring x when right is
 * false.
 */
package net.mcreator.akashiclibrary.client.angler;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.ArrayList;
import java.util.List;

import net.mcreator.akashiclibrary.client.fixer.FixerChoreography;
import net.mcreator.akashiclibrary.client.fixer.FixerRig;
import net.mcreator.akashiclibrary.client.fixer.FixerSkinning;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;

import org.joml.Quaternionf;
import org.joml.Vector3f;

public final class AnglerThrustEffects {
	/**
	 * The nested subclass reaches RenderType's protected factory and state fields; Java requires
	 * its constructor to call super, but only FX is used.
	 */
	private static final class Type extends RenderType {
		Type() {
			super("angler_pressure", DefaultVertexFormat.f_85815_, VertexFormat.Mode.QUADS, 1024, false, true, () -> {
			}, () -> {
			});
		}

		static final RenderType FX = m_173215_("angler_pressure", DefaultVertexFormat.f_85815_, VertexFormat.Mode.QUADS, 1024, false, true, RenderType.CompositeState.m_110628_().m_173292_(f_173091_)
				.m_110685_(f_110139_).m_110661_(f_110110_).m_110663_(f_110113_).m_110687_(f_110115_).m_110691_(false));
	}

	/**
	 * points holds the four corners in drawing order, color is packed as 0xRRGGBB, and alpha
	 * already includes the effect's strength.
	 */
	public record Face(Vector3f[] points, int color, float alpha) {
	}

	/**
	 * Clamps to [0,1], then applies smoothstep so both ends have zero slope; 0.5 stays 0.5 and
	 * 0.25 becomes 0.15625.
	 */
	private static float smooth(float v) {
		v = Math.max(0F, Math.min(1F, v));
		return v * v * (3F - 2F * v);
	}

	/**
	 * Rises from 0 at a start point to 1 at a peak, then falls back to 0 at an end point. For
	 * stage 0, progress 0.35 gives smooth(0.10/0.20) = 0.5.
	 */
	public static float strength(int stage, float progress) {
		if (stage == 1)
			return progress < 0.45F ? smooth((progress - 0.32F) / 0.13F) : smooth((0.79F - progress) / 0.34F);
		if (stage != 0 && stage != 2)
			return 0F;
		float start = stage == 2 ? 0.28F : 0.25F, peak = stage == 2 ? 0.50F : 0.45F, end = stage == 2 ? 0.80F : 0.76F;
		return progress < peak ? smooth((progress - start) / (peak - start)) : smooth((end - progress) / (end - peak));
	}

	public static List<Face> faces(int stage, float progress, boolean camera) {
		float strength = strength(stage, progress);
		if (strength <= 0F)
			return List.of();
		if (stage == 1)
			return sweep(progress, camera, strength);
		// Takes the main tool pose at this progress, either from the body rig or from the camera
		// pose.
		FixerChoreography.Pose p = AnglerMotion.sample(stage, progress);
		FixerRig.Tool tool = (camera ? AnglerMotion.camera(p, stage, progress) : p.rig).main();
		float scale = camera ? 0.72F : 1.0F;
		Quaternionf rotation = new Quaternionf(tool.rotation());
		Vector3f origin = new Vector3f(tool.position()).div(16F);
		// In world view, the tip is turned by the chest rotation around a pivot 0.75 units up, so
		// the effect follows the torso twist.
		if (!camera) {
			Quaternionf chest = FixerSkinning.chest(p);
			origin = chest.transform(origin.sub(0F, 0.75F, 0F)).add(0F, 0.75F, 0F);
			rotation = chest.mul(rotation);
		}
		// The tool's local frame: axis runs along the tool, and side and up span the plane across
		// it.
		Vector3f axis = rotation.transform(new Vector3f(0F, 1F, 0F)), side = rotation.transform(new Vector3f(1F, 0F, 0F)), up = rotation.transform(new Vector3f(0F, 0F, 1F));
		Vector3f tip = new Vector3f(origin).add(new Vector3f(axis).mul(1.72F * scale));
		ArrayList<Face> out = new ArrayList<>();
		float length = (stage == 2 ? 1.6F : 1.1F) * scale, radius = (stage == 2 ? 0.34F : 0.23F) * scale;
		// There are two strands, each made of 14 segments. The strand index adds π to the spiral
		// angle, so the strands sit opposite each other, and each segment is a thin ribbon widened
		// along side.
		for (int strand = 0; strand < 2; strand++)
			for (int i = 0; i < 14; i++) {
				float a = i / 14F, b = (i + 1) / 14F;
				Vector3f from = spiral(tip, axis, side, up, a, length, radius, progress, strand), to = spiral(tip, axis, side, up, b, length, radius, progress, strand);
				Vector3f width = new Vector3f(side).mul(0.017F * scale);
				quad(out, new Vector3f(from).sub(width), new Vector3f(from).add(width), new Vector3f(to).add(width), new Vector3f(to).sub(width), strand == 0 ? 0x52DCE7 : 0xD8FFFA, strength * 0.76F);
			}
		// Eight streaks, spaced 45° apart, start on a ring of radius behind the tip and meet just
		// ahead of it. Because the last two corners are the same point, each quad draws as a
		// triangle.
		for (int i = 0; i < 8; i++) {
			float angle = (float) (i * Math.PI / 4);
			Vector3f radial = new Vector3f(side).mul((float) Math.cos(angle)).add(new Vector3f(up).mul((float) Math.sin(angle)));
			Vector3f from = new Vector3f(tip).sub(new Vector3f(axis).mul(length)).add(new Vector3f(radial).mul(radius)), to = new Vector3f(tip).add(new Vector3f(axis).mul(0.18F * scale)).add(new Vector3f(radial).mul(0.015F * scale));
			Vector3f width = new Vector3f(radial).cross(axis).normalize().mul(0.018F * scale);
			quad(out, new Vector3f(from).sub(width), new Vector3f(from).add(width), to, new Vector3f(to), i % 2 == 0 ? 0xE8FFFF : 0x45B9E2, strength * 0.82F);
		}
		// after stays 0 until the peak, then grows. For stage 0 at progress 0.6, after = 0.15/0.31
		// ≈ 0.48, so the ring radius is (0.10 + 0.24)·scale and the ring moves forward along axis.
		float after = Math.max(0F, (progress - (stage == 2 ? 0.50F : 0.45F)) / (stage == 2 ? 0.30F : 0.31F)), r = (0.10F + after * (stage == 2 ? 0.80F : 0.50F)) * scale;
		Vector3f center = new Vector3f(tip).add(new Vector3f(axis).mul(after * 0.70F * scale));
		// Twenty 18° arcs make a full ring, 0.028·scale thick.
		for (int i = 0; i < 20; i++) {
			float a = (float) (i * Math.PI / 10), b = (float) ((i + 1) * Math.PI / 10);
			Vector3f va = new Vector3f(side).mul((float) Math.cos(a)).add(new Vector3f(up).mul((float) Math.sin(a))), vb = new Vector3f(side).mul((float) Math.cos(b)).add(new Vector3f(up).mul((float) Math.sin(b)));
			quad(out, new Vector3f(center).add(new Vector3f(va).mul(r)), new Vector3f(center).add(new Vector3f(va).mul(r + 0.028F * scale)), new Vector3f(center).add(new Vector3f(vb).mul(r + 0.028F * scale)), new Vector3f(center).add(new Vector3f(vb).mul(r)), 0xB6FBFF, strength * 0.85F);
		}
		return out;
	}

	/**
	 * Finds the tool tip at any time t, so sweep can trace past positions. In world view it
	 * applies the torso rotation and adds the pose shift, with z negated.
	 */
	private static Vector3f tip(int stage, float t, boolean camera) {
		FixerChoreography.Pose p = AnglerMotion.sample(stage, t);
		FixerRig.Tool tool = (camera ? AnglerMotion.camera(p, stage, t) : p.rig).main();
		Vector3f tip = new Quaternionf(tool.rotation()).transform(new Vector3f(0F, 1.72F * (camera ? 0.72F : 1F), 0F)).add(new Vector3f(tool.position()).div(16F));
		if (!camera)
			tip = FixerChoreography.quaternion(p.torso).transform(tip.sub(0F, 0.75F, 0F)).add(0F, 0.75F, 0F).add(p.shift.getX() / 16F, 0F, -p.shift.getZ() / 16F);
		return tip;
	}

	/**
	 * Samples the tip over a trailing window, from max(0.30, t−0.19) up to t, in 18 segments.
	 * Width and alpha grow with i, so the trail is thickest and most opaque at the current tip;
	 * the last segment's alpha factor is 0.16 + 0.60·17/18 ≈ 0.73.
	 */
	private static List<Face> sweep(float t, boolean camera, float strength) {
		ArrayList<Face> out = new ArrayList<>();
		FixerChoreography.Pose p = AnglerMotion.sample(1, t);
		float start = Math.max(0.30F, t - 0.19F);
		Vector3f from = tip(1, start, camera);
		for (int i = 0; i < 18; i++) {
			float a = start + (t - start) * i / 18F, b = start + (t - start) * (i + 1) / 18F;
			Vector3f to = tip(1, b, camera), axis = new Vector3f(to).sub(from);
			// If a segment is almost zero length, the cross product would normalize to NaN, so the
			// segment is skipped and from still moves forward.
			if (axis.lengthSquared() < 1.0e-6F) {
				from = to;
				continue;
			}
			Vector3f width = axis.cross(new Vector3f(0F, 1F, 0F)).normalize().mul((camera ? 0.055F : 0.11F) * (i + 2) / 20F);
			Vector3f[] points = { new Vector3f(from).sub(width), new Vector3f(from).add(width), new Vector3f(to).add(width), new Vector3f(to).sub(width) };
			// Takes back the shift that tip added and turns by the inverse hip yaw around the same
			// 0.75 pivot, so the trail is placed relative to the hips.
			if (!camera)
				for (Vector3f point : points) {
					point.sub(p.shift.getX() / 16F, 0F, -p.shift.getZ() / 16F);
					new Quaternionf().rotationY(-FixerSkinning.hipYaw(p)).transform(point.sub(0F, 0.75F, 0F)).add(0F, 0.75F, 0F);
				}
			quad(out, points[0], points[1], points[2], points[3], i % 3 == 0 ? 0xE8FFFF : 0x52DCE7, strength * (0.16F + 0.60F * i / 18F));
			from = to;
		}
		return out;
	}

	/**
	 * t runs from 0 at length behind the tip to 1 at the tip. That span covers 1.5 turns (3π), the
	 * pattern spins as progress advances, and the radius narrows to 35% at the tip.
	 */
	private static Vector3f spiral(Vector3f tip, Vector3f axis, Vector3f side, Vector3f up, float t, float length, float radius, float progress, int strand) {
		float angle = (float) (t * Math.PI * 3 - progress * 15F + strand * Math.PI);
		return new Vector3f(tip).sub(new Vector3f(axis).mul(length * (1F - t))).add(new Vector3f(side).mul((float) Math.cos(angle) * radius * (1F - t * 0.65F))).add(new Vector3f(up).mul((float) Math.sin(angle) * radius * (1F - t * 0.65F)));
	}

	/**
	 * Stores the given vectors directly in the face.
	 */
	private static void quad(List<Face> out, Vector3f a, Vector3f b, Vector3f c, Vector3f d, int color, float alpha) {
		out.add(new Face(new Vector3f[] { a, b, c, d }, color, alpha));
	}

	/**
	 * Each face point becomes one vertex under the current pose matrix. The colour channels are
	 * shifted out of the packed int and divided by 255.
	 */
	public static void render(PoseStack pose, MultiBufferSource buffers, int stage, float progress, boolean camera, boolean right) {
		VertexConsumer vertex = buffers.m_6299_(Type.FX);
		for (Face face : faces(stage, progress, camera))
			for (Vector3f at : face.points()) {
				vertex.m_252986_(pose.m_85850_().m_252922_(), right ? at.x : -at.x, at.y, at.z).m_85950_((face.color() >> 16 & 255) / 255F, (face.color() >> 8 & 255) / 255F, (face.color() & 255) / 255F, face.alpha()).m_5752_();
			}
	}

	private AnglerThrustEffects() {
	}
}
