/*
 * Draws the sun spirit boss in three layers: a textured polygon mesh from SunSpiritModel, posed by
 * SunSpiritState.frame; a heat-driven glow pass over the same faces while it is not cooled; and
 * untextured attack effects built from SunSpiritVisuals beams, orbs and rings. Each call to
 * m_7392_ runs draw, then effects, then the superclass. Both passes rebuild the frame from the
 * entity and the partial tick. The glow and the impact rings read the entity's sun state tag
 * through SunSpiritAccess.
 */
package net.mcreator.akashiclibrary.client.boss;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.List;

import net.mcreator.akashiclibrary.boss.aether.SunSpiritAccess;
import net.mcreator.akashiclibrary.boss.aether.SunSpiritChoreography;
import net.mcreator.akashiclibrary.boss.aether.SunSpiritCombatGeometry;
import net.mcreator.akashiclibrary.boss.aether.SunSpiritModel;
import net.mcreator.akashiclibrary.boss.aether.SunSpiritState;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.EntityRenderersEvent;

public final class SunSpiritRenderer extends EntityRenderer<Mob> {
	/**
	 * HOT and COLD are public because the Orb and Projectile renderers in SunSpiritVisuals return
	 * HOT as their texture location.
	 */
	private static final ResourceLocation GLOW = new ResourceLocation("akashic_library:textures/entity/aether/sun_spirit_emissive.png");
	public static final ResourceLocation HOT = new ResourceLocation("akashic_library:textures/entity/aether/sun_spirit.png");
	public static final ResourceLocation COLD = new ResourceLocation("akashic_library:textures/entity/aether/sun_spirit_cooled.png");

	public SunSpiritRenderer(EntityRendererProvider.Context context) {
		super(context);
		f_114477_ = 1.0F;
	}

	/**
	 * Registers this renderer against the entity type looked up by registry id, so it is only bound
	 * when {@code aether:sun_spirit} is actually registered.
	 */
	public static void register(EntityRenderersEvent.RegisterRenderers event) {
		ResourceLocation id = new ResourceLocation("aether:sun_spirit");
		if (BuiltInRegistries.f_256780_.m_7804_(id))
			event.registerEntityRenderer((EntityType) BuiltInRegistries.f_256780_.m_7745_(id), SunSpiritRenderer::new);
	}

	@Override
	public ResourceLocation m_5478_(Mob entity) {
		// Passes 0 as the partial tick, since only the frame's cooled flag is used here.
		return SunSpiritState.frame(entity, 0.0D).cooled() ? COLD : HOT;
	}

	@Override
	public boolean m_5523_(Mob entity, Frustum camera, double x, double y, double z) {
		// Needs both the entity's own m_6000_ check on the camera position and a frustum hit on
		// the bounding box grown by 2.8 on every side, so parts reaching past the hitbox still
		// count as visible.
		return entity.m_6000_(x, y, z) && camera.m_113029_(entity.m_20191_().m_82400_(2.8D));
	}

	@Override
	public void m_7392_(Mob entity, float yaw, float partial, PoseStack pose, MultiBufferSource buffers, int light) {
		draw(entity, partial, pose, buffers, light);
		effects(entity, partial, pose, buffers);
		// The superclass runs last, after both passes have queued their vertices.
		super.m_7392_(entity, yaw, partial, pose, buffers, light);
	}

