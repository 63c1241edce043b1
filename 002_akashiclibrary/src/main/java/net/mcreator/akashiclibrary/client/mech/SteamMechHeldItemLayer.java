/*
 * Works in two phases on one layer instance. renderForBone records a stack and a frozen pose each
 * time the right_hand bone is visited. drawDeferred replays those entries into the given buffers
 * and empties the list, while clearDeferred drops them without drawing. Until one of those two is
 * called, the list grows by one entry per visit that holds a non-empty stack.
 */
package net.mcreator.akashiclibrary.client.mech;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;

import net.mcreator.akashiclibrary.mech.SteamMechEntity;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix4f;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

/**
 * The item in the mech's right hand: the mounted gun in combat, else the pilot's main-hand item.
 * It is recorded at the right_hand bone while the body is drawn and drawn afterwards, so item
 * drawing never interrupts the body's buffer.
 */
public final class SteamMechHeldItemLayer extends GeoRenderLayer<SteamMechEntity> {
	private record Held(ItemStack stack, Matrix4f pose, int light, int overlay) {}

	private final List<Held> deferred = new ArrayList<>();

	public SteamMechHeldItemLayer(SteamMechRenderer renderer) {
		super(renderer);
	}

	@Override
	public void renderForBone(PoseStack poseStack, SteamMechEntity animatable, GeoBone bone, RenderType renderType, MultiBufferSource bufferSource,
			VertexConsumer buffer, float partialTick, int packedLight, int packedOverlay) {
		if (!bone.getName().equals("right_hand")) return;
		ItemStack stack = held(animatable);
		// The bone's current matrix is copied, because the pose stack keeps changing while the
		// rest of the body is drawn.
		if (!stack.m_41619_()) deferred.add(new Held(stack, new Matrix4f(poseStack.m_85850_().m_252922_()), packedLight, packedOverlay));
	}

	private static ItemStack held(SteamMechEntity m) {
		// The gun wins only outside work mode, below nuclear tier, with the bay ready and a gun
		// installed. Otherwise the main-hand item of the entity that m_6688_ returns is used, or
		// nothing when it returns null.
		if (!m.workMode() && !m.nuclearTier() && m.gunReady() && !m.installedGun().m_41619_()) return m.installedGun();
		LivingEntity pilot = m.m_6688_();
		return pilot == null ? ItemStack.f_41583_ : pilot.m_21205_();
	}

	public void clearDeferred() {
		deferred.clear();
	}

	public void drawDeferred(MultiBufferSource buffers) {
		Minecraft minecraft = Minecraft.m_91087_();
		for (Held held : deferred) {
			PoseStack pose = new PoseStack();
			// Each entry starts a fresh PoseStack and applies its saved matrix, reproducing the
			// bone's placement with no other state from body drawing.
			pose.m_252931_(held.pose());
			minecraft.m_91291_().m_269128_(held.stack(), ItemDisplayContext.THIRD_PERSON_RIGHT_HAND, held.light(), held.overlay(), pose, buffers,
					minecraft.f_91073_, 0);
		}
		deferred.clear();
	}
}
