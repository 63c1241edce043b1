/*
 * Adjusts the client camera for piloted transports. After setup it moves the non-detached camera
 * to a cockpit point, it rescales the zoom distance passed to getMaxZoom, and it hides water fog
 * inside sealed transports. The setup hook tries helicopter or airship, then drill, then the
 * submarine pilot view; the first two apply only when the camera entity's UUID equals the
 * transport's m_21805_ value. The shadows give access to the camera's entity, its m_90594_ flag,
 * its position and its position setter.
 */
package net.mcreator.akashiclibrary.mixin;

import net.mcreator.akashiclibrary.client.mech.FutureSubmarinePilotView;
import net.mcreator.akashiclibrary.mech.FutureDrillTransport;
import net.mcreator.akashiclibrary.mech.FutureHelicopterTransport;
import net.mcreator.akashiclibrary.mech.FutureTransport;
import net.mcreator.akashiclibrary.mech.SteamAirshipTransport;
import net.mcreator.akashiclibrary.mech.SteamMechEntity;
import net.mcreator.akashiclibrary.mech.SteamMechRuntime;
import net.minecraft.client.Camera;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.material.FogType;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Positions the camera for piloted transports and adjusts their zoom and fluid fog.
 */
@Mixin(Camera.class)
public abstract class LibraryFutureTransportCameraMixin {
	@Shadow
	public abstract Entity m_90592_();

	@Shadow
	public abstract boolean m_90594_();

	@Shadow
	public abstract Vec3 m_90583_();

	@Shadow
	protected abstract void m_90581_(Vec3 position);

	@Inject(method = "setup", at = @At("RETURN"))
	private void akashic$pilotBowView(BlockGetter level, Entity cameraEntity, boolean detached, boolean reverse, float partialTick, CallbackInfo ci) {
		if (detached)
			return;
		SteamMechEntity transport = FutureTransport.cameraForm(cameraEntity);
		if (FutureHelicopterTransport.active(transport)
				&& cameraEntity.m_20148_().equals(transport.m_21805_())) {
			// In airship mode SteamAirshipTransport supplies the anchor; otherwise the helicopter
			// anchor uses the interpolated transport position, the offsets -0.3, 2.875 and 2.375,
			// and a value lerped from f_20884_ to f_20883_ by partialTick.
			Vec3 anchor = transport.airshipMode() ? SteamAirshipTransport.camera(transport, partialTick) : FutureHelicopterTransport.local(
				transport.m_20318_(partialTick),
				-0.3,
				2.875,
				2.375,
				Mth.m_14189_(partialTick, transport.f_20884_, transport.f_20883_));
			m_90581_(FutureSubmarinePilotView.clip(level, cameraEntity, m_90583_(), anchor));
		} else if (FutureDrillTransport.active(transport)
				&& cameraEntity.m_20148_().equals(transport.m_21805_())) {
			m_90581_(FutureDrillTransport.camera(transport, partialTick));
		} else {
			SteamMechEntity mech = FutureSubmarinePilotView.controlledForm(cameraEntity);
			if (mech != null)
				m_90581_(FutureSubmarinePilotView.position(level, cameraEntity, mech, m_90583_(), partialTick));
		}
	}

	@ModifyArg(method = "setup", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/Camera;getMaxZoom(D)D"), index = 0)
	private double akashic$transportZoom(double distance) {
		if (SteamMechRuntime.form(m_90592_()) instanceof SteamMechEntity dozer && dozer.bulldozerMode())
			return distance * dozer.bulldozerSize() / 3.0;
		SteamMechEntity m = FutureTransport.cameraForm(m_90592_());
		// A bulldozer scales the distance instead: distance 4 with bulldozerSize 6 gives 4 * 6 / 3
		// = 8. Otherwise a transport camera form replaces the distance outright with 20 for
		// airships, 14 for helicopters and 10 for the rest, and no form leaves it unchanged.
		return m == null ? distance : m.airshipMode() ? 20.0 : m.helicopterMode() ? 14.0 : 10.0;
	}

	@Inject(method = "getFluidInCamera", at = @At("RETURN"), cancellable = true)
	private void akashic$dryCabin(CallbackInfoReturnable<FogType> ci) {
		// A sealed transport shows no water fog in first person.
		if (!m_90594_() && ci.getReturnValue() == FogType.WATER
				&& FutureTransport.sealed(FutureTransport.cameraForm(m_90592_())))
			ci.setReturnValue(FogType.NONE);
	}
}
