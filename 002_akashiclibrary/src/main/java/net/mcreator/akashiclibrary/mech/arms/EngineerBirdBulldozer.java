/*
 * Runs up to four parallel block jobs, each a cut or a fill, one per arm slot, above a floor
 * height the player records. prepare gates on the held tool and the floor, builds a plan from
 * EngineerBirdBulldozerPlan plus tracked tree blocks, drops stale jobs and fills free slots. tick
 * advances a job only while that slot's order is WORK on its block and the bird reports contact,
 * then completes it through BulldozerWork. Failed positions cool down for 40 ticks, cut logs seed
 * a bounded tree flood fill that feeds later plans, and settings persist in the player's
 * AkashicDroneUtility tag.
 */
package net.mcreator.akashiclibrary.mech.arms;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.mcreator.akashiclibrary.mech.BulldozerCargo;
import net.mcreator.akashiclibrary.mech.BulldozerWork;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.FallingBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.Vec3;

/** Four parallel independent bulldozer jobs. */
public final class EngineerBirdBulldozer {
	/**
	 * One slot's work: the task, the block state captured at assignment (any change cancels the
	 * job), a one-item copy of the fill material, and progress that completes at 1.0.
	 */
	private static final class Job {
		final EngineerBirdBulldozerPlan.Task task;
		final BlockState before;
		final ItemStack carried;
		float progress;

		Job(EngineerBirdBulldozerPlan.Task task, BlockState before, ItemStack carried) {
			this.task = task;
			this.before = before;
			this.carried = carried;
		}
	}

	/**
	 * Indexed by arm slot 0 to 3; null means the slot is idle.
	 */
	private final Job[] jobs = new Job[4];
	/**
	 * Positions whose last attempt failed, mapped to the game time from which they may be planned
	 * again.
	 */
	private final Map<BlockPos, Long> denied = new HashMap<>();
	/**
	 * Tree blocks queued for cutting, mapped to leaf distance from a log (0 for logs); insertion
	 * order is the order they are appended to the plan.
	 */
	private final LinkedHashMap<BlockPos, Integer> tree = new LinkedHashMap<>();
	/**
	 * Positions the flood fill has visited; it is emptied only by clear.
	 */
	private final Set<BlockPos> seen = new HashSet<>();
	/**
	 * Game time of the last warning; MIN_VALUE means none has been shown yet.
	 */
	private long warned = Long.MIN_VALUE;

	/**
	 * Active only in the dimension where the floor was last set, so a floor recorded elsewhere
	 * does not apply.
	 */
	public static boolean enabled(Player player) {
		var data = EngineerDroneSettings.data(player);
		return EngineerDroneMode.ENABLED
				&& data.m_128471_("Bulldozer")
				&& data.m_128461_("BulldozerDimension").equals(
						player.m_9236_().m_46472_().m_135782_().toString());
	}

	public static int floor(Player player) {
		return EngineerDroneSettings.data(player).m_128451_("BulldozerFloor");
	}

	public static boolean setEnabled(ServerPlayer player, boolean on) {
		if (!EngineerArmsRuntime.available(player))
			return false;
		// Turning on records a fresh floor first and fails if that fails; turning off leaves the
		// floor as it is.
		if (on && !resetFloor(player))
			return false;
		var data = EngineerDroneSettings.data(player);
		data.m_128379_("Bulldozer", on);
		player.getPersistentData().m_128365_("AkashicDroneUtility", data);
		return true;
	}

	public static boolean resetFloor(ServerPlayer player) {
		if (!EngineerArmsRuntime.available(player) || !BulldozerWork.groundLevel(player)) {
			player.m_5661_(Component.m_237113_(
					"단단한 바닥 위에서 불도저 기준 높이를 설정하세요."), true);
			return false;
		}
		var data = EngineerDroneSettings.data(player);
		// The floor is stored one below the value read here; prepare later expects the player
		// within 1.25 of floor + 1.
		data.m_128405_("BulldozerFloor", player.m_20183_().m_123342_() - 1);
		data.m_128359_("BulldozerDimension",
				player.m_9236_().m_46472_().m_135782_().toString());
		player.getPersistentData().m_128365_("AkashicDroneUtility", data);
		return true;
	}

	private static int crackId(ServerPlayer player, int i) {
		// Per-player, per-slot id for progress updates, e.g. entity id 5 and slot 2 give -2000000
		// - 20 - 2 = -2000022.
		return -2000000 - player.m_19879_() * 4 - i;
	}

