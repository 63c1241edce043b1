/*
 * Holds the airship's geometry and flight rules: seats and a boarding box for riders, a cabin box
 * for collision and limits, a velocity blend for steering, and move and packetAllowed for applying
 * motion. The cabin is the shape they share. move clips the requested motion against it and then
 * tests the end point with allowed. packetAllowed applies the same two tests to a proposed
 * destination. update runs for the active craft, enlarging the mech's box and pinning each
 * passenger to its seat.
 */
package net.mcreator.akashiclibrary.mech;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * The steam airship (tiers 1 to 3 with a propeller module): a slow, buoyant four-seat craft. It
 * follows FutureHelicopterTransport, which hands airship craft to these rules.
 */
public final class SteamAirshipTransport {
	public static final double SEAT_EYE = 3.25;

	private SteamAirshipTransport() {}

	/** The future tier flies the helicopter instead. */
	public static boolean available(int tier) {
		return tier >= 1 && tier <= 3;
	}

	public static boolean active(SteamMechEntity m) {
		return m != null && m.m_6084_() && m.isTransformation() && m.airshipMode();
	}

	/**
	 * Four deck seats under the envelope: 0 and 1 on the left, 2 and 3 on the right, even seats
	 * forward. Riders face the way the craft faces.
	 */
	public static Vec3 seat(SteamMechEntity m, Entity p) {
		int seat = m.helicopterSeat(p);
		// helicopterSeat supplies the index. Any value outside 0..3 puts the rider at the mech's
		// position.
		if (seat < 0 || seat >= 4) return m.m_20182_();
		double right = seat < 2 ? -0.9 : 0.9;
		// Seat 2 is right and forward at (0.9, 3.25, 0.8), and seat 1 is left and aft at (-0.9,
		// 3.25, -1.2). The height is then lowered by the rider's own m_20192_ value.
		double forward = seat % 2 == 0 ? 0.8 : -1.2;
		return FutureHelicopterTransport.local(m.m_20182_(), right, SEAT_EYE, forward, m.m_146908_()).m_82520_(0, -p.m_20192_(), 0);
	}

	/** Box 14 blocks square and 7 high over the envelope; riders are seated and kept from fall damage. */
	public static void update(SteamMechEntity m) {
		if (!active(m)) return;
		// The box spans ±7 around the feet horizontally and 7 upward, so a mech at (0, 64, 0)
		// covers (-7, 64, -7) to (7, 71, 7).
		m.m_20011_(new AABB(m.m_20185_() - 7, m.m_20186_(), m.m_20189_() - 7, m.m_20185_() + 7, m.m_20186_() + 7, m.m_20189_() + 7));
		for (Entity passenger : m.m_20197_()) {
			passenger.m_146884_(seat(m, passenger));
			passenger.f_19789_ = 0;
		}
	}

	/** Boarding aims at the gondola: 5 blocks square, from 0.5 to 4.5 above the feet. */
	public static AABB boardingBox(SteamMechEntity m) {
		return new AABB(m.m_20185_() - 2.5, m.m_20186_() + 0.5, m.m_20189_() - 2.5, m.m_20185_() + 2.5, m.m_20186_() + 4.5, m.m_20189_() + 2.5);
	}

	/** The hull that must stay clear: 6 blocks square and 6 high, raised 0.02 off the floor. */
	public static AABB cabin(Vec3 pos) {
		return new AABB(pos.f_82479_ - 3.0, pos.f_82480_ + 0.02, pos.f_82481_ - 3.0, pos.f_82479_ + 3.0, pos.f_82480_ + 6.0, pos.f_82481_ + 3.0);
	}

