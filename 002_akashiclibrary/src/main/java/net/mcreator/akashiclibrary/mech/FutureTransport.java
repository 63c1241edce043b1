/*
 * Sends crew-transport calls to the drill, helicopter and submarine classes by asking each whether
 * it is active. The order of checks differs by method: seat and update try the drill, then the
 * helicopter, then the submarine, while dismount checks flightMode first and matches the drill by
 * isForm. A mech that passes more than one test follows the first match. riding, sealed and
 * cameraForm let passengers and cameras ask how to treat the craft they are in.
 */
package net.mcreator.akashiclibrary.mech;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/**
 * The crew-carrying forms in one place: helicopter (and the airship it hands over to), submarine
 * and drill. Each call is passed to the form that is active.
 */
public final class FutureTransport {
	public static final int CAPACITY = 4;

	private FutureTransport() {}

	public static boolean active(SteamMechEntity m) {
		return m != null && (FutureHelicopterTransport.active(m) || FutureSubmarineTransport.active(m) || FutureDrillTransport.active(m));
	}

	/**
	 * Other living, non-spectating, untransformed players may ride while seats are free; the owner
	 * flies the craft instead of sitting in it. A helicopter or airship seat table holds four.
	 */
	public static boolean canBoard(SteamMechEntity m, Entity passenger) {
		// The submarine keeps its own boarding rules, so the shared CAPACITY check below never
		// applies to it.
		if (FutureSubmarineTransport.active(m)) return FutureSubmarineTransport.canBoard(m, passenger);
		// CAPACITY is checked against the current passenger list, so a fifth rider is refused once
		// four are aboard. A player already aboard is refused again, and so is the owner.
		return active(m) && passenger instanceof Player p && p.m_6084_() && !p.m_5833_()
			&& !p.m_20148_().equals(m.m_21805_()) && !SteamMechRuntime.transformed(p)
			&& !m.m_20197_().contains(p) && m.m_20197_().size() < CAPACITY;
	}

	public static Vec3 seat(SteamMechEntity m, Entity passenger) {
		if (FutureDrillTransport.active(m)) return FutureDrillTransport.seat(m, passenger);
		if (FutureHelicopterTransport.active(m)) return FutureHelicopterTransport.seat(m, passenger);
		if (FutureSubmarineTransport.active(m)) return FutureSubmarineTransport.seat(m, passenger);
		// With no active form, the mech's own position is returned.
		return m.m_20182_();
	}

	/** Flight forms use the parachute exit, the drill form its safe spot search, the submarine its hull ring. */
	public static Vec3 dismount(SteamMechEntity m, LivingEntity passenger) {
		// Flight mode comes first. The drill is matched by isForm rather than active, so the
		// drill's own dismount is used even when its active test fails.
		if (m.flightMode()) return FutureHelicopterTransport.dismount(m, passenger);
		if (FutureDrillTransport.isForm(m)) return FutureDrillTransport.dismount(m, passenger);
		if (FutureSubmarineTransport.active(m)) return FutureSubmarineTransport.dismount(m, passenger);
		// With no matching form, the passenger leaves from where it already is.
		return passenger.m_20182_();
	}

	/** Runs every tick for every mech; only an active form moves its hull box and riders. */
	public static void update(SteamMechEntity m) {
		// Only one form updates per tick, in drill, helicopter, submarine order.
		if (FutureDrillTransport.active(m)) FutureDrillTransport.update(m);
		else if (FutureHelicopterTransport.active(m)) FutureHelicopterTransport.update(m);
		else if (FutureSubmarineTransport.active(m)) FutureSubmarineTransport.update(m);
	}

	/** The active transport this entity sits in as a passenger, or null. */
	public static SteamMechEntity riding(Entity e) {
		// Only a direct vehicle counts; the entity must be a passenger of the active mech itself.
		return e != null && e.m_20202_() instanceof SteamMechEntity m && active(m) ? m : null;
	}

	/** The submarine and the drill close their hull; the flying craft are open. Null is not sealed. */
	public static boolean sealed(SteamMechEntity m) {
		return m != null && (FutureSubmarineTransport.active(m) || FutureDrillTransport.active(m));
	}

	/** The transport a camera entity rides, else its own active transport form, else null. */
	public static SteamMechEntity cameraForm(Entity e) {
		SteamMechEntity ridden = riding(e);
		if (ridden != null) return ridden;
		// Falls back to the entity's own SteamMechRuntime form, so a pilot who is not a passenger
		// still gets the transport view while that form is active.
		return SteamMechRuntime.form(e) instanceof SteamMechEntity m && active(m) ? m : null;
	}
}
