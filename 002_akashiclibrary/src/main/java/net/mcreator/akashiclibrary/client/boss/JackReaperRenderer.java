/*
 * Renders the reaper boss and its bombs from face lists built by GhostWitchMesh instead of a baked
 * model. Each frame the entity's action and CandyRules progress pick a mesh pose, and draw turns
 * each face into textured quads or a candy item at the face centre. Before the first launch the
 * reaper also shows a held candy. The nested Bomb renderer reuses draw, item and material for
 * spinning candies, landed pulses and a flat ring marking the blast radius.
 */
package net.mcreator.akashiclibrary.client.boss;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import java.util.ArrayList;
import java.util.List;

import net.mcreator.akashiclibrary.boss.jack.CandyRules;
import net.mcreator.akashiclibrary.boss.jack.GhostWitchMesh;
import net.mcreator.akashiclibrary.boss.jack.JackBomb;
import net.mcreator.akashiclibrary.boss.jack.JackReaperEntity;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;

/** Draws the reaper from materialed quads and real MC textures. */
public final class JackReaperRenderer extends EntityRenderer<JackReaperEntity> {
	/**
	 * Used as the entity texture for both renderers and as the fallback in material() for any code
	 * it does not know.
	 */
	static final ResourceLocation TEX = new ResourceLocation(
			"akashic_library:textures/entity/jack_white.png");

	public JackReaperRenderer(EntityRendererProvider.Context ctx) {
		super(ctx);
		this.f_114477_ = 0.7F;
	}

	@Override
	public ResourceLocation m_5478_(JackReaperEntity entity) {
		return TEX;
	}

	/**
	 * Material codes 300–302 use the mod's own textures, while 100–105 and 303–305 use vanilla
	 * block textures. Every other code gets an empty id and so falls back to TEX; for example 106
	 * or 0 resolves to TEX. A new ResourceLocation is built on each call.
	 */
	public static ResourceLocation material(int material) {
		if (material == 301)
			return new ResourceLocation("akashic_library:textures/item/halloween/blade-pixel.png");
		if (material == 302)
			return new ResourceLocation("akashic_library:textures/item/halloween/grip-pixel.png");
		if (material == 300)
			return new ResourceLocation("akashic_library:textures/item/halloween/pumpkin_skin.png");
		String id = switch (material) {
			case 100 -> "jack_o_lantern";
			case 101 -> "pumpkin_side";
			case 102 -> "pumpkin_top";
			case 103 -> "white_wool";
			case 104 -> "stripped_oak_log";
			case 105 -> "carved_pumpkin";
			case 303 -> "gold_block";
			case 304 -> "copper_block";
			case 305 -> "moss_block";
			default -> "";
		};
		if (id.isEmpty())
			return TEX;
		return new ResourceLocation("minecraft:textures/block/" + id + ".png");
	}

