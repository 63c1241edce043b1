/*
 * Draws an alchemist's catalyst in two places: first-person arms posed by a motion frame, and
 * world-space platform faces around each nearby player. Shape code supplies faces in a
 * player-local frame (x to the side, y up, z forward); `launch` and `render` both map that frame
 * onto the player's eye and look direction, and `draw` emits the faces as coloured quads. Faces
 * from `render` are gathered in one shared buffer and submitted once per frame after every player
 * has been handled.
 */
package net.mcreator.akashiclibrary.client.alchemist;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.ArrayList;
import java.util.List;

import net.mcreator.akashiclibrary.client.chef.ChefVisualShapes;
import net.mcreator.akashiclibrary.client.fixer.FixerRig;
import net.mcreator.akashiclibrary.client.fixer.FixerRigView;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Vector3f;

@Mod.EventBusSubscriber(modid = "akashic_library", value = Dist.CLIENT)
public final class AlchemistCatalystView {
	private static final MultiBufferSource.BufferSource BUFFER = MultiBufferSource.m_109898_(new BufferBuilder(32768));

	/**
	 * Subclassing RenderType gives access to its protected factory and state fields; SOLID and
	 * GLOW differ only in GLOW adding a transparency state and using a different write-mask field.
	 */
	private static final class Type extends RenderType {
		Type() {
			super("alchemist_catalyst", DefaultVertexFormat.f_85815_, VertexFormat.Mode.QUADS, 1024, false, true, () -> {
			}, () -> {
			});
		}

		static final RenderType SOLID = m_173215_("alchemist_catalyst", DefaultVertexFormat.f_85815_, VertexFormat.Mode.QUADS, 1024, false, true,
				RenderType.CompositeState.m_110628_().m_173292_(Type.f_173091_).m_110661_(Type.f_110110_).m_110663_(Type.f_110113_).m_110687_(Type.f_110114_).m_110691_(false));
		static final RenderType GLOW = m_173215_("alchemist_catalyst_glow", DefaultVertexFormat.f_85815_, VertexFormat.Mode.QUADS, 1024, false, true,
				RenderType.CompositeState.m_110628_().m_173292_(Type.f_173091_).m_110685_(Type.f_110139_).m_110661_(Type.f_110110_).m_110663_(Type.f_110113_).m_110687_(Type.f_110115_).m_110691_(false));
	}

	public static void draw(PoseStack pose, MultiBufferSource buffers, List<ChefVisualShapes.Face> faces) {
		for (ChefVisualShapes.Face f : faces) {
			// Alpha of 0.999 or more counts as opaque and takes SOLID; anything lower goes to
			// GLOW.
			VertexConsumer v = buffers.m_6299_(f.alpha() >= 0.999F ? Type.SOLID : Type.GLOW);
			// Each face is expected to hold four points to match the QUADS mode. The packed colour
			// unpacks as 0xRRGGBB, so 0x3399FF gives r 0.2, g 0.6, b 1.0.
			for (Vector3f p : f.points())
				v.m_252986_(pose.m_85850_().m_252922_(), p.x, p.y, p.z).m_85950_((f.color() >> 16 & 255) / 255.0F, (f.color() >> 8 & 255) / 255.0F, (f.color() & 255) / 255.0F, f.alpha()).m_5752_();
		}
	}

	public static void hand(RenderHandEvent e) {
		LocalPlayer p = Minecraft.m_91087_().f_91074_;
		if (!AlchemistCatalystPose.visible(p))
			return;
		// Ritual channeling takes priority, then the LaserHolding flag, and otherwise the
		// slot-based camera pose.
		FixerRig.Frame rig = AlchemistRitualEffects.channeling(p) ? AlchemistRitualMotion.camera(AlchemistRitualEffects.progress(p, e.getPartialTick())) : AlchemistClient.state(p).m_128471_("LaserHolding")
				? AlchemistCatalystMotion.laserCamera(AlchemistCatalystPose.progress(p, e.getPartialTick())) : AlchemistCatalystMotion.camera(AlchemistCatalystPose.slot(p), AlchemistCatalystPose.progress(p, e.getPartialTick()));
		PoseStack pose = e.getPoseStack();
		boolean right = p.m_5737_() == HumanoidArm.RIGHT;
		pose.m_85836_();
		// Flips the X and Y axes for the arm renders; the push and pop around it keep the flip
		// from leaking into later hand rendering.
		pose.m_85841_(-1, -1, 1);
		FixerRigView.renderArm(pose, e.getMultiBufferSource(), p, e.getPackedLight(), rig.right(), true, right, 6, 8);
		// The second arm is drawn only while channeling a ritual.
		if (AlchemistRitualEffects.channeling(p))
			FixerRigView.renderArm(pose, e.getMultiBufferSource(), p, e.getPackedLight(), rig.left(), false, right, 6, 8);
		pose.m_85849_();
	}

