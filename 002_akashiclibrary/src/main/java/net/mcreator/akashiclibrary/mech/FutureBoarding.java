/*
 * Finds the boardable SteamMechEntity that the player's look ray hits first within REACH and
 * before any block. Each mech is tested against a hull box chosen by its current transport mode.
 * target filters the player and nearby mechs, clips the ray against blocks for a wall distance,
 * and keeps the mech with the smallest squared hit distance. board repeats that choice and mounts
 * only when the result matches the requested id.
 */
package net.mcreator.akashiclibrary.mech;

import java.util.Optional;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/** Picks the boardable vehicle a player is looking at, using each transport's hull bounds. */
public final class FutureBoarding {
	/** Boarding range; boarding still requires a clear ray. */
	public static final double REACH = 4.5D;
	private FutureBoarding() {}
	/**
	 * The 3.6 by 7.6 hull is enclosed in an axis-aligned box. At yaw 0 the half-widths are 1.8 on
	 * x and 3.8 on z, and at yaw 90 they swap. At yaw 45 both are about 3.96. Height is 3.
	 */
	public static AABB submarineBox(Vec3 at, float yaw) {
		double r = Math.toRadians(yaw);
		double dx = Math.abs(Math.cos(r))*1.8D + Math.abs(Math.sin(r))*3.8D;
		double dz = Math.abs(Math.cos(r))*3.8D + Math.abs(Math.sin(r))*1.8D;
		return new AABB(at.f_82479_-dx, at.f_82480_, at.f_82481_-dz, at.f_82479_+dx, at.f_82480_+3.0D, at.f_82481_+dz);
	}
	public static AABB boardingBox(SteamMechEntity m) {
		if (m.airshipMode()) return SteamAirshipTransport.boardingBox(m);
		if (FutureDrillTransport.active(m)) return FutureDrillTransport.bounds(m, m.m_20182_());
		if (FutureSubmarineTransport.active(m)) return submarineBox(m.m_20182_(), m.m_146908_());
		return new AABB(m.m_20185_()-2.0D, m.m_20186_()+0.5D, m.m_20189_()-2.0D,
			m.m_20185_()+2.0D, m.m_20186_()+3.5D, m.m_20189_()+2.0D);
	}
	/** Squared distance from the eye to the box along the ray, or infinity when past reach or behind a wall. */
	public static double distance(Vec3 eye, Vec3 end, AABB box, double wall) {
		// A box that already contains the eye counts as hit at distance 0.
		Optional<Vec3> hit = box.m_82390_(eye) ? Optional.of(eye) : box.m_82371_(eye, end);
		if (hit.isEmpty()) return Double.POSITIVE_INFINITY;
		double d = eye.m_82557_(hit.get());
		return Double.isFinite(d) && d <= REACH*REACH && d < wall ? d : Double.POSITIVE_INFINITY;
	}
	public static SteamMechEntity target(Player player) {
		if (player != null && player.m_21205_().m_41619_()
			&& !player.m_20159_() && !SteamMechRuntime.transformed(player) && player.m_6084_() && !player.m_5833_()) {
			Vec3 eye = player.m_146892_(), end = eye.m_82549_(player.m_20154_().m_82490_(REACH));
			BlockHitResult wall = player.m_9236_().m_45547_(new ClipContext(eye, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
			// With no block in the way, the cutoff sits just above REACH squared (20.25), so any
			// in-reach hit can win.
			double better = wall.m_6662_() == HitResult.Type.MISS ? 20.250001D : eye.m_82557_(wall.m_82450_());
			SteamMechEntity best = null;
			for (SteamMechEntity m : player.m_9236_().m_6443_(SteamMechEntity.class, player.m_20191_().m_82400_(13.0D), FutureTransport::active))
				if (!FutureTransport.canBoard(m, player)) continue;
				else {
				// The current best distance is passed as the wall limit, so a later mech must be
				// strictly closer to replace it.
				double d = distance(eye, end, boardingBox(m), better);
				if (Double.isFinite(d) && d < better) {
					better = d;
					best = m;
				}
				}
			return best;
		}
		return null;
	}
	public static boolean board(ServerPlayer player, int requestedId) {
		SteamMechEntity m = target(player);
		// Mounting happens only when the server's own pick has exactly the requested id.
		return m != null && m.m_19879_() == requestedId && player.m_20329_(m);
	}
}
