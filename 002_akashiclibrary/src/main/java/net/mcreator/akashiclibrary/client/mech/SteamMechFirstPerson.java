/*
 * For the main hand with a presented gun, render draws that stack itself at the offset (0.56,
 * −0.52, −0.72) and returns. In every other case it hands the event to MechToolView.
 */
package net.mcreator.akashiclibrary.client.mech;

import com.mojang.blaze3d.vertex.PoseStack;

import net.mcreator.akashiclibrary.mech.SteamMechEntity;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraftforge.client.event.RenderHandEvent;

/**
 * First-person hands of a transformed pilot in combat: the main hand shows the mounted gun where
 * the vanilla right hand would hold it; an empty hand shows the mech's own arm.
 */
public final class SteamMechFirstPerson {
	private SteamMechFirstPerson() {}

	public static void render(RenderHandEvent event, SteamMechEntity mech) {
		Minecraft minecraft = Minecraft.m_91087_();
		// Without a local player nothing is drawn, not even the mech arm.
		if (minecraft.f_91074_ == null) return;
		if (event.getHand() == InteractionHand.MAIN_HAND && !SteamMechGunView.presentedGun().m_41619_()) {
			PoseStack pose = event.getPoseStack();
			pose.m_85836_();
			pose.m_85837_(0.56D, -0.52D, -0.72D);
			// Draws SteamMechGunView's stack rather than the player's, so the gun shows while the
			// real main hand is empty.
			minecraft.m_91291_().m_269128_(SteamMechGunView.presentedGun(), ItemDisplayContext.FIRST_PERSON_RIGHT_HAND, event.getPackedLight(),
					OverlayTexture.f_118083_, pose, event.getMultiBufferSource(), minecraft.f_91073_, 0);
			pose.m_85849_();
			return;
		}
		MechToolView.render(event, mech);
	}
}