	/**
	 * Builds one face list and draws it twice. The base pass tints faces while f_20916_ is
	 * positive. The glow pass redraws the same faces in gray at full light.
	 */
	public static void draw(Mob entity, float partial, PoseStack pose, MultiBufferSource buffers, int light) {
		SunSpiritModel.Frame frame = SunSpiritState.frame(entity, partial);
		VertexConsumer consumer = buffers.m_6299_(RenderType.m_110458_(frame.cooled() ? COLD : HOT));
		java.util.List<SunSpiritModel.Face> faces = SunSpiritModel.faces(frame);
		for (SunSpiritModel.Face face : faces) {
			// Fire and flame pieces are drawn at full brightness
			mesh(face, consumer, pose,
				face.piece().contains("fire") || face.piece().contains("flame") ? 0x00F000F0 : light,
				entity.f_20916_ > 0);
		}
		if (!frame.cooled()) {
			// Example: heat 50 gives 0.10 + 0.65 * 0.5 = 0.425, so the color channel is 108.
			int heat = ((SunSpiritAccess) entity).akashic$sunState().m_128451_("Heat");
			double intensity = 0.10D + 0.65D * Math.min(1.0D, heat / 100.0D);
			// At full heat the glow pulses
			if (heat >= 100)
				intensity *= 0.85D + 0.15D * Math.sin((entity.f_19797_ + partial) * 0.5D);
			// At heat 100 or more, intensity is 0.75 times a pulse between 0.70 and 1.00, so the
			// color swings between 133 and 191.
			int color = (int) (255 * intensity);
			VertexConsumer glow = buffers.m_6299_(RenderType.m_110488_(GLOW));
			for (SunSpiritModel.Face face : faces) {
				// Copies each face with only its color changed, to an equal gray in all three
				// channels; for example 108 gives 0x6C6C6C. The damaged flag is false, so the glow
				// is never tinted.
				SunSpiritModel.Face lit = new SunSpiritModel.Face(
					face.joint(),
					face.piece(),
					face.points(),
					face.uv(),
					face.material(),
					(color << 16) | (color << 8) | color
				);
				mesh(lit, glow, pose, 0x00F000F0, false);
			}
		}
	}

	/**
	 * A four-point face becomes one quad. Other faces are fanned from point 0, with each quad
	 * repeating its third vertex. A five-point face gives {0,1,2,2}, {0,2,3,3} and {0,3,4,4}, a
	 * triangle gives {0,1,2,2}, and faces with fewer than three points draw nothing.
	 */
	public static void mesh(SunSpiritModel.Face face, VertexConsumer consumer, PoseStack pose, int light, boolean damaged) {
		if (face.points().size() == 4) {
			quad(face, new int[]{0, 1, 2, 3}, consumer, pose, light, damaged);
		} else {
			// Other polygons are fanned into degenerate quads
			for (int index = 1; index < face.points().size() - 1; index++)
				quad(face, new int[]{0, index, index + 1, index + 1}, consumer, pose, light, damaged);
		}
	}

	private static void quad(SunSpiritModel.Face face, int[] indices, VertexConsumer consumer, PoseStack pose, int light, boolean damaged) {
		SunSpiritModel.V a = face.points().get(indices[0]);
		SunSpiritModel.V b = face.points().get(indices[1]);
		SunSpiritModel.V c = face.points().get(indices[2]);
		// Gives each quad one flat normal: the normalized cross product of the edges from a to b
		// and from a to c, shared by all four vertices. In fan quads the first three indices are
		// distinct, so these edges differ.
		Vec3 normal = new Vec3(b.x() - a.x(), b.y() - a.y(), b.z() - a.z())
			.m_82537_(new Vec3(c.x() - a.x(), c.y() - a.y(), c.z() - a.z()))
			.m_82541_();
		for (int index : indices) {
			SunSpiritModel.V point = face.points().get(index);
			java.util.List<Double> uv = face.uv().get(index);
			int color = face.color();
			// When damaged, green and blue are scaled by 0.60 and red is kept, so a white face
			// (255,255,255) becomes (255,153,153). Alpha is always 255.
			consumer.m_252986_(pose.m_85850_().m_252922_(), (float) point.x(), (float) point.y(), (float) point.z())
				.m_6122_((color >> 16) & 0xFF, (int) (((color >> 8) & 0xFF) * (damaged ? 0.60D : 1.0D)),
					(int) ((color & 0xFF) * (damaged ? 0.60D : 1.0D)), 255)
				.m_7421_(uv.get(0).floatValue(), uv.get(1).floatValue())
				.m_86008_(OverlayTexture.f_118083_)
				.m_85969_(light)
				.m_252939_(pose.m_85850_().m_252943_(), (float) normal.f_82479_, (float) normal.f_82480_, (float) normal.f_82481_)
				.m_5752_();
		}
	}

