/*
 * Drives the drill form: travel replaces vanilla movement with straight moves along the view,
 * vetted by allowed, while remember, finished and recover manage one recovery point per player in
 * persistent data. remember should run while the pilot is in the open so that recover, run when
 * the form ends, has a clear spot to return to. active is the shared gate for travel, exitAllowed
 * and viewActive.
 */
package net.mcreator.akashiclibrary.mech;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * The tunnel drill form (tier 2 and up): the pilot drives through terrain along the view, may
 * leave the form only outside walls, and is put back on the last open spot if the form ends
 * inside rock.
 */
public final class TunnelDrillRuntime {
	/** Blocks per tick along the view at full forward input. */
	public static final double SPEED = 0.3D;
	private static final String SAFE = "akashic_tunnel_safe";

	private TunnelDrillRuntime() {}

	public static boolean active(Player p) {
		return p != null && p.m_6084_() && SteamMechRuntime.form(p) instanceof SteamMechEntity m && m.m_6084_()
			&& m.isTransformation() && m.tunnelMode();
	}

	/** The player's body touches no solid block (a face merely touching does not count). */
	public static boolean clear(Player p) {
		return p.m_9236_().m_45756_(p, p.m_20191_().m_82406_(0.001D));
	}

	/** The drill form can be left, or the transformation ended, only outside walls. */
	public static boolean exitAllowed(Player p) {
		return !active(p) || clear(p);
	}

	/**
	 * A drill position must be finite, loaded, inside the world border, one block within the
	 * build limits, and its body box must hold no unbreakable block (negative hardness).
	 */
	public static boolean allowed(Player p, Vec3 pos) {
		if (!Double.isFinite(pos.m_82556_())) return false;
		Level level = p.m_9236_();
		// Moves the player's current box by the offset to pos, so the test uses the real body size
		// at the new spot, shrunk the same way as in clear.
		AABB box = p.m_20191_().m_82386_(pos.f_82479_ - p.m_20185_(), pos.f_82480_ - p.m_20186_(), pos.f_82481_ - p.m_20189_()).m_82406_(0.001D);
		// With a lower build limit L, the box bottom must be at L + 1 or higher.
		if (box.f_82289_ < level.m_141937_() + 1 || box.f_82292_ > level.m_151558_() - 1 || !level.m_6857_().m_61935_(box)) return false;
		// Flooring both corners covers every cell the box overlaps: x from 10.7 to 11.3 checks
		// columns 10 and 11.
		for (int x = Mth.m_14107_(box.f_82288_); x <= Mth.m_14107_(box.f_82291_); x++)
			for (int y = Mth.m_14107_(box.f_82289_); y <= Mth.m_14107_(box.f_82292_); y++)
				for (int z = Mth.m_14107_(box.f_82290_); z <= Mth.m_14107_(box.f_82293_); z++) {
					BlockPos at = new BlockPos(x, y, z);
					// One unloaded cell refuses the whole move, so the drill halts at the edge of
					// loaded terrain.
					if (!level.m_46805_(at)) return false;
					// Air is skipped without reading hardness. Every other block is refused only
					// for negative hardness, and this check only reads blocks.
					if (!level.m_8055_(at).m_60795_() && level.m_8055_(at).m_60800_(level, at) < 0.0F) return false;
				}
		return true;
	}

	/** Stores the current spot as the recovery point while the body is in the open (server only). */
	public static void remember(Player p) {
		// Nothing is stored on the client or while inside terrain, so a stored point was always a
		// clear spot.
		if (p.m_9236_().f_46443_ || !clear(p)) return;
		CompoundTag spot = new CompoundTag();
		spot.m_128347_("x", p.m_20185_());
		spot.m_128347_("y", p.m_20186_());
		spot.m_128347_("z", p.m_20189_());
		// The dimension is kept as text so recover can compare it with the current one.
		spot.m_128359_("dim", p.m_9236_().m_46472_().m_135782_().toString());
		// Overwrites any earlier point, so only the latest clear spot is kept.
		p.getPersistentData().m_128365_(SAFE, spot);
	}

	/** Leaving the drill form normally (outside walls) drops the recovery point. */
	public static void finished(Player p) {
		p.getPersistentData().m_128473_(SAFE);
	}

	/**
	 * When the form ends with the body inside terrain, the pilot goes back to the recovery point
	 * in the same dimension. The point is dropped either way.
	 */
	public static void recover(ServerPlayer p) {
		CompoundTag data = p.getPersistentData();
		if (!data.m_128441_(SAFE)) return;
		CompoundTag spot = data.m_128469_(SAFE);
		// Removed before the checks, so one failed or skipped recovery is not retried.
		data.m_128473_(SAFE);
		// No teleport when the pilot is already clear or in another dimension, where the stored
		// coordinates would point elsewhere.
		if (clear(p) || !p.m_9236_().m_46472_().m_135782_().toString().equals(spot.m_128461_("dim"))) return;
		p.m_6021_(spot.m_128459_("x"), spot.m_128459_("y"), spot.m_128459_("z"));
		p.m_20256_(Vec3.f_82478_);
		p.f_19789_ = 0.0F;
	}

	/**
	 * Replaces vanilla travel in drill mode: forward input moves the pilot along the full view
	 * direction (pitch included) straight through blocks; a step into a refused position is not
	 * taken. Returns false outside drill mode so vanilla travel runs.
	 */
	public static boolean travel(Player p) {
		if (!active(p)) return false;
		float forward = SteamMechRuntime.forwardInput(p);
		// At full input (forward 1) the step is 0.3 blocks along the view, so looking straight
		// down moves 0.3 blocks down.
		Vec3 step = p.m_20154_().m_82490_(forward * SPEED);
		Vec3 next = p.m_20182_().m_82549_(step);
		// A squared length of 1e-6 or less (under 0.001 blocks) counts as no input and skips the
		// block scan.
		if (step.m_82556_() > 1.0E-6D && allowed(p, next)) {
			// Position is set directly instead of through a collision move, which is what lets the
			// pilot pass through blocks.
			p.m_146884_(next);
			p.m_20256_(step);
		} else p.m_20256_(Vec3.f_82478_);
		p.f_19789_ = 0.0F;
		// true tells the caller that vanilla travel must not run this tick.
		return true;
	}

	/** While drilling, the block-inside overlay is hidden. */
	public static boolean viewActive(Player p) {
		// Uses the same test as active, so the overlay is hidden exactly while drill mode is on.
		return active(p);
	}
}
