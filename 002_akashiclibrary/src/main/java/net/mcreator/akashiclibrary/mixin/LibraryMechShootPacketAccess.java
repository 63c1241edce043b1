/*
 * Exposes the shoot packet's timestamp and charge progress, which the mech hand-shoot reroute
 * forwards to the mech gun attack.
 */
package net.mcreator.akashiclibrary.mixin;

import com.tacz.guns.network.message.ClientMessagePlayerShoot;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(value = ClientMessagePlayerShoot.class, remap = false)
public interface LibraryMechShootPacketAccess {
	@Accessor("timestamp")
	long akashic$shotTimestamp();

	@Accessor("chargeProgress")
	float akashic$chargeProgress();
}
