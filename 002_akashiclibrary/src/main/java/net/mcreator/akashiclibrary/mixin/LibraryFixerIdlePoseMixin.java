/*
 * After the player renderer sets its model properties, forces both arm poses of the player model
 * to EMPTY while FixerClient reports empty hands, overriding whatever pose the vanilla step chose.
 */
package net.mcreator.akashiclibrary.mixin;

import net.mcreator.akashiclibrary.client.fixer.FixerClient;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Resets both arm poses to empty when the Fixer's hands are empty.
 */
@Mixin(PlayerRenderer.class)
public abstract class LibraryFixerIdlePoseMixin {
	/**
	 * Injecting at RETURN means the vanilla pose assignments have already happened, so these
	 * writes are the ones that stay.
	 */
	@Inject(method = "setModelProperties", at = @At("RETURN"))
	private void fixer$relax(AbstractClientPlayer player, CallbackInfo ci) {
		if (!FixerClient.emptyHands(player))
			return;
		PlayerModel<AbstractClientPlayer> model = ((PlayerRenderer) (Object) this).m_7200_();
		model.f_102816_ = HumanoidModel.ArmPose.EMPTY;
		model.f_102815_ = HumanoidModel.ArmPose.EMPTY;
	}
}
