/*
 * Draws the Fixer rig for the player: the chest rotation and hand-held weapons in third person,
 * and a first-person viewmodel with arms, gloves, weapons and grip effects. Each path either
 * samples a FixerChoreography.Pose or receives one. Every rotation goes through FixerRig.mirror,
 * which is given the main-arm side. Rig positions are divided by 16 to turn pixel units into block
 * units. Arms are drawn as two boxes, skin and an inflated sleeve, whose vertices go through a
 * FixerSkinning morph so the elbow bends smoothly. Every m_85836_ a method opens is closed by an
 * m_85849_ in that same method.
 */
package net.mcreator.akashiclibrary.client.fixer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.mcreator.akashiclibrary.client.assassin.AssassinClient;
import net.mcreator.akashiclibrary.client.juggernaut.JuggernautPose;
import net.mcreator.akashiclibrary.client.mage.MageCombatClient;
import net.mcreator.akashiclibrary.client.spirit.SpiritClient;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.HumanoidArm;

import org.joml.Quaternionf;
import org.joml.Vector3f;

public final class FixerRigView {
	/**
	 * The rotation sits between a +0.75 and a -0.75 call, so only the mirrored chest rotation
	 * carries on to later calls such as weapons.
	 */
	public static void chest(PoseStack pose, FixerChoreography.Pose frame, boolean right) {
		pose.m_85837_(0, 0.75, 0);
		pose.m_252781_(FixerRig.mirror(FixerSkinning.chest(frame), right));
		pose.m_85837_(0, -0.75, 0);
	}

	public static void weapons(AbstractClientPlayer player, int light, PoseStack pose,
			MultiBufferSource buffers, int form, float progress, FixerChoreography.Pose frame,
			boolean right) {
		// Gloves and weapons are skipped entirely until the visibility weight reaches 0.98, so
		// nothing is drawn partway through a transition.
		if (FixerRebuiltMotion.visibilityWeight(form, progress) < 0.98F) return;
		// Main hand first, then off hand. Each pass opens its own entry, so one hand's wrist
		// offset never leaks into the other.
		for (boolean off : new boolean[] {false, true}) {
			var tool = off ? frame.rig.off() : frame.rig.main();
			FixerRig.Arm arm = off ? frame.rig.left() : frame.rig.right();
			var hand = arm.wrist();
			pose.m_85836_();
			// Wrist x is negated when the main arm is not the right, mirroring the rig across the
			// body. For example, a wrist at x 6 pixels becomes 0.375 or -0.375 blocks.
			pose.m_252880_((right ? hand.x : -hand.x) / 16F, hand.y / 16F, hand.z / 16F);
			// With the rebuilt form or any locked grip, the glove gets its own rotation in a
			// nested entry and the tool rotation is applied only after that entry closes, so glove
			// and weapon can point differently. Otherwise both share the tool rotation.
			if (frame.rebuilt || frame.lockedRangaGrip || frame.lockedHammerGrip
					|| frame.lockedMookGrip || frame.lockedDurandalGrip || frame.lockedCrystalGrip
					|| frame.lockedLanceGrip) {
				pose.m_85836_();
				pose.m_252781_(FixerRig.mirror(
						frame.rebuilt ? FixerRebuiltMotion.handRotation(tool, form, off, frame.viewVariant) : new Quaternionf(arm.upper()).rotateX(-arm.bend()), right));
				FixerMesh.glove(pose, buffers);
				pose.m_85849_();
				pose.m_252781_(FixerRig.mirror(tool.rotation(), right));
			} else {
				pose.m_252781_(FixerRig.mirror(tool.rotation(), right));
				FixerMesh.glove(pose, buffers);
			}
			// The off-hand weapon is drawn only for forms FixerMesh.dual accepts. The claws flag
			// is passed on as 1 or 0.
			if (FixerMotionDraft.weaponVisible(form, progress, off, frame.rangaClaws ? 1 : 0)
					&& (!off || FixerMesh.dual(form))) {
				FixerEquippedView.render(player, pose, buffers, light, form, off, frame.rangaClaws ? 1 : 0);
			}
			pose.m_85849_();
		}
	}

	/**
	 * Wraps chest and weapons in one entry, so the chest rotation carries into weapon placement
	 * but not back to the caller.
	 */
	public static void thirdPerson(AbstractClientPlayer player, int light, PoseStack pose,
			MultiBufferSource buffers, int form, float progress, FixerChoreography.Pose frame,
			boolean right) {
		pose.m_85836_();
		chest(pose, frame, right);
		weapons(player, light, pose, buffers, form, progress, frame, right);
		pose.m_85849_();
	}

