/*
 * Filters inventory packets on the server for a player whose juggernaut or gunslinger runtime is
 * active, or whose fixer gun is mounted. For such a player, drop, drop-all and offhand-swap
 * actions are refused. A change of hotbar slot is refused and the client is sent its current slot
 * back. Container clicks first stop the juggernaut runtime, or restore the fixer gun, and are then
 * refused.
 */
package net.mcreator.akashiclibrary.mixin;

import net.mcreator.akashiclibrary.fixer.FixerNativeGun;
import net.mcreator.akashiclibrary.fixer.FixerRuntime;
import net.mcreator.akashiclibrary.gunslinger.GunslingerRuntime;
import net.mcreator.akashiclibrary.juggernaut.JuggernautRuntime;
import net.minecraft.network.protocol.PacketUtils;
import net.minecraft.network.protocol.game.ClientboundSetCarriedItemPacket;
import net.minecraft.network.protocol.game.ServerboundContainerClickPacket;
import net.minecraft.network.protocol.game.ServerboundPlayerActionPacket;
import net.minecraft.network.protocol.game.ServerboundSetCarriedItemPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ServerGamePacketListenerImpl.class)
public abstract class LibraryGunslingerInventoryGuardMixin {
	@Shadow
	public ServerPlayer f_9743_;

	@Inject(method = "handlePlayerAction", at = @At("HEAD"), cancellable = true)
	private void gunslinger$protect(ServerboundPlayerActionPacket packet, CallbackInfo ci) {
		// Every handler passes the packet through PacketUtils.m_131359_ with the player's level
		// before it reads any runtime state.
		PacketUtils.m_131359_(packet, (ServerGamePacketListenerImpl) (Object) this, f_9743_.m_284548_());
		if (!JuggernautRuntime.active(f_9743_) && !GunslingerRuntime.active(f_9743_) && !FixerNativeGun.mounted(f_9743_))
			return;
		switch (packet.m_134285_()) {
			// All other action types, such as digging, fall through to the vanilla handler.
			case DROP_ITEM, DROP_ALL_ITEMS, SWAP_ITEM_WITH_OFFHAND -> ci.cancel();
			default -> {
			}
		}
	}

	@Inject(method = "handleSetCarriedItem", at = @At("HEAD"), cancellable = true)
	private void gunslinger$selection(ServerboundSetCarriedItemPacket packet, CallbackInfo ci) {
		PacketUtils.m_131359_(packet, (ServerGamePacketListenerImpl) (Object) this, f_9743_.m_284548_());
		// Only a change to a different slot is refused; a packet naming the slot already held in
		// f_35977_ passes through.
		if ((JuggernautRuntime.active(f_9743_) || GunslingerRuntime.active(f_9743_) || FixerNativeGun.mounted(f_9743_)) && packet.m_134498_() != f_9743_.m_150109_().f_35977_) {
			// Sends the server's slot f_35977_ back through f_8906_, so the client's selection
			// matches the server's again.
			f_9743_.f_8906_.m_9829_(new ClientboundSetCarriedItemPacket(f_9743_.m_150109_().f_35977_));
			ci.cancel();
		}
	}

	@Inject(method = "handleContainerClick", at = @At("HEAD"), cancellable = true)
	private void fixer$inventory(ServerboundContainerClickPacket packet, CallbackInfo ci) {
		PacketUtils.m_131359_(packet, (ServerGamePacketListenerImpl) (Object) this, f_9743_.m_284548_());
		// The juggernaut case is checked first. When it is active, the runtime is stopped and the
		// click refused, and the fixer branch is never reached.
		if (JuggernautRuntime.active(f_9743_)) {
			JuggernautRuntime.stop(f_9743_);
			// Both refusing branches call m_182423_ on the menu f_36096_ before cancelling.
			f_9743_.f_36096_.m_182423_();
			ci.cancel();
			return;
		}
		if (!FixerNativeGun.mounted(f_9743_))
			return;
		// The gun is restored and its stance reset to 0 before save and sync, so the stored copy
		// and the client copy both carry stance 0.
		FixerNativeGun.restore(f_9743_);
		FixerRuntime.state(f_9743_).stance = 0;
		FixerRuntime.save(f_9743_);
		FixerRuntime.sync(f_9743_);
		f_9743_.f_36096_.m_182423_();
		ci.cancel();
	}
}