	private void release(ServerPlayer player, int i) {
		// Only cut jobs sent progress in tick, so only they get a -1 update here.
		if (jobs[i] != null && !jobs[i].task.fill())
			player.m_284548_().m_6801_(crackId(player, i), jobs[i].task.pos(), -1);
		jobs[i] = null;
	}

	public void clear(ServerPlayer player) {
		for (int i = 0; i < 4; i++)
			release(player, i);
		denied.clear();
		tree.clear();
		seen.clear();
	}

	private static boolean allowed(ServerPlayer player, BlockPos pos) {
		return player.m_6084_() && !player.m_5833_() && player.m_150110_().f_35938_
				&& player.m_9236_().m_46805_(pos)
				&& !player.m_9236_().m_151570_(pos)
				&& player.m_9236_().m_6857_().m_61937_(pos)
				&& player.m_9236_().m_7966_(player, pos)
				&& !player.m_36187_(player.m_9236_(), pos, player.f_8941_.m_9290_())
				&& EngineerBirdMining.withinReach(player.m_146892_(), pos, 32.0);
	}

	/**
	 * A position is owned only while the bulldozer is enabled, the position passes allowed, and
	 * some job targets it.
	 */
	public boolean owns(ServerPlayer player, net.minecraft.core.BlockPos pos) {
		return enabled(player) && allowed(player, pos)
				&& Arrays.stream(jobs).anyMatch(job -> job != null
						&& job.task.pos().equals(pos));
	}

	public boolean working(int i) {
		return jobs[i] != null;
	}

	public boolean filling(int i) {
		return jobs[i] != null && jobs[i].task.fill();
	}

	/** Point on the worked block where the drone makes contact. */
	public Vec3 contact(int i, ServerPlayer player) {
		var job = jobs[i];
		if (job == null)
			return null;
		var center = Vec3.m_82512_(job.task.pos());
		if (job.task.fill())
			return center.m_82520_(0.0, 0.72, 0.0);
		var delta = player.m_146892_().m_82546_(center);
		double max = Math.max(Math.abs(delta.f_82479_), Math.max(Math.abs(delta.f_82480_),
				Math.abs(delta.f_82481_)));
		// Cut contact lies on the block surface toward the player's m_146892_ point: the offset is
		// scaled so its largest axis is 0.5, e.g. delta (2, 1, 0) becomes (0.5, 0.25, 0).
		return max < 1.0E-6 ? center.m_82520_(0.0, 0.5, 0.0) : center.m_82549_(delta.m_82490_(0.5 / max));
	}

	/**
	 * One record per slot; fill records store the carried item's type as a fresh stack, not the
	 * carried stack itself.
	 */
	public ListTag save(EngineerBirdFlights birds) {
		var list = new ListTag();
		for (int i = 0; i < 4; i++) {
			var record = new CompoundTag();
			var job = jobs[i];
			record.m_128379_("Active", job != null);
			if (job != null) {
				record.m_128379_("Fill", job.task.fill());
				record.m_128379_("Contact", birds.workReady(i));
				if (job.task.fill())
					record.m_128365_("Item", new ItemStack(job.carried.m_41720_())
							.m_41739_(new CompoundTag()));
			}
			list.add(record);
		}
		return list;
	}

	private void warn(ServerPlayer player, String message) {
		long now = player.m_9236_().m_46467_();
		// Limits warnings to one per 60 game ticks.
		if (warned == Long.MIN_VALUE || now - warned >= 60L) {
			warned = now;
			player.m_5661_(Component.m_237113_(message), true);
		}
	}

