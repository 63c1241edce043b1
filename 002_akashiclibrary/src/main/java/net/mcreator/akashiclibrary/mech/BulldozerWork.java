/*
 * Clears and fills terrain ahead of a ridden mech in bulldozer mode, one pulse at a time, with a
 * cap on block changes per pulse. pulse checks the rider and the mech, first continues any pending
 * tree-felling job, then walks a grid of columns ahead, cutting up to CUT_HEIGHT blocks above the
 * floor level and filling empty columns from the selected cargo stack. Tree jobs are kept per mech
 * in a weak map, so a trunk found in one pulse keeps being cut over later pulses until its queue
 * empties, the rider moves away or reset drops it. cut and fill both pass through permitted and
 * the Forge break or place event before a block changes.
 */
package net.mcreator.akashiclibrary.mech;

import java.util.ArrayDeque;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.FallingBlock;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.common.util.BlockSnapshot;
import net.minecraftforge.event.ForgeEventFactory;

public final class BulldozerWork {
	private BulldozerWork() {}

	public static final int CUT_HEIGHT = 3, FILL_DEPTH = 8, INTERVAL = 4;

	/**
	 * leafDistance is 0 for logs and counts steps away from the last cut log for leaves, which
	 * caps how far the search spreads through a canopy.
	 */
	private record TreeNode(BlockPos pos, int leafDistance) {}

	/**
	 * Breadth-first queue for one tree being felled; seen keeps each position from being queued
	 * twice, so the search ends even in large connected canopies.
	 */
	private static final class TreeJob {
		final BlockPos root;
		final int floor;
		final ArrayDeque<TreeNode> nodes = new ArrayDeque<>();
		final Set<BlockPos> seen = new HashSet<>();
		long last;

		TreeJob(BlockPos root, int floor, long time) {
			this.root = root.m_7949_();
			this.floor = floor;
			last = time;
			add(root, 0);
		}

		void add(BlockPos pos, int leafDistance) {
			// Bounds keep the search near the tree: at most 32,768 seen positions, within 20
			// blocks of the root on both horizontal axes, and strictly above floor up to floor +
			// 128; for a floor of 64, heights 65 to 192 are accepted.
			if (seen.size() >= 32_768 || Math.abs(pos.m_123341_() - root.m_123341_()) > 20
					|| Math.abs(pos.m_123343_() - root.m_123343_()) > 20 || pos.m_123342_() <= floor
					|| pos.m_123342_() > floor + 128)
				return;
			if (seen.add(pos))
				nodes.add(new TreeNode(pos.m_7949_(), leafDistance));
		}
	}

	/**
	 * One job per mech at most; weak keys let a job go away with its mech even if reset is never
	 * called.
	 */
	private static final Map<SteamMechEntity, TreeJob> TREES = new WeakHashMap<>();

	public static void reset(SteamMechEntity mech) {
		TREES.remove(mech);
	}

	/**
	 * Besides the player-state checks, the block directly below the player must report a sturdy
	 * upward face.
	 */
	public static boolean groundLevel(ServerPlayer p) {
		return p.m_20096_() && !p.m_20069_() && !p.m_20077_()
				&& p.m_284548_().m_8055_(p.m_20183_().m_7495_())
						.m_60783_(p.m_9236_(), p.m_20183_().m_7495_(), Direction.UP);
	}

	/**
	 * Gate for every block the bulldozer touches; a false result makes that one position be
	 * skipped rather than ending the pulse.
	 */
	private static boolean permitted(ServerPlayer p, BlockPos pos) {
		return p.m_150110_().f_35938_ && !p.m_5833_() && p.m_284548_().m_46739_(pos)
				&& p.m_284548_().m_46805_(pos)
				&& p.m_9236_().m_6857_().m_61937_(pos) && p.m_284548_().m_7966_(p, pos)
				&& !p.m_36187_(p.m_9236_(), pos, p.f_8941_.m_9290_());
	}

	/**
	 * Air, liquids and the two named blocks are never cut; replaceable is the matching set that
	 * fill may overwrite, air and liquids only.
	 */
	public static boolean terrain(BlockState state) {
		return !state.m_60795_() && !state.m_60713_(Blocks.f_50752_) && !state.m_60713_(Blocks.f_50080_)
				&& !(state.m_60734_() instanceof LiquidBlock);
	}

	public static boolean replaceable(BlockState state) {
		return state.m_60795_() || state.m_60734_() instanceof LiquidBlock;
	}

	/**
	 * Size 3 gives 6 changes per pulse; size 1 gives 0, so pulse returns at its first budget check
	 * without changing anything.
	 */
	public static int budget(int size) {
		return size * 3 - 3;
	}

	private static boolean leaf(BlockState state) {
		return state.m_204336_(BlockTags.f_13035_)
				&& (!state.m_61138_(BlockStateProperties.f_61447_) || !state.m_61143_(BlockStateProperties.f_61447_));
	}