	/**
	 * Returns false without drawing when the sampled frame has no rig, and true once drawing is
	 * done.
	 */
	public static boolean firstPerson(PoseStack pose, MultiBufferSource buffers, int light,
			float partial) {
		LocalPlayer player = Minecraft.m_91087_().f_91074_;
		int form = FixerClient.form(player);
		float progress = FixerClient.progress(player, partial);
		FixerChoreography.Pose frame = FixerChoreography.sample(form, progress, FixerClient.motionVariant(player));
		if (frame.rig == null) return false;
		boolean right = player.m_5737_() == HumanoidArm.RIGHT;
		pose.m_85836_();
		try {
			// Arms, gloves and weapons here use the viewmodel rig sampled from the frame, not
			// frame.rig directly.
			FixerRig.Frame view = FixerViewmodel.sample(frame).rig();
			pose.m_85841_(-1, -1, 1);
			// Lowers the view as the form fades. A weight of 1 gives 0, and a weight of 0.5 gives
			// 0.5 × 14 / 16 = 0.4375 blocks.
			pose.m_85837_(0, (1F - FixerRebuiltMotion.visibilityWeight(form, progress)) * 14F / 16.0, 0);
			if (FixerViewmodel.armVisible(frame, false))
				arm(pose, buffers, player, light, view.right(), true, right, FixerViewmodel.upperLength(frame), FixerViewmodel.lowerLength(frame));
			if (FixerViewmodel.armVisible(frame, true))
				arm(pose, buffers, player, light, view.left(), false, right, FixerViewmodel.upperLength(frame), FixerViewmodel.lowerLength(frame));
			// Glove and weapon pass for each visible arm, reusing the same wrist and tool data as
			// the arm drawing above.
			for (boolean off : new boolean[] {false, true}) {
				if (!FixerViewmodel.armVisible(frame, off)) continue;
				var f = off ? view.left() : view.right();
				var t = off ? view.off() : view.main();
				var h = f.wrist();
				pose.m_85836_();
				pose.m_252880_((right ? h.x : -h.x) / 16F, h.y / 16F, h.z / 16F);
				pose.m_85836_();
				// Hand rotation is chosen in this order: the rebuilt form first, then the locked
				// ranga grip, then the upper arm rotation turned back by the elbow bend.
				pose.m_252781_(FixerRig.mirror(frame.rebuilt
						? FixerRebuiltMotion.handRotation(t, form, off, frame.viewVariant)
						: frame.lockedRangaGrip
								? FixerMotionDraft.rangaHandRotation(t, off, frame.rangaClaws)
								: new Quaternionf(f.upper()).rotateX(-f.bend()), right));
				// The 0.7 scale sits inside the nested entry, so it shrinks only the glove and not
				// the weapon that follows.
				pose.m_85841_(.7F, .7F, .7F);
				FixerMesh.glove(pose, buffers);
				pose.m_85849_();
				if (FixerMotionDraft.weaponVisible(form, progress, off, frame.rangaClaws ? 1 : 0)
						&& (!off || FixerMesh.dual(form))) {
					// The weapon gets the tool rotation and weaponScale on top of the wrist
					// offset, after the glove's entry has closed.
					pose.m_252781_(FixerRig.mirror(t.rotation(), right));
					float scale = FixerViewmodel.weaponScale(frame);
					pose.m_85841_(scale, scale, scale);
					FixerEquippedView.render(player, pose, buffers, light, form, off, frame.rangaClaws ? 1 : 0);
				}
				pose.m_85849_();
			}
		} finally {
			pose.m_85849_();
		}
		// Grip effects are drawn after the outer entry closes, so they use the caller's pose
		// rather than the flipped and lowered viewmodel pose.
		if (frame.rebuilt) FixerEffects.firstPersonRebuilt(pose, buffers, partial);
		if (frame.lockedDurandalGrip) FixerEffects.firstPersonDurandal(pose, buffers, partial);
		if (frame.lockedCrystalGrip) FixerEffects.firstPersonCrystal(pose, buffers, partial);
		if (frame.lockedLanceGrip) FixerEffects.firstPersonLance(pose, buffers, partial);
		return true;
	}
	/**
	 * Public entry point to the private arm drawing; it passes every argument through unchanged.
	 */
	public static void renderArm(
			PoseStack pose,
			MultiBufferSource buffers,
			AbstractClientPlayer player,
			int light,
			FixerRig.Arm arm, boolean primary, boolean right,
			float upperLength,
			float lowerLength
	) {
		arm(pose, buffers, player, light, arm, primary, right, upperLength, lowerLength);
	}