	public List<BlockPos> prepare(ServerPlayer player, boolean held) {
		var none = Arrays.<BlockPos>asList(null, null, null, null);
		// Any failed gate, including f_36096_ differing from f_36095_, releases every job and
		// wipes the tree state.
		if (!held || !enabled(player) || !EngineerArmsRuntime.dailyDrill(player)
				|| player.f_36096_ != player.f_36095_) {
			clear(player);
			return none;
		}
		// The player must pass m_20096_ and be within 1.25 of floor + 1; floor 63 accepts 62.75 to
		// 65.25.
		boolean groundGate = player.m_20096_() && !(Math.abs(player.m_20186_() - (floor(player) + 1)) > 1.25);
		if (!groundGate) {
			clear(player);
			warn(player, "불도저는 기준 높이의 바닥에서 작업합니다. G → 재료창고 → 높이 설정");
			return none;
		}
		long now = player.m_9236_().m_46467_();
		// Expired denials are removed before planning.
		denied.entrySet().removeIf(e -> e.getValue() <= now);
		var cargo = new BulldozerCargo(player);
		var material = cargo.selectedStack();
		// In bridge mode, materials whose block is a FallingBlock cannot fill.
		boolean fillable = BulldozerCargo.canFill(material)
				&& (!cargo.bridge() || !(((BlockItem) material.m_41720_()).m_40614_()
						instanceof FallingBlock));
		var base = BlockPos.m_274561_(player.m_20185_(), floor(player), player.m_20189_());
		var plan = new ArrayList<>(EngineerBirdBulldozerPlan.plan(player.m_9236_(), base,
				player.m_6350_(), cargo.size(), cargo.bridge(), target -> allowed(player, target)));
		// Tracked tree blocks that are no longer allowed or no longer logs or natural leaves are
		// dropped; the rest are appended as cut tasks after the plan's own tasks.
		tree.entrySet().removeIf(e -> !allowed(player, e.getKey())
				|| !treeBlock(player.m_9236_().m_8055_(e.getKey())));
		var planned = new HashSet<BlockPos>();
		for (var task : plan)
			planned.add(task.pos());
		for (var tracked : tree.keySet())
			if (planned.add(tracked))
				plan.add(new EngineerBirdBulldozerPlan.Task(tracked, false));
		// Worked out before filtering, so the warning still fires when fill tasks exist but the
		// material cannot be used.
		boolean missing = plan.stream().anyMatch(EngineerBirdBulldozerPlan.Task::fill)
				&& !fillable;
		plan.removeIf(t -> denied.containsKey(t.pos()) || t.fill() && !fillable);
		var reserved = new HashSet<BlockPos>();
		for (int i = 0; i < 4; i++) {
			var job = jobs[i];
			// A job is released if its task left the plan, its block changed since assignment, or,
			// for a fill, the selected material no longer matches the carried item; surviving jobs
			// reserve their positions.
			if (job != null && (!plan.contains(job.task) || player.m_9236_().m_8055_(job.task.pos()) != job.before
					|| job.task.fill() && !ItemStack.m_150942_(material, job.carried)))
				release(player, i);
			if (jobs[i] != null)
				reserved.add(jobs[i].task.pos());
		}
		// Free slots take tasks in plan order, lowest slot first, skipping reserved positions; a
		// fill carries a one-item copy of the material.
		for (var task : plan) {
			if (reserved.contains(task.pos()))
				continue;
			int free = -1;
			for (int i = 0; i < 4; i++)
				if (jobs[i] == null) {
					free = i;
					break;
				}
			if (free < 0)
				break;
			jobs[free] = new Job(task, player.m_9236_().m_8055_(task.pos()),
					task.fill() ? material.m_255036_(1) : ItemStack.f_41583_);
			reserved.add(task.pos());
		}
		if (missing)
			warn(player, cargo.bridge() && BulldozerCargo.canFill(material)
					? "다리에는 모래·자갈처럼 떨어지는 재료를 사용할 수 없습니다."
					: "시공 재료 부족 · 재료창고에서 Shift+우클릭으로 매립 재료를 선택하세요.");
		// Each slot's target position, or null for an idle slot.
		return Arrays.stream(jobs).map(job -> job == null ? null : job.task.pos()).toList();
	}

	private static boolean naturalLeaf(BlockState s) {
		// Leaves count only when f_61447_ is absent or false.
		return s.m_204336_(BlockTags.f_13035_) && (!s.m_61138_(BlockStateProperties.f_61447_)
				|| !s.<Boolean>m_61143_(BlockStateProperties.f_61447_));
	}

	private static boolean treeBlock(BlockState s) {
		return s.m_204336_(BlockTags.f_13106_) || naturalLeaf(s);
	}