	/**
	 * Each face is either a candy placeholder or a polygon. Polygon points are fanned into
	 * triangles, and each triangle is sent as a quad whose last vertex is repeated. Faces need at
	 * least three points and a uv list with the same indices as the points.
	 */
	static void draw(List<GhostWitchMesh.Face> model, PoseStack stack, MultiBufferSource buffers, int light) {
		for (GhostWitchMesh.Face face : model) {
			// Materials 200..206 stand for candy items drawn at the face centre
			if (face.material() >= 200 && face.material() < 200 + 7) {
				double cx = 0, cy = 0, cz = 0;
				for (GhostWitchMesh.V point : face.points()) {
					cx += point.x();
					cy += point.y();
					cz += point.z();
				}
				// The translate, rotate and scale are scoped to this candy so that later faces
				// keep the outer transform. The offset is the average of all the face points.
				stack.m_85836_();
				stack.m_85837_(cx / face.points().size(), cy / face.points().size(),
						cz / face.points().size());
				GhostWitchMesh.V a = face.points().get(0);
				GhostWitchMesh.V b = face.points().get(1);
				// The item turns to follow the direction of the first edge, measured with atan2 in
				// the x–y plane. The material code itself is passed as the render salt, and
				// material − 200 chooses the candy style.
				stack.m_252781_(Axis.f_252403_.m_252961_((float) Math.atan2(b.y() - a.y(), b.x() - a.x())));
				stack.m_85841_(0.35F, 0.35F, 0.35F);
				item(face.material() - 200, stack, buffers, light, face.material());
				stack.m_85849_();
				continue;
			}
			// A buffer is fetched for every face so that faces with different material textures
			// can appear in the same model.
			VertexConsumer out = buffers.m_6299_(RenderType.m_110458_(material(face.material())));
			GhostWitchMesh.V first = face.points().get(0);
			GhostWitchMesh.V second = face.points().get(1);
			GhostWitchMesh.V third = face.points().get(2);
			double ux = second.x() - first.x();
			double uy = second.y() - first.y();
			double uz = second.z() - first.z();
			double vx = third.x() - first.x();
			double vy = third.y() - first.y();
			double vz = third.z() - first.z();
			// The normal is the cross product of the first two edges from point 0, so point order
			// sets which way a face points.
			double nx = uy * vz - uz * vy;
			double ny = uz * vx - ux * vz;
			double nz = ux * vy - uy * vx;
			// The length is clamped so that a degenerate face with collinear points divides by
			// 1e-8 and not by zero.
			double length = Math.max(1.0E-8, Math.sqrt(nx * nx + ny * ny + nz * nz));
			// A fan over n points yields n−2 quads. For four points, i=1 emits indices 0,1,2,2 and
			// i=2 emits 0,2,3,3.
			for (int i = 1; i < face.points().size() - 1; i++) {
				for (int index : new int[]{0, i, i + 1, i + 1}) {
					GhostWitchMesh.V p = face.points().get(index);
					GhostWitchMesh.UV uv = face.uv().get(index);
					out.m_252986_(stack.m_85850_().m_252922_(), (float) p.x(), (float) p.y(),
							(float) p.z())
							.m_6122_((face.color() >> 16) & 0xFF, (face.color() >> 8) & 0xFF,
									face.color() & 0xFF, 255)
							.m_7421_((float) uv.u(), (float) uv.v())
							.m_86008_(OverlayTexture.f_118083_)
							.m_85969_(face.glow() ? 15728880 : light)
							.m_252939_(stack.m_85850_().m_252943_(), (float) (nx / length),
									(float) (ny / length), (float) (nz / length))
							.m_5752_();
				}
			}
		}
	}

	/**
	 * Draws the candy chosen by JackCandyItems in the GROUND display context, with salt passed
	 * through as the render seed.
	 */
	static void item(int style, PoseStack stack, MultiBufferSource buffers, int light, int salt) {
		Minecraft.m_91087_().m_91291_().m_269128_(JackCandyItems.get(style), ItemDisplayContext.GROUND, light,
				OverlayTexture.f_118083_, stack, buffers,
				Minecraft.m_91087_().f_91073_, salt);
	}

	@Override
	public void m_7392_(JackReaperEntity entity, float yaw, float partial, PoseStack stack,
			MultiBufferSource buffers, int light) {
		stack.m_85836_();
		stack.m_252781_(Axis.f_252436_.m_252977_(-yaw));
		int action = entity.action();
		double progress = CandyRules.progress(action, entity.age(partial));
		double time = entity.f_19797_ + partial;
		// The action is remapped to a mesh pose. Action 8 uses pose 4, actions 5 and 6 and
		// anything above 8 use pose 0, and 0–4 and 7 pass through. For example, action 6 draws
		// pose 0.
		List<GhostWitchMesh.Face> model = GhostWitchMesh.model(time,
				action == 8 ? 4
						: action > 4 && action != 7 ? 0 : action,
				progress);
		draw(model, stack, buffers, light);
		// Only actions 1–3 show a held candy, and only until the entity's age reaches
		// CandyRules.firstLaunch for that action. Action 2 holds style 1 at scale 0.95, action 3
		// holds style 6 and action 1 holds style 0, both at scale 0.6.
		if (action >= 1 && action <= 3 && entity.age(partial) < CandyRules.firstLaunch(action)) {
			stack.m_85836_();
			GhostWitchMesh.V hand = GhostWitchMesh.hand(time, action, progress, false);
			stack.m_85837_(hand.x(), hand.y(), hand.z());
			stack.m_85841_(action == 2 ? 0.95F : 0.6F,
					action == 2 ? 0.95F : 0.6F,
					action == 2 ? 0.95F : 0.6F);
			item(action == 2 ? 1 : action == 3 ? 6 : 0,
					stack, buffers, light, entity.m_19879_());
			stack.m_85849_();
		}
		// The outer yaw scope is closed before delegating to the base renderer.
		stack.m_85849_();
		super.m_7392_(entity, yaw, partial, stack, buffers, light);
	}

