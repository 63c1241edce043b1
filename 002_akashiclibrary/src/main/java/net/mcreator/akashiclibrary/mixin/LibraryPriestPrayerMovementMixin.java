/*
 * While PriestSeraphRuntime reports the connection's player as active, server-side movement
 * handling is suspended. Each tick clears two shadowed counters on the packet listener. Incoming
 * move packets only apply their yaw and pitch and are then cancelled, so positions sent by the
 * client are ignored.
 */
package net.mcreator.akashiclibrary.mixin;

import net.mcreator.akashiclibrary.priest.PriestSeraphRuntime;
import net.minecraft.network.protocol.game.ServerboundMovePlayerPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.util.Mth;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ServerGamePacketListenerImpl.class)
public abstract class LibraryPriestPrayerMovementMixin {
	@Shadow public ServerPlayer f_9743_;
	@Shadow private boolean f_9736_;
	@Shadow private int f_9737_;
	/**
	 * Runs at the start of every tick, so while the player is active f_9736_ stays false and
	 * f_9737_ stays 0.
	 */
	@Inject(method = "tick", at = @At("HEAD"))
	private void akashic$prayerFloating(CallbackInfo ci) { if (PriestSeraphRuntime.active(f_9743_)) { f_9736_ = false; f_9737_ = 0; } }
	@Inject(method = "handleMovePlayer", at = @At("HEAD"), cancellable = true)
	private void akashic$prayerMove(ServerboundMovePlayerPacket packet, CallbackInfo ci) {
		// Packets go to the normal handler unless m_18695_ is true on f_8924_ and the player is
		// active.
		if (!f_9743_.f_8924_.m_18695_() || !PriestSeraphRuntime.active(f_9743_)) return;
		float yaw = packet.m_134131_(f_9743_.m_146908_());
		float pitch = packet.m_134142_(f_9743_.m_146909_());
		// Non-finite rotations are dropped. Pitch is clamped to the range -90 to 90, so 120
		// becomes 90.
		if (Float.isFinite(yaw) && Float.isFinite(pitch)) {
			f_9743_.m_146922_(yaw);
			f_9743_.m_146926_(Mth.m_14036_(pitch, -90.0F, 90.0F));
		}
		// Cancelled in every active case, including rejected rotations, so the original handler
		// never sees these packets.
		ci.cancel();
	}
}