	/**
	 * Effects are chosen by the frame's move ordinal and age, with a fixed age window for each
	 * move, and all of them go to one untextured render type.
	 */
	public static void effects(Mob entity, float partial, PoseStack pose, MultiBufferSource buffers) {
		SunSpiritModel.Frame frame = SunSpiritState.frame(entity, partial);
		double time = frame.age();
		int move = frame.move();
		VertexConsumer line = buffers.m_6299_(RenderType.m_110502_());
		if (move == SunSpiritChoreography.Move.HANDS.ordinal()) {
			for (int side = 0; side < 2; side++) {
				// Side 0 (hand(true, ...)) is shown for ages 17 to 30, and side 1 for ages 37 to
				// 50.
				int start = side == 0 ? 17 : 37;
				int end = side == 0 ? 30 : 50;
				if (time >= start && time <= end) {
					for (int i = 0; i < 5; i++) {
						// Five segments trace the hand's recent path, with alpha rising from 120
						// to 200 toward the newest. Ages are clamped to start, so the older
						// segments collapse early in the window. At age 20 on side 0 they run
						// 17-17, 17-17, 17-18, 18-19 and 19-20.
						SunSpiritModel.V a = SunSpiritModel.hand(side == 0,
							new SunSpiritModel.Frame(move, Math.max(start, time - 5.0D + i), frame.yaw(), false));
						SunSpiritModel.V b = SunSpiritModel.hand(side == 0,
							new SunSpiritModel.Frame(move, Math.max(start, time - 4.0D + i), frame.yaw(), false));
						SunSpiritVisuals.beam(pose, line, SunSpiritCombatGeometry.point(a), SunSpiritCombatGeometry.point(b),
							0.12D, 0xFFD27B, 120 + i * 20);
					}
				}
			}
		}
		if (move == SunSpiritChoreography.Move.BEAM.ordinal() && time >= 31 && time <= 76) {
			SunSpiritCombatGeometry.Ray ray = SunSpiritCombatGeometry.beam(entity, partial);
			// The ray is in world coordinates; subtracting the entity position makes it relative
			// to the pose, which sits at the entity.
			Vec3 from = ray.from().m_82546_(entity.m_20182_());
			Vec3 to = ray.to().m_82546_(entity.m_20182_());
			// A wide orange shell at 0.33 and a brighter core at 0.12 are layered on the same
			// segment.
			SunSpiritVisuals.beam(pose, line, from, to, 0.33D, 0xFFAD2C, 200);
			SunSpiritVisuals.beam(pose, line, from, to, 0.12D, 0xFFF4C0, 255);
		}
		if (move == SunSpiritChoreography.Move.BEAM.ordinal() && time < 79) {
			// The charge orb sits midway between the two hands. It shows at every BEAM age below
			// 79, not only in the 31 to 76 firing window, and its radius is 0.15 plus 0.30 times
			// smooth(time / 23).
			Vec3 charge = SunSpiritCombatGeometry.point(SunSpiritModel.hand(true, frame))
				.m_82549_(SunSpiritCombatGeometry.point(SunSpiritModel.hand(false, frame)))
				.m_82490_(0.5D);
			SunSpiritVisuals.orb(pose, line, charge, 0.15D + 0.30D * SunSpiritChoreography.smooth(time / 23.0D), 0xFFE6A0);
		}
		CompoundTag state = ((SunSpiritAccess) entity).akashic$sunState();
		// Only ImpactX is checked, but Y and Z are read along with it. Ring radius grows linearly
		// with age: DESCENT goes from 0.50 at 43 to 0.50 + 22 * 0.28 = 6.66 at 65, and RUSH goes
		// from 0.40 at 70 to 3.37 at 81.
		if (state.m_128441_("ImpactX")) {
			Vec3 impact = new Vec3(state.m_128459_("ImpactX"), state.m_128459_("ImpactY"), state.m_128459_("ImpactZ"));
			if (move == SunSpiritChoreography.Move.DESCENT.ordinal() && time >= 43 && time <= 65)
				SunSpiritVisuals.ring(pose, line, impact, 0.50D + (time - 43.0D) * 0.28D, 0.085D, 0xFFC34B, false);
			if (move == SunSpiritChoreography.Move.RUSH.ordinal() && time >= 70 && time <= 81)
				SunSpiritVisuals.ring(pose, line, impact, 0.40D + (time - 70.0D) * 0.27D, 0.075D, 0xFFD274, false);
		}
	}
}