	/** Same rules as the helicopter cabin: finite, inside the build limits and border, loaded, clear. */
	public static boolean allowed(Player p, Vec3 pos) {
		if (!Double.isFinite(pos.m_82556_())) return false;
		AABB box = cabin(pos);
		Level level = p.m_9236_();
		// The cabin must keep one block of margin from the level's lower and upper limits and must
		// lie inside the border.
		if (box.f_82289_ < level.m_141937_() + 1 || box.f_82292_ > level.m_151558_() - 1 || !level.m_6857_().m_61935_(box)) return false;
		// Only the four corners at foot height are tested for loading. A 6-block cabin spans at
		// most two 16-block chunks on each axis, so its corners reach every chunk it touches.
		for (double x : new double[]{box.f_82288_, box.f_82291_})
			for (double z : new double[]{box.f_82290_, box.f_82293_})
				if (!level.m_46805_(BlockPos.m_274561_(x, pos.f_82480_, z))) return false;
		return level.m_45756_(p, box.m_82406_(0.001));
	}

	/**
	 * Slower than the helicopter: target 0.45 horizontally and 0.25 vertically, closing 8% of the
	 * gap a call. With no lift input the target height speed is 0, so the airship floats.
	 */
	public static Vec3 velocity(Vec3 current, float yaw, boolean ascend, boolean descend, float forward, float strafe) {
		// The divisor never drops below 1, so only input longer than 1 is scaled down. Forward 1
		// with strafe 1 gives 0.45 / √2 ≈ 0.32 on each axis, while small inputs keep their size.
		double input = Math.max(1, Math.sqrt(forward * forward + strafe * strafe));
		// Holding ascend and descend together cancels to 0 vertical speed.
		Vec3 target = FutureHelicopterTransport.local(Vec3.f_82478_, strafe / input * 0.45, ((ascend ? 1 : 0) - (descend ? 1 : 0)) * 0.25,
				forward / input * 0.45, yaw);
		// Each call closes 8% of the gap. From rest, aiming for 0.45 forward, the first call gives
		// 0.036.
		Vec3 blended = current.m_82549_(target.m_82546_(current).m_82490_(0.08));
		// A result below the 0.000001 threshold snaps to zero so a slow drift does not linger.
		return blended.m_82556_() < 0.000001 ? Vec3.f_82478_ : blended;
	}

	/** Clips the move against the cabin; a result outside the allowed area stops the craft. */
	public static void move(Player p, Vec3 requested) {
		AABB box = cabin(p.m_20182_());
		Level level = p.m_9236_();
		Vec3 actual = Entity.m_198894_(p, requested, box, level, level.m_183134_(p, box.m_82369_(requested)));
		// A clipped move whose end point fails allowed is cancelled outright rather than
		// shortened.
		if (!allowed(p, p.m_20182_().m_82549_(actual))) actual = Vec3.f_82478_;
		p.m_20256_(actual);
		p.m_6478_(MoverType.SELF, actual);
		p.f_19789_ = 0;
		// Any axis that the clip changed by more than 0.0001 has its motion zeroed, so hitting a
		// ceiling stops the climb but keeps forward speed.
		p.m_20334_(Math.abs(actual.f_82479_ - requested.f_82479_) > 0.0001 ? 0 : actual.f_82479_,
				Math.abs(actual.f_82480_ - requested.f_82480_) > 0.0001 ? 0 : actual.f_82480_,
				Math.abs(actual.f_82481_ - requested.f_82481_) > 0.0001 ? 0 : actual.f_82481_);
	}

	public static boolean packetAllowed(Player p, Vec3 destination) {
		// A destination passes only if its cabin passes allowed and collision would not shorten
		// the straight move to it, within a 0.000001 tolerance.
		if (!allowed(p, destination)) return false;
		Vec3 delta = destination.m_82546_(p.m_20182_());
		AABB box = cabin(p.m_20182_());
		Vec3 constrained = Entity.m_198894_(p, delta, box, p.m_9236_(), p.m_9236_().m_183134_(p, box.m_82369_(delta)));
		return constrained.m_82557_(delta) < 0.000001;
	}

	/** The pilot's view sits on the bridge, 4.2 up and 1.5 aft, turning with the craft. */
	public static Vec3 camera(SteamMechEntity m, float partialTick) {
		// The yaw is blended between f_20884_ and f_20883_ by partialTick, so the view turns
		// smoothly between ticks.
		return FutureHelicopterTransport.local(m.m_20318_(partialTick), 0.0, 4.2, -1.5,
				Mth.m_14189_(partialTick, m.f_20884_, m.f_20883_));
	}
}