	/**
	 * Returns the number of blocks cut, at most budget; the job is dropped when the player is more
	 * than 28 blocks from the root on either horizontal axis or when its queue runs out.
	 */
	private static int drainTree(ServerPlayer p, SteamMechEntity mech, BulldozerCargo cargo, int budget) {
		TreeJob job = TREES.get(mech);
		if (job == null)
			return 0;
		long now = p.m_9236_().m_46467_();
		if (Math.abs(p.m_20185_() - job.root.m_123341_()) > 28 || Math.abs(p.m_20189_() - job.root.m_123343_()) > 28) {
			TREES.remove(mech);
			return 0;
		}
		job.last = now;
		int changes = 0, scanned = 0;
		// scanned also counts skipped nodes, so at most 256 nodes are looked at per call even if
		// most cannot be cut; whatever is left stays queued for the next pulse.
		while (!job.nodes.isEmpty() && changes < budget && scanned++ < 256) {
			TreeNode node = job.nodes.removeFirst();
			BlockPos pos = node.pos;
			if (!permitted(p, pos))
				continue;
			BlockState state = p.m_9236_().m_8055_(pos);
			boolean log = state.m_204336_(BlockTags.f_13106_);
			// Only a block that was actually cut spreads the search, so neighbours of a refused
			// block are never queued through it.
			if ((!log && !leaf(state)) || !cut(p, pos, state, cargo))
				continue;
			changes++;
			for (int x = -1; x <= 1; x++)
			for (int y = -1; y <= 1; y++)
			for (int z = -1; z <= 1; z++) {
				if (x == 0 && y == 0 && z == 0)
					continue;
				BlockPos next = pos.m_7918_(x, y, z);
				if (!permitted(p, next))
					continue;
				BlockState adjacent = p.m_9236_().m_8055_(next);
				// A cut log queues neighbouring logs at distance 0 and leaves at distance 1; a
				// leaf queues only leaves, and only while its own distance is below 6, so a leaf
				// at 5 queues leaves at 6, which queue nothing.
				if (log && adjacent.m_204336_(BlockTags.f_13106_))
					job.add(next, 0);
				else if (leaf(adjacent) && (log || node.leafDistance < 6))
					job.add(next, log ? 1 : node.leafDistance + 1);
			}
		}
		if (job.nodes.isEmpty())
			TREES.remove(mech);
		return changes;
	}

	/**
	 * Returns the number of blocks changed this pulse; besides the ownership and mode checks, the
	 * player must be on the ground with height within 1.25 of floor + 1.
	 */
	public static int pulse(ServerPlayer p, SteamMechEntity mech) {
		if (!mech.bulldozerMode() || !mech.m_6084_() || SteamMechRuntime.form(p) != mech
				|| !p.m_20148_().equals(mech.m_21805_()) || !p.m_6084_() || p.m_5833_()
				|| !SteamMechRuntime.eligible(p) || p.f_36096_ != p.f_36095_ || !p.m_150110_().f_35938_)
			return 0;
		int floor = mech.bulldozerLevel(), size = mech.bulldozerSize(), budget = budget(size);
		if (Math.abs(p.m_20186_() - (floor + 1.0)) > 1.25 || !p.m_20096_())
			return 0;
		ServerLevel level = p.m_284548_();
		Direction direction = p.m_6350_(), right = direction.m_122427_();
		// Columns run 1 to size blocks ahead and from -size/2 to size/2 sideways; with size 3 that
		// is 3 rows of 3 columns, with size 4 it is 4 rows of 5 columns because of integer
		// division.
		BlockPos base = BlockPos.m_274561_(p.m_20185_(), floor, p.m_20189_());
		BulldozerCargo cargo = new BulldozerCargo(p);
		int changed = drainTree(p, mech, cargo, budget);
		boolean missing = false, deep = false, gravity = false;
		// A tree that used the whole budget leaves terrain untouched this pulse.
		if (changed == budget)
			return changed;
		for (int distance = 1; distance <= size; distance++)
		for (int offset = -size / 2; offset <= size / 2; offset++) {
			BlockPos column = base.m_5484_(direction, distance).m_5484_(right, offset);
			// A log found here starts a tree job only if none exists; otherwise the existing job
			// is drained further with the budget that remains.
			for (int dy = CUT_HEIGHT; dy >= 1; dy--) {
				BlockPos pos = column.m_6630_(dy);
				if (!permitted(p, pos))
					continue;
				BlockState state = level.m_8055_(pos);
				if (state.m_204336_(BlockTags.f_13106_)) {
					if (!TREES.containsKey(mech))
						TREES.put(mech, new TreeJob(pos, floor, level.m_46467_()));
					changed += drainTree(p, mech, cargo, budget - changed);
				} else if (terrain(state) && cut(p, pos, state, cargo))
					changed++;
				if (changed == budget)
					return changed;
			}
			// Filling happens only when the block at floor level itself is empty or liquid.
			if (!permitted(p, column) || !replaceable(level.m_8055_(column)))
				continue;
			// Bridge mode fills only the column itself; otherwise fill down to solid ground within FILL_DEPTH
			int bottom = mech.bulldozerBridge() ? 1 : 0;
			// bottom becomes the depth of the first solid block below; with depths 1 and 2 empty
			// and a sturdy block at 3, bottom is 3 and depths 2, 1, 0 are filled. A first
			// non-replaceable block without a sturdy top, eight empty blocks or a refused position
			// leave bottom at 0, marking the column as too deep.
			if (!mech.bulldozerBridge())
			for (int depth = 1; depth <= FILL_DEPTH; depth++) {
				BlockPos below = column.m_6625_(depth);
				if (!permitted(p, below))
					break;
				BlockState state = level.m_8055_(below);
				if (replaceable(state))
					continue;
				if (state.m_60783_(level, below, Direction.UP))
					bottom = depth;
				break;
			}
			if (bottom == 0) {
				deep = true;
				continue;
			}
			// Fills from the lowest gap upward and stops at the first failed placement, an
			// unusable stack or, in bridge mode, a falling block.
			for (int depth = bottom - 1; depth >= 0; depth--) {
				ItemStack stack = cargo.selectedStack();
				if (!BulldozerCargo.canFill(stack)) {
					missing = true;
					break;
				}
				Block block = ((BlockItem) stack.m_41720_()).m_40614_();
				if (mech.bulldozerBridge() && block instanceof FallingBlock) {
					gravity = true;
					break;
				}
				if (!fill(p, column.m_6625_(depth), block.m_49966_()))
					break;
				cargo.consumeSelected();
				if (++changed == budget)
					return changed;
			}
		}
		// Hints appear only when nothing changed and the player's tick counter is a multiple of
		// 40; a missing material wins over a falling block, which wins over depth.
		if (changed == 0 && p.f_19797_ % 40 == 0) {
			if (missing)
				p.m_5661_(Component.m_237113_("시공 재료 부족 · G → 재료창고 · Shift+우클릭으로 선택"), true);
			else if (gravity)
				p.m_5661_(Component.m_237113_("다리에는 떨어지지 않는 블록을 선택하세요."), true);
			else if (deep)
				p.m_5661_(Component.m_237113_("매립은 8칸 깊이까지 · 깊은 곳은 다리 모드를 사용하세요."), true);
		}
		return changed;
	}

