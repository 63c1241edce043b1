/*
 * Renders the steam mech through GeckoLib, reshaping the model each frame from the entity's mode
 * and tier flags. renderRecursively shows or hides named bones, renderCubesOfBone and
 * createVerticesOfQuad reroute light and glass quads, and applyRotations adds the tunnel tilt.
 * m_7392_ wraps the draw in a pushed pose and the held-item layer's deferred queue, and m_5523_
 * decides visibility before that.
 */
package net.mcreator.akashiclibrary.client.mech;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.mcreator.akashiclibrary.mech.ElectricMechCannon;
import net.mcreator.akashiclibrary.mech.ElectricMechWeaponBay;
import net.mcreator.akashiclibrary.mech.FutureTransport;
import net.mcreator.akashiclibrary.mech.SteamMechEntity;
import net.mcreator.akashiclibrary.mech.SteamMechRuntime;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRendererProvider;

import org.joml.Matrix4f;
import org.joml.Vector3f;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.cache.object.GeoQuad;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

public final class SteamMechRenderer extends GeoEntityRenderer<SteamMechEntity> {
	private final SteamMechHeldItemLayer held;
	public SteamMechRenderer(EntityRendererProvider.Context context) {
		super(context, new SteamMechModel());
		this.f_114477_ = 0.45F;
		held = new SteamMechHeldItemLayer(this);
		addRenderLayer(held);
	}
	@Override
	public void renderCubesOfBone(PoseStack poseStack, GeoBone bone, VertexConsumer buffer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
		// These two bones use a fixed packed light in place of the world light passed in.
		if (bone.getName().equals("nuclear_lights") || bone.getName().equals("nuclear_visor"))
			packedLight = 15728880;
		super.renderCubesOfBone(poseStack, bone, buffer, packedLight, packedOverlay, red, green, blue, alpha);
	}
	@Override
	public void createVerticesOfQuad(GeoQuad quad, Matrix4f pose, Vector3f normal, VertexConsumer buffer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
		// While FutureTransport is active and the glass pass is collecting, glass quads go to
		// FutureSubmarineGlassPass instead of the normal buffer.
		if (FutureTransport.active(this.getAnimatable()) && FutureSubmarineGlassPass.collecting() && FutureSubmarineGlassPass.glass(quad)) {
			FutureSubmarineGlassPass.add(this.m_5478_(this.getAnimatable()), quad, pose, normal, packedLight, packedOverlay, red, green, blue, alpha);
			return;
		}
		super.createVerticesOfQuad(quad, pose, normal, buffer, packedLight, packedOverlay, red, green, blue, alpha);
	}
	@Override
	public void renderRecursively(PoseStack poseStack, SteamMechEntity animatable, GeoBone bone, RenderType renderType, MultiBufferSource bufferSource, VertexConsumer buffer, boolean isReRender, float partialTick, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
		// Flags are set both ways on every pass, so bones track the current state. left_hand shows
		// in nuclear tier or outside work mode, and the chest doors hide only in electric tier
		// once the bay phase counts as stored.
		String name = bone.getName();
		if (name.equals("future_reactor") && animatable.overdrive())
			packedLight = 15728880;
		if (name.equals("left_drill") || name.equals("left_drill_mount"))
			bone.setHidden(!animatable.workMode());
		if (name.equals("left_hand"))
			bone.setHidden(!animatable.nuclearTier() && animatable.workMode());
		if (name.equals("left_barrel"))
			bone.setHidden(true);
		if (name.equals("chest_cannon"))
			bone.setHidden(!ElectricMechCannon.visible(animatable.bayPhase(partialTick)));
		if (name.equals("chest_door_left") || name.equals("chest_door_right"))
			bone.setHidden(animatable.electricTier() && ElectricMechWeaponBay.doorStored(animatable.bayPhase(partialTick)));
		super.renderRecursively(poseStack, animatable, bone, renderType, bufferSource, buffer, isReRender, partialTick, packedLight, packedOverlay, red, green, blue, alpha);
	}
	@Override
	protected void applyRotations(SteamMechEntity animatable, PoseStack poseStack, float ageInTicks, float rotationYaw, float partialTick) {
		super.applyRotations(animatable, poseStack, ageInTicks, rotationYaw, partialTick);
		// Translate up by the pivot, rotate about X by minus the m_269323_ entity's m_5686_ value,
		// then translate back, so the tilt turns about that height (1.375 in future tier, 0.5
		// otherwise) rather than the origin.
		if (animatable.tunnelMode() && animatable.m_269323_() != null) {
			float pitch = animatable.m_269323_().m_5686_(partialTick);
			double pivot = animatable.futureTier() ? 1.375D : 0.5D;
			poseStack.m_85837_(0.0D, pivot, 0.0D);
			poseStack.m_252781_(Axis.f_252529_.m_252977_(-pitch));
			poseStack.m_85837_(0.0D, -pivot, 0.0D);
		}
	}
	@Override
	public void m_7392_(SteamMechEntity animatable, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
		// Skipped when the player model shows instead, and for the camera entity's own mech while
		// m_90612_ holds, unless FutureTransport is active.
		if (animatable.playerModelVisible())
			return;
		Minecraft minecraft = Minecraft.m_91087_();
		if (minecraft.m_91288_() != null && SteamMechRuntime.form(minecraft.m_91288_()) == animatable && minecraft.f_91066_.m_92176_().m_90612_()
				&& !FutureTransport.active(animatable))
			return;
		// The queue is cleared before drawing and again in finally, so a failed draw leaves no
		// queued items for the next frame.
		held.clearDeferred();
		poseStack.m_85836_();
		try {
			if (animatable.bulldozerMode()) {
				// Size 3 draws at normal scale and size 6 at double.
				float scale = animatable.bulldozerSize() / 3.0F;
				poseStack.m_85841_(scale, scale, scale);
			}
			super.m_7392_(animatable, entityYaw, partialTick, poseStack, bufferSource, packedLight);
			held.drawDeferred(bufferSource);
		} finally {
			poseStack.m_85849_();
			held.clearDeferred();
		}
	}
	@Override
	public boolean m_5523_(SteamMechEntity mech, Frustum frustum, double x, double y, double z) {
		// The FutureTransport camera form skips frustum culling, and the local player's own mech
		// draws only when m_90612_ is false.
		if (mech.playerModelVisible())
			return false;
		Minecraft minecraft = Minecraft.m_91087_();
		if (FutureTransport.cameraForm(minecraft.m_91288_()) == mech)
			return true;
		if (minecraft.f_91074_ != null && SteamMechRuntime.form(minecraft.f_91074_) == mech)
			return !minecraft.f_91066_.m_92176_().m_90612_();
		return super.m_5523_(mech, frustum, x, y, z);
	}
}
