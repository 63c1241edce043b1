/*
 * Relaxes the server's move-packet checks while the player is drilling, piloting the transport
 * helicopter, supported by engineer arms or spinning as a miner. At HEAD, handleMovePlayer rejects
 * targets outside the helicopter or drill bounds. Inside it, collision checks pass for an active
 * drill. On each tick and after each accepted packet, the shadowed boolean and counter are reset
 * together. All hooks read the listener's own player, so every rule applies only to that player.
 */
package net.mcreator.akashiclibrary.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import net.mcreator.akashiclibrary.mech.FutureHelicopterTransport;
import net.mcreator.akashiclibrary.mech.TunnelDrillRuntime;
import net.mcreator.akashiclibrary.mech.arms.EngineerArmsRuntime;
import net.mcreator.akashiclibrary.miner.MinerRuntime;
import net.minecraft.network.protocol.game.ServerboundMovePlayerPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * 钻机、运输直升机、工程臂和矿工旋转状态下的移动包处理：放宽碰撞检查、限制移动范围并清除浮空计数。
 */
@Mixin(ServerGamePacketListenerImpl.class)
public abstract class LibraryTunnelPacketMixin {

	/**
	 * The listener's player. Every check here reads it and none replaces it.
	 */
	@Shadow public ServerPlayer f_9743_;
	/**
	 * Set to false by both reset points in this mixin.
	 */
	@Shadow private boolean f_9736_;
	/**
	 * Set to 0 together with the boolean above.
	 */
	@Shadow private int f_9737_;

	/**
	 * Runs before the listener's own tick logic, so the reset is in place before that logic reads
	 * these fields.
	 */
	@Inject(method = "tick", at = @At("HEAD"))
	private void akashic$tunnelFloatingTick(CallbackInfo ci) {
		if (TunnelDrillRuntime.active(f_9743_) || FutureHelicopterTransport.pilot(f_9743_)
				|| EngineerArmsRuntime.supported(f_9743_) || MinerRuntime.spinning(f_9743_)) {
			f_9736_ = false;
			f_9737_ = 0;
		}
	}

	/**
	 * 钻机激活时，玩家自身的 noCollision 检查视为通过。
	 */
	@WrapOperation(method = "handleMovePlayer", at = @At(value = "INVOKE",
		target = "Lnet/minecraft/server/level/ServerLevel;noCollision(Lnet/minecraft/world/entity/Entity;Lnet/minecraft/world/phys/AABB;)Z"))
	private boolean akashic$tunnelSpace(ServerLevel level, Entity entity, AABB box, Operation<Boolean> original) {
		// && binds tighter than ||, so the vanilla check is skipped only for this player with an
		// active drill; any other entity, or an inactive drill, still calls the original.
		return entity == f_9743_ && TunnelDrillRuntime.active(f_9743_) || original.call(level, entity, box);
	}

	/**
	 * 钻机激活时，不把新碰撞视为违规移动。
	 */
	@Inject(method = "isPlayerCollidingWithAnythingNew", at = @At("HEAD"), cancellable = true)
	private void akashic$tunnelNewCollision(LevelReader level, AABB box, double x, double y, double z,
			CallbackInfoReturnable<Boolean> ci) {
		// Only the drill bypasses this check; the helicopter, engineer arms and miner modes keep
		// vanilla behaviour.
		if (TunnelDrillRuntime.active(f_9743_)) {
			ci.setReturnValue(false);
		}
	}

	@Inject(method = "handleMovePlayer", at = @At("HEAD"), cancellable = true)
	private void akashic$tunnelBounds(ServerboundMovePlayerPacket packet, CallbackInfo ci) {
		// When this is false, neither bounds check runs and the packet proceeds normally.
		if (!f_9743_.f_8924_.m_18695_()) return;
		// The helicopter check comes first, and a rejected helicopter move returns before the
		// drill check. Each coordinate reader is given the player's current coordinate as its
		// fallback.
		if (FutureHelicopterTransport.pilot(f_9743_) && !FutureHelicopterTransport.packetAllowed(f_9743_,
				new Vec3(packet.m_134129_(f_9743_.m_20185_()), packet.m_134140_(f_9743_.m_20186_()),
						packet.m_134146_(f_9743_.m_20189_())))) {
			// The player's current position and both rotation values are handed to m_9774_, and
			// handling is cancelled, so the rejected target is never applied.
			f_9743_.f_8906_.m_9774_(f_9743_.m_20185_(), f_9743_.m_20186_(), f_9743_.m_20189_(),
					f_9743_.m_146908_(), f_9743_.m_146909_());
			ci.cancel();
			return;
		}
		if (!TunnelDrillRuntime.active(f_9743_)) return;
		Vec3 target = new Vec3(packet.m_134129_(f_9743_.m_20185_()), packet.m_134140_(f_9743_.m_20186_()),
				packet.m_134146_(f_9743_.m_20189_()));
		// Uses the same target built from packet coordinates with current-position fallbacks.
		if (!TunnelDrillRuntime.allowed(f_9743_, target)) {
			f_9743_.f_8906_.m_9774_(f_9743_.m_20185_(), f_9743_.m_20186_(), f_9743_.m_20189_(),
					f_9743_.m_146908_(), f_9743_.m_146909_());
			ci.cancel();
		}
	}

	/**
	 * If the HEAD hook cancelled, the method returns early and this TAIL hook does not run for
	 * that packet.
	 */
	@Inject(method = "handleMovePlayer", at = @At("TAIL"))
	private void akashic$tunnelNotFloating(ServerboundMovePlayerPacket packet, CallbackInfo ci) {
		boolean airborne = TunnelDrillRuntime.active(f_9743_) || FutureHelicopterTransport.pilot(f_9743_)
				|| EngineerArmsRuntime.supported(f_9743_) || MinerRuntime.spinning(f_9743_);
		if (!airborne) return;

		// Repeated after handling because handleMovePlayer may have changed these fields while
		// processing the packet.
		f_9736_ = false;
		f_9737_ = 0;
		f_9743_.f_19789_ = 0.0F;
		// Applied only for engineer-arm support, not for the other three modes.
		if (EngineerArmsRuntime.supported(f_9743_)) f_9743_.m_6853_(true);
	}
}
