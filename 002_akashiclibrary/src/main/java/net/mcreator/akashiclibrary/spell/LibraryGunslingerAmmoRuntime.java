/*
 * Reports whether the gunslinger mana magazine is on for a player by reading a boolean stored
 * under KEY in their persistent data. Build eligibility is delegated to
 * LibraryFullBurstRuntime.eligible.
 */
package net.mcreator.akashiclibrary.spell;

import net.minecraft.world.entity.player.Player;

/**
 * The gunslinger's own mana magazine flag. It is set on the client from the profession sync and
 * cleared on the server when the shared mana magazine is turned on or the class is reset. Like
 * LibraryInfiniteAmmoRuntime, the server also requires the build (the gunslinger rule, which is
 * the full burst build); the client trusts the synced flag.
 */
public final class LibraryGunslingerAmmoRuntime {
	public static final String KEY = "akashic_gunslinger_infinite_ammo";

	private LibraryGunslingerAmmoRuntime() {
	}

	public static boolean eligible(Player p) {
		return LibraryFullBurstRuntime.eligible(p);
	}

	public static boolean active(Player p) {
		// A null player is never active. A missing key reads as false, so a player whose flag was
		// never stored counts as off.
		return p != null && (p.m_9236_().m_5776_() || eligible(p)) && p.getPersistentData().m_128471_(KEY);
	}
}
