/*
 * Renders the boss support nodes and their projectiles from meshes built in code. shape builds a
 * kind's faces in node space from its kind number and a fractional age. color gives the glow
 * shared by that kind's glowing faces, telegraph line and shots, and the Node and Shot renderers
 * use both. Kinds without their own case, such as 3 or 5, fall to the default winged look and
 * purple glow.
 */
package net.mcreator.akashiclibrary.client.boss;

import static net.mcreator.akashiclibrary.boss.devourer.DevourerMesh.v;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;

import net.mcreator.akashiclibrary.boss.devourer.DevourerMesh;
import net.mcreator.akashiclibrary.boss.hitbox.ModelHitboxes;
import net.mcreator.akashiclibrary.boss.support.BossSupportEntity;
import net.mcreator.akashiclibrary.boss.support.BossSupportProjectile;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

/** The support nodes (a few boxes a kind, turned by the node's yaw) and their shots. */
public final class BossSupportRenderers {
	public static final ResourceLocation TEX = new ResourceLocation("akashic_library:textures/entity/boss_support.png");

	private BossSupportRenderers() {}

	/** Glow colour of each kind's shots and aim line. */
	static int color(int kind) {
		return switch (kind) {
		case 0 -> 0xF2EEE4;
		case 1 -> 0x7FD8E8;
		case 2 -> 0xB57FD6;
		case 4 -> 0xC0283A;
		case 6 -> 0x9CCB4F;
		case 7 -> 0xE8D28A;
		default -> 0x8D4CFF;
		};
	}

	/** The node's faces in its own space (yaw 0 faces +z); age drives the flapping and bubbling. */
	static List<DevourerMesh.Face> shape(int kind, double age) {
		List<DevourerMesh.Face> out = new ArrayList<>();
		int glow = color(kind);
		switch (kind) {
		case 0 -> {
			DevourerMesh.box(out, v(0, 1.1, 0), v(0.4, 1.1, 0.4), 0xD9D3C4, false, 0);
			DevourerMesh.box(out, v(0, 2.35, 0), v(0.25, 0.25, 0.25), glow, true, 0);
		}
		case 1 -> {
			DevourerMesh.box(out, v(0, 0.1, 0), v(1.2, 0.1, 1.2), 0x6B5B4B, false, 0);
			// The glowing plate bobs 0.04 blocks up and down at 0.4 radians per tick of age, so
			// one cycle takes about 15.7 ticks.
			DevourerMesh.box(out, v(0, 0.22 + 0.04 * Math.sin(age * 0.4), 0), v(0.9, 0.03, 0.9), glow, true, 0);
		}
		case 2 -> {
			DevourerMesh.beam(out, v(0, 0, 0), v(0, 0.5, 0), 0.12, 0.1, 0x5B7A3A, false, 0);
			DevourerMesh.box(out, v(0, 0.8, 0), v(0.4, 0.35, 0.4), glow, true, 0);
		}
		case 4 -> {
			DevourerMesh.box(out, v(0, 0.5, 0), v(0.55, 0.5, 0.55), 0x4A1A1E, false, 0);
			// Four spikes spaced 90 degrees apart lean outward, from radius 0.3 at height 0.8 to
			// radius 0.6 at height 1.75.
			for (int i = 0; i < 4; i++) {
				double a = i * Math.PI / 2;
				DevourerMesh.beam(out, v(Math.cos(a) * 0.3, 0.8, Math.sin(a) * 0.3), v(Math.cos(a) * 0.6, 1.75, Math.sin(a) * 0.6), 0.1, 0.02, glow, false, 0);
			}
		}
		case 6 -> {
			// Three boxes at 120-degree steps climb 0.3 blocks each, spiralling from height 0.5 to
			// 1.1.
			for (int i = 0; i < 3; i++) {
				double a = i * Math.PI * 2 / 3;
				DevourerMesh.box(out, v(Math.cos(a) * 0.35, 0.5 + i * 0.3, Math.sin(a) * 0.35), v(0.3, 0.3, 0.3), 0x6E8B3D, false, 0);
			}
			DevourerMesh.box(out, v(0, 1.45, 0), v(0.15, 0.15, 0.15), glow, true, 0);
		}
		case 7 -> {
			double flap = Math.sin(age * 0.9) * 0.5;
			DevourerMesh.box(out, v(0, 0.3, 0), v(0.12, 0.12, 0.3), 0x4A3B2A, false, 0);
			// side takes -1 then +1, mirroring the two wings across x; both follow the same flap,
			// which moves them up to 0.15 blocks.
			for (int side = -1; side <= 1; side += 2)
				DevourerMesh.box(out, v(side * 0.3, 0.3 + flap * 0.3, 0), v(0.22, 0.02, 0.2), 0x8F7A55, false, 0);
			DevourerMesh.box(out, v(0, 0.36, 0.3), v(0.05, 0.05, 0.03), glow, true, 0);
		}
		default -> {
			double flap = Math.sin(age * 0.3) * 0.25;
			DevourerMesh.box(out, v(0, 0.6, 0), v(0.4, 0.3, 0.7), 0x231833, false, 0);
			DevourerMesh.box(out, v(0, 0.82, 1.0), v(0.22, 0.2, 0.25), 0x2E1F44, false, 0);
			DevourerMesh.box(out, v(0, 0.82, 1.12), v(0.1, 0.08, 0.1), glow, true, 0);
			for (int side = -1; side <= 1; side += 2)
				DevourerMesh.box(out, v(side * 0.95, 0.7 + flap, 0), v(0.6, 0.03, 0.4), 0x3A2757, false, 0);
		}
		}
		return out;
	}

