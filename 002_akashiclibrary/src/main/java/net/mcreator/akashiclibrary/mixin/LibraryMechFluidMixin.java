/*
 * Changes how a player moves in and around fluids while using a mech, tunnel drill, helicopter or
 * engineer arms. At the head of travel, each runtime in turn may take over movement and cancel
 * vanilla travel. While SteamMechRuntime.sinking holds, the player's checks for water, lava and
 * Forge fluid types report false and the highest fluid type becomes empty, so the player is
 * treated as out of fluid. jumpInLiquid is also cancelled in several vehicle states so fluids do
 * not lift the player.
 */
package net.mcreator.akashiclibrary.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import net.mcreator.akashiclibrary.mech.FutureHelicopterTransport;
import net.mcreator.akashiclibrary.mech.SteamMechRuntime;
import net.mcreator.akashiclibrary.mech.TunnelDrillRuntime;
import net.mcreator.akashiclibrary.mech.arms.EngineerArmsRuntime;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.fluids.FluidType;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(LivingEntity.class)
public abstract class LibraryMechFluidMixin {
	@Inject(method = "travel", at = @At("HEAD"), cancellable = true)
	private void akashic$submarineTravel(Vec3 input, CallbackInfo callback) {
		// The || chain stops at the first runtime that returns true, so later handlers do not run
		// that tick; EngineerArmsRuntime is tried first and the helicopter last. Non-players pass
		// through unchanged.
		if ((Object) this instanceof Player player && (EngineerArmsRuntime.travel(player, input) || TunnelDrillRuntime.travel(player) || SteamMechRuntime.submarineTravel(player, input) || SteamMechRuntime.helicopterTravel(player)))
			callback.cancel();
	}

	@WrapOperation(method = "travel", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/entity/LivingEntity;isInFluidType(Lnet/minecraft/world/level/material/FluidState;)Z", remap = false))
	private boolean akashic$forgeFluid(LivingEntity entity, FluidState state, Operation<Boolean> original) {
		// Only the isInFluidType call inside travel is wrapped; reporting false makes travel take
		// its non-fluid branch for a sinking player.
		return entity instanceof Player player && SteamMechRuntime.sinking(player) ? false : original.call(entity, state);
	}

	@WrapOperation(method = {"travel", "aiStep"}, at = @At(value = "INVOKE", target = "Lnet/minecraft/world/entity/LivingEntity;isInWater()Z"))
	private boolean akashic$water(LivingEntity entity, Operation<Boolean> original) {
		// Wrapped in both travel and aiStep, so movement and the per-tick step agree that a
		// sinking player is out of water.
		return entity instanceof Player player && SteamMechRuntime.sinking(player) ? false : original.call(entity);
	}

	@WrapOperation(method = {"travel", "aiStep"}, at = @At(value = "INVOKE", target = "Lnet/minecraft/world/entity/LivingEntity;isInLava()Z"))
	private boolean akashic$lava(LivingEntity entity, Operation<Boolean> original) {
		// Lava gets the same treatment, so it is also ignored in both methods for a sinking
		// player.
		return entity instanceof Player player && SteamMechRuntime.sinking(player) ? false : original.call(entity);
	}

	@WrapOperation(method = "aiStep", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/entity/LivingEntity;getMaxHeightFluidType()Lnet/minecraftforge/fluids/FluidType;", remap = false))
	private FluidType akashic$groundJump(LivingEntity entity, Operation<FluidType> original) {
		// ForgeMod.EMPTY_TYPE stands for no fluid, so aiStep treats the sinking player's jump as
		// one from the ground rather than a rise through fluid.
		return entity instanceof Player player && SteamMechRuntime.sinking(player) ? ForgeMod.EMPTY_TYPE.get() : original.call(entity);
	}

	@Inject(method = "jumpInLiquid", at = @At("HEAD"), cancellable = true)
	private void akashic$noAutomaticFluidRise(TagKey<Fluid> tag, CallbackInfo callback) {
		// The states listed here differ from the travel takeover: submarine, helicopter pilot and
		// an active tunnel drill also block the automatic rise, alongside sinking.
		if ((Object) this instanceof Player player && (SteamMechRuntime.sinking(player) || SteamMechRuntime.submarine(player) || FutureHelicopterTransport.pilot(player) || TunnelDrillRuntime.active(player)))
			callback.cancel();
	}
}