	/**
	 * The break event runs first; a negative result, or a block that no longer equals state
	 * afterwards, aborts the cut.
	 */
	public static boolean cut(ServerPlayer p, BlockPos pos, BlockState state, BulldozerCargo cargo) {
		ServerLevel level = p.m_284548_();
		if (!permitted(p, pos) || !terrain(state))
			return false;
		int xp = ForgeHooks.onBlockBreakEvent(level, p.f_8941_.m_9290_(), p, pos);
		if (xp < 0 || level.m_8055_(pos) != state)
			return false;
		return MechCargoCollector.collect(p, pos, () -> {
			// Drops are computed before removal, since removal clears the block entity passed
			// here; each drop goes to cargo first and any part still left is dropped at the
			// position.
			var drops = Block.m_49874_(state, level, pos, level.m_7702_(pos), p, new ItemStack(Items.f_42395_));
			if (!level.m_7471_(pos, false))
				return false;
			level.m_46796_(2001, pos, Block.m_49956_(state));
			for (ItemStack drop : drops) {
				cargo.insert(drop);
				if (!drop.m_41619_())
					Block.m_49840_(level, pos, drop);
			}
			if (xp > 0)
				state.m_60734_().m_49805_(level, pos, xp);
			return true;
		});
	}

	/**
	 * Refuses while the level is capturing snapshots, or when a living entity or the player's own
	 * box overlaps the target block.
	 */
	public static boolean fill(ServerPlayer p, BlockPos pos, BlockState state) {
		ServerLevel level = p.m_284548_();
		BlockState before = level.m_8055_(pos);
		if (!permitted(p, pos) || !replaceable(before) || !state.m_60710_(level, pos)
				|| level.captureBlockSnapshots)
			return false;
		if (!level.m_6249_(p, new AABB(pos), e -> e instanceof LivingEntity && e.m_6084_()).isEmpty()
				|| p.m_20191_().m_82381_(new AABB(pos)))
			return false;
		// The snapshot taken before placement lets a cancelled place event put the old block back.
		BlockSnapshot snapshot = BlockSnapshot.create(level.m_46472_(), level, pos);
		if (!level.m_7731_(pos, state, 2))
			return false;
		if (ForgeEventFactory.onBlockPlace(p, snapshot, Direction.UP)) {
			snapshot.restore(true, false);
			return false;
		}
		// The block is set with flag 2 first and neighbours are updated only after the place event
		// has accepted it.
		level.m_6289_(pos, state.m_60734_());
		state.m_60701_(level, pos, 3);
		return true;
	}
}
