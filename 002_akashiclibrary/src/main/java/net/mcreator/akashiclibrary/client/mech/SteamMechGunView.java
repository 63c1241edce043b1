/*
 * One static stack is rebuilt by tick and read by presentedGun, mounted and nativeHud. Readers
 * between ticks see the choice made on the last tick.
 */
package net.mcreator.akashiclibrary.client.mech;

import com.tacz.guns.api.item.IGun;

import net.mcreator.akashiclibrary.mech.SteamMechEntity;
import net.mcreator.akashiclibrary.mech.SteamMechRuntime;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.item.ItemStack;

/**
 * The gun the local pilot's mech presents to TaCZ on the client: while mounted, the mixins hand
 * TaCZ this stack in place of the empty main hand, so its shooting, aiming, animation and HUD run
 * on the mech gun.
 */
public final class SteamMechGunView {
	private static ItemStack presented = ItemStack.f_41583_;

	private SteamMechGunView() {}

	/**
	 * Once a client tick. The gun is presented for a non-nuclear transformation in combat mode
	 * with the bay ready, a gun installed and an empty main hand. The same stack instance is kept
	 * while its contents do not change, so TaCZ's per-stack state is not reset every tick. Aiming
	 * changes nothing here: the aim state reaches the server by LibraryMechGunControlPayload.
	 */
	public static void tick(boolean aim) {
		LocalPlayer player = Minecraft.m_91087_().f_91074_;
		ItemStack next = ItemStack.f_41583_;
		// Every condition must hold on this tick. Losing any one of them, such as taking an item
		// into the main hand, clears the presented gun on the same tick.
		if (player != null && SteamMechRuntime.form(player) instanceof SteamMechEntity mech && mech.isTransformation()
				&& !mech.nuclearTier() && !mech.workMode() && mech.gunReady() && player.m_21205_().m_41619_()) {
			next = mech.installedGun();
		}
		// The comparison is made against the held stack, so an unchanged installed gun keeps
		// returning the same instance.
		if (next.m_41619_()) presented = ItemStack.f_41583_;
		else if (!ItemStack.m_41728_(presented, next)) presented = next.m_41777_();
	}

	public static ItemStack presentedGun() {
		return presented;
	}

	public static boolean mounted() {
		return !presented.m_41619_();
	}

	/** TaCZ's own ammo HUD is shown when the presented stack is a real gun. */
	public static boolean nativeHud() {
		// IGun.getIGunOrNull decides whether the stack is a TaCZ gun. A presented stack that is
		// not a gun still counts as mounted but gets no native HUD.
		return mounted() && IGun.getIGunOrNull(presented) != null;
	}
}
