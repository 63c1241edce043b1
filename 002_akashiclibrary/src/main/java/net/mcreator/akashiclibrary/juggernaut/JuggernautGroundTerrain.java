/*
 * Finds the block tops that a ground wave can lift around an impact. cells scans a square around
 * the center, keeps the columns inside the radius, finds a surface block near the center's height
 * in each column and keeps it only if a collider ray from the center reaches it. Results keep the
 * scan order, x first and then z.
 */
package net.mcreator.akashiclibrary.juggernaut;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public final class JuggernautGroundTerrain {
	public static BlockPos surface(Level level, int x, int base, int z) {
		// The three heights are tried from one above the base down to one below, and the first
		// block that passes is returned; a failed level check at any height ends the column with
		// null instead of trying lower.
		for (int dy : new int[]{1, 0, -1}) {
			BlockPos pos = new BlockPos(x, base + dy, z);
			if (!level.m_46805_(pos))
				return null;
			BlockState state = level.m_8055_(pos);
			if (!state.m_155947_() && state.m_60819_().m_76178_() && state.m_60838_(level, pos)
					&& level.m_8055_(pos.m_7494_()).m_60812_(level, pos.m_7494_()).m_83281_())
				return pos;
		}
		return null;
	}

	public static boolean clear(Level level, Vec3 from, Vec3 to, Entity context) {
		return level.m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, context))
				.m_6662_() == HitResult.Type.MISS;
	}

	public static Map<BlockPos, BlockState> cells(Level level, Vec3 center, float radius, Entity context) {
		var out = new LinkedHashMap<BlockPos, BlockState>();
		// The small offset makes a center resting exactly on a block top pick the block beneath,
		// for example y 64.0 gives 63.95 and so base 63.
		int base = (int) Math.floor(center.f_82480_ - 0.05);
		for (int x = (int) Math.floor(center.f_82479_ - radius); x <= (int) Math.ceil(center.f_82479_ + radius); x++)
			for (int z = (int) Math.floor(center.f_82481_ - radius); z <= (int) Math.ceil(center.f_82481_ + radius); z++) {
				// The loops cover the bounding square, and this test on block-center distance
				// trims it to a disk.
				if (Math.hypot(x + .5 - center.f_82479_, z + .5 - center.f_82481_) > radius)
					continue;
				BlockPos pos = surface(level, x, base, z);
				// The ray runs from 0.75 above the center to 0.75 above the found block's top, so
				// a wall between them drops that cell.
				if (pos != null && clear(level, center.m_82520_(0, .75, 0), new Vec3(x + .5, pos.m_123342_() + 1.75, z + .5), context))
					out.put(pos, level.m_8055_(pos));
			}
		return out;
	}

	private JuggernautGroundTerrain() {
	}
}