	private void growTree(ServerPlayer player, BlockPos pos, BlockState before) {
		boolean log = before.m_204336_(BlockTags.f_13106_);
		boolean branch = tree.containsKey(pos);
		int distance = tree.getOrDefault(pos, 0);
		tree.remove(pos);
		// A cut non-log spreads only when it was itself a tracked natural leaf.
		if (!log && !(branch && naturalLeaf(before)))
			return;
		seen.add(pos);
		for (int x = -1; x <= 1; x++)
			for (int y = -1; y <= 1; y++)
				for (int z = -1; z <= 1; z++) {
					// The flood fill stops once 4096 positions have been seen.
					if (seen.size() >= 4096)
						return;
					var next = pos.m_7918_(x, y, z);
					// Never spreads to the floor height or below it.
					if (next.m_123342_() <= floor(player) || seen.contains(next) || !allowed(player, next))
						continue;
					var state = player.m_9236_().m_8055_(next);
					// Logs spread to logs and natural leaves; leaves spread only to leaves, and
					// only below distance 6.
					if (log && state.m_204336_(BlockTags.f_13106_)
							|| naturalLeaf(state) && (log || distance < 6)) {
						seen.add(next);
						tree.put(next, log ? state.m_204336_(BlockTags.f_13106_) ? 0 : 1
								: distance + 1);
					}
				}
	}

	public static float workProgress(float hardness, float toolSpeed, boolean fill) {
		// A fill finishes in one work step; a cut uses EngineerDrillRate, with negative hardness
		// treated as 3.0.
		return fill ? 1.0f
				: EngineerDrillRate.progress(hardness < 0 ? 3.0f : hardness, toolSpeed,
						true);
	}

	public void tick(ServerPlayer player, EngineerArmAssignments orders, EngineerBirdFlights birds) {
		if (!enabled(player) || player.f_36096_ != player.f_36095_)
			return;
		var cargo = new BulldozerCargo(player);
		for (int i = 0; i < 4; i++) {
			var job = jobs[i];
			if (job == null)
				continue;
			var pos = job.task.pos();
			var order = orders.current(i);
			// The job is dropped unless this slot's order is WORK on exactly this block and the
			// block is still allowed and unchanged.
			if (order.command() != EngineerArmCommand.WORK
					|| !(order.target() instanceof EngineerArmOrders.BlockTarget target)
					|| target.x() != pos.m_123341_() || target.y() != pos.m_123342_()
					|| target.z() != pos.m_123343_()
					|| !allowed(player, pos) || player.m_9236_().m_8055_(pos) != job.before) {
				release(player, i);
				continue;
			}
			// Progress builds only while the bird reports contact.
			if (!birds.workReady(i))
				continue;
			float hardness = job.before.m_60800_(player.m_9236_(), pos);
			job.progress += workProgress(hardness,
					EngineerDrillContext.baseSpeed(job.before), job.task.fill());
			if (job.progress < 1.0f) {
				// Sends stage min(9, progress * 10), so progress 0.47 shows stage 4.
				if (!job.task.fill())
					player.m_284548_().m_6801_(crackId(player, i), pos,
							Math.min(9, (int) (job.progress * 10)));
				continue;
			}
			boolean done = false;
			if (job.task.fill()) {
				int selected = cargo.selected();
				var currentMaterial = cargo.selectedStack();
				// The selected material must still match the carried item; one item is used only
				// on success, and finally returns any leftover to the cargo, then to m_150109_.
				if (ItemStack.m_150942_(currentMaterial, job.carried)
						&& BulldozerCargo.canFill(currentMaterial)) {
					var extracted = cargo.extract(selected, 1);
					if (!extracted.m_41619_()) {
						try {
							done = BulldozerWork.fill(player, pos,
									((BlockItem) extracted.m_41720_()).m_40614_().m_49966_());
							if (done) {
								extracted.m_41774_(1);
								var sound = player.m_9236_().m_8055_(pos).m_60827_();
								player.m_9236_().m_5594_(null, pos, sound.m_56777_(),
										SoundSource.BLOCKS, 0.7f, 1.15f);
							}
						} finally {
							if (!extracted.m_41619_()) {
								cargo.restore(selected, extracted);
								if (!extracted.m_41619_())
									player.m_150109_().m_150079_(extracted);
							}
						}
					}
				}
			} else {
				done = BulldozerWork.cut(player, pos, job.before, cargo);
				if (done)
					growTree(player, pos, job.before);
			}
			// A failed position is blocked for 40 ticks; either way the slot is freed for the next
			// prepare.
			if (!done)
				denied.put(pos, player.m_9236_().m_46467_() + 40L);
			release(player, i);
		}
	}
}