	private static Vec3 side(Vec3 forward) {
		Vec3 v = forward.m_82537_(new Vec3(0, 1, 0));
		// A squared length under 0.0001 (looking almost straight up or down) gives no usable cross
		// product, so the fixed +X axis is used instead.
		return v.m_82556_() < .0001 ? new Vec3(1, 0, 0) : v.m_82541_();
	}

	public static Vec3 launch(AbstractClientPlayer p, int slot, float partial) {
		Vec3 f = p.m_20252_(partial), side = side(f), up = side.m_82537_(f).m_82541_();
		Vector3f at = AlchemistCatalystShapes.anchor(slot);
		// Taking game time modulo 100000 keeps the float small enough to stay precise as the world
		// ages.
		float a = p.m_9236_().m_46467_() % 100000L + partial;
		// A bob of 0.025 blocks with a period of about 70 ticks (2π / 0.09).
		at.y += (float) Math.sin(a * .09) * .025f;
		// X is negated for left-handed players so the anchor mirrors to their main-hand side.
		return p.m_20299_(partial).m_82549_(side.m_82490_(at.x * (p.m_5737_() == HumanoidArm.RIGHT ? 1 : -1))).m_82549_(up.m_82490_(at.y)).m_82549_(f.m_82490_(at.z));
	}

	@SubscribeEvent
	public static void render(RenderLevelStageEvent e) {
		if (e.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES)
			return;
		Minecraft mc = Minecraft.m_91087_();
		if (mc.f_91073_ == null)
			return;
		Vec3 eye = e.getCamera().m_90583_();
		PoseStack pose = e.getPoseStack();
		pose.m_85836_();
		// Shifting by the negated camera position lets faces be written in absolute world
		// coordinates.
		pose.m_85837_(-eye.f_82479_, -eye.f_82480_, -eye.f_82481_);
		for (AbstractClientPlayer p : mc.f_91073_.m_6907_())
			if (!AlchemistRitualEffects.channeling(p) && AlchemistCatalystPose.uses(p) && !p.m_20145_() && !(p.m_20238_(eye) > 4096)) {
				Vec3 f = p.m_20252_(e.getPartialTick()), side = side(f), up = side.m_82537_(f).m_82541_(), o = p.m_20299_(e.getPartialTick());
				float age = AlchemistClient.age(p, e.getPartialTick());
				if (!AlchemistClient.state(p).m_128471_("CatalystShot"))
					age = 100;
				List<ChefVisualShapes.Face> fs = AlchemistCatalystShapes.platform(age, AlchemistCatalystPose.slot(p), mc.f_91073_.m_46467_() % 100000L + e.getPartialTick());
				ArrayList<ChefVisualShapes.Face> out = new ArrayList<>();
				for (ChefVisualShapes.Face face : fs) {
					Vector3f[] pts = new Vector3f[4];
					for (int i = 0; i < 4; i++) {
						Vector3f at = face.points()[i];
						// Uses the same local-to-world mapping as `launch`, but without the
						// vertical bob.
						Vec3 w = o.m_82549_(side.m_82490_(at.x * (p.m_5737_() == HumanoidArm.RIGHT ? 1 : -1))).m_82549_(up.m_82490_(at.y)).m_82549_(f.m_82490_(at.z));
						pts[i] = new Vector3f((float) w.f_82479_, (float) w.f_82480_, (float) w.f_82481_);
					}
					out.add(new ChefVisualShapes.Face(pts, face.color(), face.alpha()));
				}
				draw(pose, BUFFER, out);
			}
		// Called once after the loop, so faces from every player are submitted together.
		BUFFER.m_109911_();
		pose.m_85849_();
	}

	private AlchemistCatalystView() {
	}
}
