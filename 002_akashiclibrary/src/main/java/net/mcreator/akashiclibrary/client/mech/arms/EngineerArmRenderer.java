/*
 * Draws a pose into a textured vertex buffer, either as the arm mesh or, when drone mode is on, as
 * one clockwork bird per arm placed at that arm's last joint. Both paths pass their faces through
 * draw, which computes one normal per face and writes the face's four corners.
 */
package net.mcreator.akashiclibrary.client.mech.arms;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.List;

import net.mcreator.akashiclibrary.mech.arms.EngineerDroneMode;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public final class EngineerArmRenderer {
	private static final ResourceLocation WHITE = new ResourceLocation("akashic_library", "textures/entity/engineer_arm_white.png");
	private static final ResourceLocation BIRD = new ResourceLocation("akashic_library", "textures/entity/engineer_clockwork_bird.png");

	public static void render(PoseStack stack, MultiBufferSource buffers, int light, EngineerArmRig.Pose pose, boolean firstPerson) {
		if (EngineerDroneMode.ENABLED) {
			VertexConsumer vertices = buffers.m_6299_(RenderType.m_110458_(BIRD));
			for (EngineerArmRig.Arm bird : pose.arms()) {
				Vector3f at = bird.joints().get(bird.joints().size() - 1);
				// In first person, a bird closer than 0.42 to the point (0, 1.62, 0) is skipped.
				if (firstPerson && at.distance(0F, 1.62F, 0F) < 0.42F) continue;
				// Places the bird at the tip and turns its +Z axis onto the arm's aim. Each part
				// matrix is multiplied onto a fresh copy, so parts never pick up each other's
				// transforms.
				Matrix4f transform = new Matrix4f(stack.m_85850_().m_252922_()).translate(at).rotate(new Quaternionf().rotationTo(new Vector3f(0, 0, 1), bird.aim()));
				EngineerClockworkBirdMesh.forEachPart(pose.time(), bird.index(), bird.tool() == EngineerArmRig.Tool.DRILL, bird.opening() < 0.5F,
						(part, m) -> draw(vertices, part, new Matrix4f(transform).mul(m), light));
			}
			return;
		}
		VertexConsumer vertices = buffers.m_6299_(RenderType.m_110458_(WHITE));
		draw(vertices, EngineerArmMesh.faces(pose, firstPerson), stack.m_85850_().m_252922_(), light);
	}

	public static void draw(VertexConsumer vertices, List<EngineerArmMesh.Face> faces, Matrix4f matrix, int light) {
		// Normals use the inverse transpose of the matrix, so they stay perpendicular to faces
		// under non-uniform scaling.
		Matrix3f normalMatrix = new Matrix3f(matrix).invert().transpose();
		Vector3f normal = new Vector3f();
		Vector3f edge = new Vector3f();
		for (EngineerArmMesh.Face face : faces) {
			Vector3f[] p = face.points();
			// The face normal comes from the first three points. When the edges are parallel or
			// zero length the cross product is near zero, and the face is skipped rather than
			// normalized into NaN.
			normal.set(p[1]).sub(p[0]).cross(edge.set(p[2]).sub(p[0]));
			if (normal.lengthSquared() < 1.0E-12F) continue;
			normalMatrix.transform(normal).normalize();
			int color = face.color();
			// All four points of a face share one normal. Color is split into 8-bit red, green and
			// blue with full alpha, and a face without uv uses 0.5 at every corner.
			for (int i = 0; i < 4; i++) {
				Vector3f at = p[i];
				float[][] uv = face.uv();
				vertices.m_252986_(matrix, at.x, at.y, at.z).m_6122_(color >> 16 & 255, color >> 8 & 255, color & 255, 255)
						.m_7421_(uv == null ? 0.5F : uv[i][0], uv == null ? 0.5F : uv[i][1]).m_86008_(OverlayTexture.f_118083_)
						.m_85969_(light).m_5601_(normal.x, normal.y, normal.z).m_5752_();
			}
		}
	}

	private EngineerArmRenderer() {}
}
