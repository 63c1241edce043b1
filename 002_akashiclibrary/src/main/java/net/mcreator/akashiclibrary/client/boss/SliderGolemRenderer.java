/*
 * Draws the golem and its effects from one SliderGolemState snapshot per call, so body pose, held
 * boulder and effect lines all agree on the same moment. It is a static helper, not an
 * EntityRenderer. Mesh faces are posed by SliderGolemMotion per joint and drawn in a texture
 * chosen by the awake flag. A held boulder is drawn through SliderBoulderRenderer, and effect
 * lines are drawn as flat coloured quads.
 */
package net.mcreator.akashiclibrary.client.boss;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.List;

import net.mcreator.akashiclibrary.boss.aether.SliderGolemAccess;
import net.mcreator.akashiclibrary.boss.aether.SliderGolemMesh;
import net.mcreator.akashiclibrary.boss.aether.SliderGolemMotion;
import net.mcreator.akashiclibrary.boss.aether.SliderGolemState;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

/** Renders the golem and its skill effects from one shared snapshot. */
public final class SliderGolemRenderer {
	private static final ResourceLocation TEXTURE = new ResourceLocation(
			"akashic_library:textures/entity/aether/slider_golem.png");
	private static final ResourceLocation ASLEEP = new ResourceLocation(
			"akashic_library:textures/entity/aether/slider_golem_asleep.png");

	private SliderGolemRenderer() {
	}

	public static void draw(Mob mob, float partialTick, PoseStack stack,
			MultiBufferSource buffers, int light) {
		// Taken once and reused for vertices, the boulder and effects.
		SliderGolemMotion.Snapshot snapshot = SliderGolemState.snapshot(mob, partialTick);
		// The mob must implement SliderGolemAccess, or the cast throws. Its awake flag chooses
		// between the awake and asleep textures.
		VertexConsumer out = buffers.m_6299_(RenderType.m_110458_(
				((SliderGolemAccess) mob).akashic$sliderAwake() ? TEXTURE : ASLEEP));
		// Each raw point is moved by its face's joint through the snapshot. The normal comes from
		// the first three posed points, and exactly four vertices are emitted per face.
		for (SliderGolemMesh.Face raw : SliderGolemMesh.faces()) {
			List<SliderGolemMesh.V> points = raw.points().stream()
					.map(point -> SliderGolemMotion.vertex(point, raw.joint(), snapshot)).toList();
			SliderGolemMesh.V a = points.get(0);
			SliderGolemMesh.V b = points.get(1);
			SliderGolemMesh.V c = points.get(2);
			Vec3 normal = new Vec3(b.x() - a.x(), b.y() - a.y(), b.z() - a.z())
					.m_82537_(new Vec3(c.x() - a.x(), c.y() - a.y(), c.z() - a.z())).m_82541_();
			for (int i = 0; i < 4; i++) {
				SliderGolemMesh.V point = points.get(i);
				SliderGolemMesh.UV uv = raw.uv().get(i);
				out.m_252986_(stack.m_85850_().m_252922_(), (float) point.x(),
						(float) point.y(), (float) point.z())
						.m_6122_(255, mob.f_20916_ > 0 ? 150 : 255,
								mob.f_20916_ > 0 ? 150 : 255, 255)
						.m_7421_((float) uv.u(), (float) uv.v())
						.m_86008_(OverlayTexture.f_118083_).m_85969_(light)
						.m_252939_(stack.m_85850_().m_252943_(), (float) normal.f_82479_,
								(float) normal.f_82480_, (float) normal.f_82481_).m_5752_();
			}
		}
		// The boulder is drawn at the snapshot's held position in its own pose scope, using
		// stone's fixed 1.1 size.
		if (SliderGolemMotion.holdingBoulder(snapshot)) {
			SliderGolemMesh.V boulder = SliderGolemMotion.heldBoulder(snapshot);
			stack.m_85836_();
			stack.m_85837_(boulder.x(), boulder.y(), boulder.z());
			SliderBoulderRenderer.stone(stack, buffers, light);
			stack.m_85849_();
		}
		VertexConsumer fx = buffers.m_6299_(RenderType.m_110502_());
		for (SliderGolemMotion.Line line : SliderGolemMotion.effects(snapshot)) {
			SliderGolemMesh.V from = line.a();
			SliderGolemMesh.V to = line.b();
			Vec3 along = new Vec3(to.x() - from.x(), to.y() - from.y(), to.z() - from.z());
			// The side offset is the line direction crossed with straight up, scaled to the line
			// width, so the quad is twice the width across. For example, a line from (0,0,0) to
			// (1,0,0) with width 0.1 gives side (0,0,0.1) and corners (0,0,−0.1), (0,0,0.1),
			// (1,0,0.1), (1,0,−0.1).
			Vec3 side = along.m_82537_(new Vec3(0, 1, 0)).m_82541_().m_82490_(line.width());
			for (Vec3 point : new Vec3[] {
					new Vec3(from.x(), from.y(), from.z()).m_82546_(side),
					new Vec3(from.x(), from.y(), from.z()).m_82549_(side),
					new Vec3(to.x(), to.y(), to.z()).m_82549_(side),
					new Vec3(to.x(), to.y(), to.z()).m_82546_(side)
			}) {
				// RGB comes from the bytes of line.color(), and alpha maps 0–1 to 0–255 by
				// truncation. For example, alpha 0.5 becomes 127.
				fx.m_252986_(stack.m_85850_().m_252922_(), (float) point.f_82479_,
						(float) point.f_82480_, (float) point.f_82481_)
						.m_6122_(line.color() >> 16 & 255, line.color() >> 8 & 255,
								line.color() & 255, (int) (line.alpha() * 255.0)).m_5752_();
			}
		}
	}
}
