/*
 * Renders the hook entity as the harpoon mesh plus a sagging line back to its owner. A
 * throw-animation offset moves the harpoon: the offset is rotated about X by pitch and then about
 * Y by yaw into world space, and the mesh is turned to the entity's heading. The line runs in 16
 * segments from 2 units behind the harpoon to a point beside the owner. When the local player is
 * in first person and their held items are replaced, the line instead ends at the animated wrist.
 */
package net.mcreator.akashiclibrary.client.angler;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.mcreator.akashiclibrary.angler.AnglerHook;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.phys.Vec3;

public final class AnglerHookRenderer extends EntityRenderer<AnglerHook> {
	public AnglerHookRenderer(EntityRendererProvider.Context context) {
		super(context);
	}

	@Override
	public void m_7392_(AnglerHook hook, float entityYaw, float partialTick, PoseStack pose, MultiBufferSource buffers, int packedLight) {
		var minecraft = Minecraft.m_91087_();
		// True only for the local player's own hook while the camera is in first person.
		boolean first = hook.ownerPlayer() == minecraft.f_91074_ && minecraft.f_91066_.m_92176_().m_90612_();
		// The default age of 100 is passed when no throw is in progress. Only when the owner's
		// state has Motion 20 is the age measured from the throw's start, by subtracting 20.
		float throwAge = 100f;
		if (hook.ownerPlayer() instanceof AbstractClientPlayer caster) {
			var snapshot = AnglerClient.state(caster);
			if (snapshot != null && snapshot.m_128451_("Motion") == 20)
				throwAge = AnglerClient.age(caster, partialTick) - 20f;
		}
		var offset = AnglerThrowMotion.projectileOffset(throwAge, first);
		double yaw = Math.toRadians(Mth.m_14189_(partialTick, hook.f_19859_, hook.m_146908_()));
		double pitch = Math.toRadians(Mth.m_14179_(partialTick, hook.f_19860_, hook.m_146909_()));
		// Rotates the offset's y and z by pitch. The result is then rotated with x by yaw in the
		// next step.
		double horizontalForward = offset.y * Math.cos(pitch) + offset.z * Math.sin(pitch);
		double relativeForward = -offset.y * Math.sin(pitch) + offset.z * Math.cos(pitch);
		var visual = new Vec3(offset.x * Math.cos(yaw) + relativeForward * Math.sin(yaw), horizontalForward,
				-offset.x * Math.sin(yaw) + relativeForward * Math.cos(yaw));
		// A unit vector along the hook's facing; yaw 0 and pitch 0 give (0, 0, 1).
		var heading = new Vec3(Math.sin(yaw) * Math.cos(pitch), Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
		pose.m_85836_();
		pose.m_85837_(visual.f_82479_, visual.f_82480_, visual.f_82481_);
		pose.m_252781_(Axis.f_252436_.m_252977_(Mth.m_14189_(partialTick, hook.f_19859_, hook.m_146908_()) - 90f));
		pose.m_252781_(Axis.f_252403_.m_252977_(Mth.m_14179_(partialTick, hook.f_19860_, hook.m_146909_()) - 90f));
		// The mesh is shifted 1.5 units along its own axis after rotating, so the drawn point sits
		// ahead of the entity origin.
		pose.m_85837_(0, -1.5, 0);
		AnglerHarpoonMesh.render(pose, buffers);
		pose.m_85849_();
		super.m_7392_(hook, entityYaw, partialTick, pose, buffers, packedLight);
		Player owner = hook.ownerPlayer();
		// Without an owner, only the harpoon is drawn.
		if (owner == null)
			return;
		// 3인칭에서는 주로 쓰는 손 쪽, 발밑에서 0.85 높이에서 낚싯줄이 시작됩니다.
		Vec3 eye = owner.m_20318_(partialTick).m_82520_(0, 0.85, 0);
		double playerYaw = Math.toRadians(owner.m_146908_());
		Vec3 horizontal = new Vec3(-Math.cos(playerYaw), 0, -Math.sin(playerYaw));
		// The horizontal vector is perpendicular to the owner's yaw. The line starts 0.35 to the
		// side of the main hand; at yaw 0, a right-handed owner's point moves 0.35 toward -X.
		int sideSign = owner.m_5737_() == HumanoidArm.RIGHT ? 1 : -1;
		eye = eye.m_82549_(horizontal.m_82490_(sideSign * 0.35));
		var caster = Minecraft.m_91087_();
		if (owner == caster.f_91074_ && caster.f_91066_.m_92176_().m_90612_() && AnglerClient.replaceHeldItems(caster.f_91074_)) {
			var held = AnglerMotion.camera(AnglerPose.frame(caster.f_91074_, partialTick), AnglerPose.stage(caster.f_91074_, partialTick), Math.max(0, AnglerPose.progress(caster.f_91074_, partialTick)));
			var wrist = held.right().wrist();
			var forward = owner.m_20154_();
			var up = horizontal.m_82537_(forward).m_82541_();
			// Wrist coordinates are in sixteenths of a block. They are applied from eye height
			// along the side, up and forward axes, each negated.
			eye = owner.m_20318_(partialTick).m_82520_(0, owner.m_20192_(), 0).m_82549_(horizontal.m_82490_(-sideSign * wrist.x / 16.0)).m_82549_(up.m_82490_(-wrist.y / 16.0)).m_82549_(forward.m_82490_(-wrist.z / 16.0));
		}
		// 낚싯줄은 작살 뒤쪽 끝에서 시작합니다.
		Vec3 anchor = visual.m_82549_(heading.m_82490_(-2.0));
		// The pose origin is the hook, so the line is built in hook-relative space, from the
		// anchor to the owner's point.
		Vec3 delta = eye.m_82546_(hook.m_20318_(partialTick).m_82549_(anchor));
		var vertex = buffers.m_6299_(RenderType.m_110504_());
		var last = pose.m_85850_();
		for (int segment = 0; segment < 16; segment++) {
			float startT = segment / 16f, endT = (segment + 1) / 16f;
			// 감는 중에는 줄이 거의 팽팽해집니다.
			Vec3 start = anchor.m_82549_(point(delta, startT, hook.reeling() ? 0.05 : 0.35));
			Vec3 end = anchor.m_82549_(point(delta, endT, hook.reeling() ? 0.05 : 0.35));
			Vec3 normal = end.m_82546_(start).m_82541_();
			// Each segment is emitted as two line vertices in a fixed teal-grey colour. Both use
			// the segment's direction as the normal that line rendering needs.
			vertex.m_252986_(last.m_252922_(), (float) start.f_82479_, (float) start.f_82480_, (float) start.f_82481_).m_6122_(35, 65, 68, 255).m_252939_(last.m_252943_(), (float) normal.f_82479_, (float) normal.f_82480_,
					(float) normal.f_82481_).m_5752_();
			vertex.m_252986_(last.m_252922_(), (float) end.f_82479_, (float) end.f_82480_, (float) end.f_82481_).m_6122_(35, 65, 68, 255).m_252939_(last.m_252943_(), (float) normal.f_82479_, (float) normal.f_82480_,
					(float) normal.f_82481_).m_5752_();
		}
	}

	@Override
	public ResourceLocation m_5478_(AnglerHook hook) {
		// The block atlas is returned because the harpoon uses untextured colour quads.
		return InventoryMenu.f_39692_;
	}

	/**
	 * The drop follows a sine curve, which is zero at both ends so the endpoints stay attached.
	 * With sag 0.35, completion 0.5 drops the full 0.35 and 0.25 drops about 0.25.
	 */
	private static Vec3 point(Vec3 delta, float completion, double sag) {
		return delta.m_82490_(completion).m_82520_(0, -sag * Math.sin(Math.PI * completion), 0);
	}
}