	private static void arm(
			PoseStack pose,
			MultiBufferSource buffers,
			AbstractClientPlayer player,
			int light,
			FixerRig.Arm arm, boolean primary, boolean right,
			float upperLength,
			float lowerLength
	) {
		// When no Mage, Spirit, Assassin or Juggernaut pose is active and the form uses the
		// forearm camera, the arm is swapped for the visible-forearm version, passing the opposite
		// of primary.
		if (!MageCombatClient.visible(player) && !SpiritClient.visible(player)
				&& !AssassinClient.active(player) && !JuggernautPose.visible(player)
				&& FixerRebuiltMotion.forearmCamera(FixerClient.form(player)))
			arm = FixerRebuiltMotion.visibleForearm(arm, !primary, upperLength, lowerLength);
		// physical is true when primary matches the main-arm side. It picks the skin regions:
		// (40,16) with sleeve (40,32) when true, and (32,48) with sleeve (48,48) otherwise.
		boolean physical = primary == right;
		Quaternionf rotation = FixerRig.mirror(arm.upper(), right);
		Vector3f s = arm.shoulder();
		pose.m_85836_();
		pose.m_85837_((right ? s.x : -s.x) / 16.0, s.y / 16.0, s.z / 16.0);
		pose.m_252781_(rotation);
		VertexConsumer vertex = buffers.m_6299_(RenderType.m_110473_(player.m_108560_()));
		int u = physical ? 40 : 32, v = physical ? 16 : 48;
		int su = physical ? 40 : 48, sv = physical ? 32 : 48;
		// The morph bends the arm about y = upperLength by the negated elbow bend.
		FixerSkinning.Morph morph = FixerSkinning.limb(upperLength, -arm.bend());
		FixerSoftBuffer soft = new FixerSoftBuffer(vertex, pose.m_85850_(), morph);
		// segment emits vertices against a fresh stack, while the current pose entry and the morph
		// are handed to FixerSoftBuffer.
		PoseStack inner = new PoseStack();
		float split = upperLength;
		// Maps the split onto the 12-texel arm column. With upper 4 and lower 4 the boundary is 6,
		// so texels 6 to 12 cover y 4 to 8 pixels.
		float boundary = 12F * split / (upperLength + lowerLength);
		segment(inner, soft, light, u, v, split, upperLength + lowerLength, boundary, 12F, 0F);
		// The second box uses the sleeve region and is 0.1 pixel larger on every side.
		segment(inner, soft, light, su, sv, split, upperLength + lowerLength, boundary, 12F, .1F);
		pose.m_85849_();
	}

	/**
	 * Emits an axis-aligned box as quads of four vertices each, five faces in all. It spans y from
	 * top to bottom in pixels, is 2.7 pixels wide in x and z plus inflate on each side, and is
	 * textured from a 64-texel-wide skin.
	 */
	private static void segment(
			PoseStack pose,
			VertexConsumer out,
			int light,
			int u, int v, float top, float bottom,
			float uvStart, float uvEnd, float inflate
	) {
		// The half-width of 1.35 pixels is grown by inflate and divided by 16. x and z share the
		// same bounds, which gives a square cross-section.
		float x0 = (-1.35F - inflate) / 16F, x1 = (1.35F + inflate) / 16F;
		float y0 = (top - inflate) / 16F, y1 = (bottom + inflate) / 16F;
		float[][] p = new float[][]{{x0, y0, x0}, {x1, y0, x0}, {x1, y1, x0}, {x0, y1, x0}, {x0, y0, x1}, {x1, y0, x1}, {x1, y1, x1}, {x0, y1, x1}};
		int[][] n = new int[][]{{1, 0, 3, 2}, {4, 5, 6, 7}, {0, 4, 7, 3}, {5, 1, 2, 6}, {0, 1, 5, 4}, {3, 7, 6, 2}};
		int[][] nn = new int[][]{{0, 0, -1}, {0, 0, 1}, {-1, 0, 0}, {1, 0, 0}, {0, -1, 0}, {0, 1, 0}};
		// The four side faces each take a 4-wide column, with rows from v+4+uvStart to v+4+uvEnd.
		// Faces 4 and 5 take the 4×4 caps at row v.
		float[][] uv = new float[][]{{u + 4, v + 4 + uvStart, u + 8, v + 4 + uvEnd}, {u + 12, v + 4 + uvStart, u + 16, v + 4 + uvEnd}, {u, v + 4 + uvStart, u + 4, v + 4 + uvEnd}, {u + 8, v + 4 + uvStart, u + 12, v + 4 + uvEnd}, {u + 4, v, u + 8, v + 4}, {u + 8, v, u + 12, v + 4}};
		for (int f = 0; f < 6; f++) for (int c = 0; c < 4; c++) {
			// Face 4, the cap at y0 with normal (0,-1,0), is never emitted.
			if (f == 4) continue;
			float[] q = p[n[f][c]];
			// Corners 0 and 3 take the left u and corners 0 and 1 the top v, so each quad spans
			// its whole rectangle. Dividing by 64 normalises the coordinates to the texture.
			float a = (c == 0 || c == 3) ? uv[f][0] : uv[f][2], b = c < 2 ? uv[f][1] : uv[f][3];
			out.m_252986_(pose.m_85850_().m_252922_(), q[0], q[1], q[2]).m_6122_(255, 255, 255, 255).m_7421_(a / 64F, b / 64F).m_86008_(OverlayTexture.f_118083_).m_85969_(light).m_252939_(pose.m_85850_().m_252943_(), nn[f][0], nn[f][1], nn[f][2]).m_5752_();
		}
	}

	private FixerRigView() {}
}
