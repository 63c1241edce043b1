/*
 * The static inside flag remembers the previous tick. Collision is restored once, on the exit
 * tick, and f_19794_ is left alone on later ticks.
 */
package net.mcreator.akashiclibrary.client.mech;

import net.mcreator.akashiclibrary.mech.TunnelDrillRuntime;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;

/**
 * While the local pilot drives the drill inside terrain, the client must not push the body out
 * of the blocks it is tunnelling through: the player is made non-colliding for that time and
 * given back its collision when it leaves drill mode or reaches open space.
 */
public final class TunnelTerrainVision {
	private static boolean inside;

	private TunnelTerrainVision() {}

	public static void tick() {
		LocalPlayer player = Minecraft.m_91087_().f_91074_;
		boolean now = player != null && TunnelDrillRuntime.viewActive(player) && !TunnelDrillRuntime.clear(player);
		// Collision is restored only on leaving; if the player is null on that tick, only the flag
		// is reset.
		if (now) player.f_19794_ = true;
		else if (inside && player != null) player.f_19794_ = false;
		inside = now;
	}
}
