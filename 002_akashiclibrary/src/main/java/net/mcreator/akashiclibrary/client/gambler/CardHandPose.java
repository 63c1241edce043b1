/*
 * Moves a pose from the shoulder to the fingertips and orients it so a card drawn there sits in
 * the hand.
 */
package net.mcreator.akashiclibrary.client.gambler;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.world.entity.HumanoidArm;

/**
 * Places a card between the fingers of a hand whose pose is already at that arm's shoulder
 * (the model's translateToHand): down the arm to the fingertips, tilted outwards and turned so the
 * face looks forward. The left arm is the mirror image.
 */
public final class CardHandPose {
	private CardHandPose() {
	}

	public static void attach(PoseStack pose, HumanoidArm arm) {
		float sign = arm == HumanoidArm.RIGHT ? 1F : -1F;
		// Down the arm by 0.6875 (11/16), slightly back; the x offset flips sign for the left arm.
		pose.m_85837_(sign * -0.0625, 0.6875, -0.0625);
		// A -90° turn about X makes the card face forward instead of along the arm.
		pose.m_252781_(Axis.f_252529_.m_252977_(-90F));
		pose.m_252781_(Axis.f_252403_.m_252977_(sign * 20F));
		// Card drawn at half its full size.
		pose.m_85841_(0.5F, 0.5F, 0.5F);
	}
}