	public static final class Node extends EntityRenderer<BossSupportEntity> {
		public Node(EntityRendererProvider.Context c) {
			super(c);
			f_114477_ = 0.5F;
		}

		@Override
		public ResourceLocation m_5478_(BossSupportEntity e) {
			return TEX;
		}

		@Override
		public void m_7392_(BossSupportEntity e, float yaw, float pt, PoseStack s, MultiBufferSource b, int light) {
			VertexConsumer out = b.m_6299_(RenderType.m_110458_(TEX));
			double age = e.age() + pt;
			// Mesh points are turned about the vertical by the negated yaw through
			// ModelHitboxes.rotate. They are already relative to the entity, so polygon gets a
			// zero origin, and glow faces ignore the world light.
			for (DevourerMesh.Face face : shape(e.kind(), age)) {
				List<DevourerMesh.V> points = face.points().stream().map(p -> {
					ModelHitboxes.V r = ModelHitboxes.rotate(new ModelHitboxes.V(p.x(), p.y(), p.z()), -e.m_146908_());
					return v(r.x(), r.y(), r.z());
				}).toList();
				DevourerRenderer.polygon(s, out, points, Vec3.f_82478_, face.color(), 255, face.glow() ? DevourerRenderer.FULL_BRIGHT : light);
			}
			// The synced 24-tick telegraph: a line from the muzzle to the fixed aim point that
			// thickens and brightens until the shot.
			if (e.charge() >= 0) {
				// Example: charge 12 at partial tick 0 gives t = 0.5, a beam 0.045 wide with alpha
				// 140. From charge 24 on, t stays 1, for width 0.07 and alpha 220. A negative
				// charge draws no telegraph.
				double t = Math.min(1, (e.charge() + pt) / 24.0);
				// muzzle and aimed are world points, so both are made relative to the node's
				// interpolated position.
				Vec3 origin = e.m_20318_(pt);
				SunSpiritVisuals.beam(s, b.m_6299_(RenderType.m_110502_()), e.muzzle().m_82546_(origin), e.aimed().m_82546_(origin), 0.02 + 0.05 * t,
						color(e.kind()), (int) (60 + 160 * t));
			}
			super.m_7392_(e, yaw, pt, s, b, light);
		}
	}

	public static final class Shot extends EntityRenderer<BossSupportProjectile> {
		public Shot(EntityRendererProvider.Context c) {
			super(c);
		}

		@Override
		public ResourceLocation m_5478_(BossSupportProjectile e) {
			return TEX;
		}

		@Override
		public void m_7392_(BossSupportProjectile e, float yaw, float pt, PoseStack s, MultiBufferSource b, int light) {
			// The shot is only a glowing orb of radius 0.16, centred 0.15 above the entity's
			// position, in its kind's colour.
			SunSpiritVisuals.orb(s, b.m_6299_(RenderType.m_110502_()), new Vec3(0, 0.15, 0), 0.16, color(e.kind()));
			super.m_7392_(e, yaw, pt, s, b, light);
		}
	}
}