	public static final class Bomb extends EntityRenderer<JackBomb> {
		public Bomb(EntityRendererProvider.Context ctx) {
			super(ctx);
			this.f_114477_ = 0.17F;
		}

		@Override
		public ResourceLocation m_5478_(JackBomb entity) {
			return TEX;
		}

		@Override
		public void m_7392_(JackBomb entity, float yaw, float partial, PoseStack stack,
				MultiBufferSource buffers, int light) {
			stack.m_85836_();
			// A landed kind-3 bomb is drawn as a flattened style-6 item that spans its blast
			// diameter. For example, a radius of 2 scales x and z by 4 while y is squashed to
			// 0.06.
			if (entity.kind() == 3 && entity.landed()) {
				float radius = (float) CandyRules.radius(entity.kind());
				stack.m_85841_(radius * 2, 0.06F, radius * 2);
				stack.m_85837_(0, 0.15, 0);
				stack.m_252781_(Axis.f_252529_.m_252977_(90.0F));
				item(6, stack, buffers, light, entity.m_19879_());
			} else {
				stack.m_85837_(0, 0.12, 0);
				// Airborne or unlanded bombs tumble about two axes at rates of 9 and 11 per tick
				// of age.
				stack.m_252781_(Axis.f_252436_.m_252977_((entity.f_19797_ + partial) * 9.0F));
				stack.m_252781_(Axis.f_252403_.m_252977_((entity.f_19797_ + partial) * 11.0F));
				float scale = entity.kind() == 2 ? 1.5F : 0.65F;
				// In the last 12 fuse ticks a landed bomb pulses in scale by up to ±6%, following
				// sin(time × 1.5).
				if (entity.landed() && entity.fuse() < 12)
					scale *= 1.0F + 0.06F * (float) Math.sin((entity.f_19797_ + partial) * 1.5);
				stack.m_85841_(scale, scale, scale);
				item(entity.style(), stack, buffers, light, entity.m_19879_());
			}
			stack.m_85849_();
			// Non-kind-3 landed bombs get a ring at the CandyRules radius. It has 48 segments of
			// π/24 each (7.5°), which together make a full circle. Each band is 0.045 wide and
			// lifted 0.025 above the ground. Its faces are marked as glowing, so they use the
			// fixed light, and material 0 resolves to TEX.
			if (entity.landed() && entity.kind() != 3) {
				stack.m_85836_();
				double radius = CandyRules.radius(entity.kind());
				List<GhostWitchMesh.Face> ring = new ArrayList<>();
				for (int i = 0; i < 48; i++) {
					double a = Math.PI * i / 24.0;
					double b = Math.PI * (i + 1) / 24.0;
					GhostWitchMesh.V a0 = new GhostWitchMesh.V(Math.cos(a) * radius, 0.025,
							Math.sin(a) * radius);
					GhostWitchMesh.V b0 = new GhostWitchMesh.V(Math.cos(b) * radius, 0.025,
							Math.sin(b) * radius);
					GhostWitchMesh.V b1 = new GhostWitchMesh.V(Math.cos(b) * (radius - 0.045), 0.025,
							Math.sin(b) * (radius - 0.045));
					GhostWitchMesh.V a1 = new GhostWitchMesh.V(Math.cos(a) * (radius - 0.045), 0.025,
							Math.sin(a) * (radius - 0.045));
					ring.add(new GhostWitchMesh.Face(List.of(a0, b0, b1, a1), 0xF9BF60, 0, 1.0, true,
							List.of(new GhostWitchMesh.UV(0, 0), new GhostWitchMesh.UV(1, 0),
									new GhostWitchMesh.UV(1, 1), new GhostWitchMesh.UV(0, 1))));
				}
				draw(ring, stack, buffers, light);
				stack.m_85849_();
			}
			super.m_7392_(entity, yaw, partial, stack, buffers, light);
		}
	}
}
