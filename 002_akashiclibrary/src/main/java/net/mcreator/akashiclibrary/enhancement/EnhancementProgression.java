/*
 * Pure calculations behind enhancement: the level cap unlocked by boss stages, damage multipliers
 * for weapons and books, the gold-and-shard price of the next level, and a plan for which material
 * stacks cover a point requirement. The class keeps no state, and EnhancementPreview calls its
 * cap, canUpgrade, multiplier and nextCost.
 */
package net.mcreator.akashiclibrary.enhancement;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class EnhancementProgression {

	public static final double BONUS_PER_LEVEL = 0.04;
	public static final double BOOK_BONUS_PER_LEVEL = 0.01;
	public static final int MAX_LEVEL = 70;

	public static int cap(int completedBossStage) {
		// The stage is clamped to 0..13, giving caps in steps of 5. Stage 0 gives 5, and stage 13
		// gives 70, which equals MAX_LEVEL.
		return 5 * (1 + Math.max(0, Math.min(13, completedBossStage)));
	}

	public static boolean canUpgrade(long level, int completedBossStage) {
		return level >= 0 && level < cap(completedBossStage);
	}

	public static double multiplier(long invested, int bound) {
		// The invested bonus is multiplied by 4% compounding per bound level, clamped to 0..70.
		// For example, invested 0 with bound 10 gives 1.04^10 ≈ 1.48.
		return (1.0 + bonus(invested)) * Math.pow(1.0 + BONUS_PER_LEVEL, Math.max(0, Math.min(MAX_LEVEL, bound)));
	}

	public static double bookMultiplier(long invested, int bound) {
		// Books grow linearly by 1% per invested or bound level: invested 10 with bound 5 gives
		// 1.15.
		return 1.0 + BOOK_BONUS_PER_LEVEL * ((double) Math.max(0, invested) + Math.max(0, Math.min(MAX_LEVEL, bound)));
	}

	public static double multiplier(EnhancementMath.Kind kind, long invested, int bound) {
		return kind == EnhancementMath.Kind.BOOK ? bookMultiplier(invested, bound) : multiplier(invested, bound);
	}

	public record Cost(long gold, long dust, long points) {
	}

	public record MaterialStack(int slot, String id, int count, long points) {
	}

	public record Consumption(int slot, String id, int count) {
	}

	public record Plan(boolean sufficient, long credit, List<Consumption> consumed) {
	}

	/**
	 * Bonus compounds by BONUS_PER_LEVEL per level up to MAX_LEVEL, then grows
	 * linearly by 1% per additional level.
	 */
	public static double bonus(long level) {
		if (level < 0)
			throw new IllegalArgumentException("Negative enhancement level");
		// expm1(log1p(x)·n) equals 1.04^n − 1 and keeps precision for small n. So bonus(70) ≈
		// 14.57 and bonus(80) ≈ 14.67.
		return Math.expm1(Math.log1p(BONUS_PER_LEVEL) * Math.min(level, MAX_LEVEL))
				+ Math.max(0, level - MAX_LEVEL) * BOOK_BONUS_PER_LEVEL;
	}

	public static Cost nextCost(long current) {
		if (current < 0)
			throw new IllegalArgumentException("Negative enhancement level");
		// Overflow-checked math throws ArithmeticException instead of wrapping. For example,
		// current 4 gives target 5 and costs 2000 + 100·25 = 4500 gold and 1 shard.
		long target = Math.addExact(current, 1);
		long quadratic = Math.multiplyExact(target, target);
		return new Cost(Math.addExact(2_000, Math.multiplyExact(100, quadratic)), 1, 0);
	}

	/**
	 * Consumes the lowest-point allowed materials first until the required credit
	 * is covered; any surplus is returned as the remaining credit.
	 */
	public static Plan plan(long required, long credit, List<MaterialStack> inventory, Set<String> allowed) {
		if (required <= 0 || credit < 0)
			throw new IllegalArgumentException("Invalid credit/cost");
		var candidates = new ArrayList<MaterialStack>();
		Set<Integer> slots = new HashSet<>();
		for (var item : inventory) {
			// Every stack is validated, including ones that will not be used, so one bad or
			// repeated slot rejects the whole inventory.
			if (item.slot() < 0 || item.count() < 0 || item.points() <= 0 || !slots.add(item.slot()))
				throw new IllegalArgumentException("Invalid or duplicate material slot");
			if (allowed.contains(item.id()) && item.count() > 0)
				candidates.add(item);
		}
		// Ties in points are broken by slot so the plan is deterministic.
		candidates.sort(Comparator.comparingLong(MaterialStack::points).thenComparingInt(MaterialStack::slot));
		long available = credit;
		var consume = new ArrayList<Consumption>();
		for (var item : candidates) {
			if (available >= required)
				break;
			long missing = required - available;
			// This is ceiling division: 7 missing points from 3-point items needs 3 items.
			long needed = 1 + ((missing - 1) / item.points());
			int take = (int) Math.min(item.count(), needed);
			available = Math.addExact(available, Math.multiplyExact(item.points(), take));
			consume.add(new Consumption(item.slot(), item.id(), take));
		}
		// A shortfall consumes nothing and keeps the original credit. Success returns the points
		// left over as the new credit.
		return available < required ? new Plan(false, credit, List.of())
				: new Plan(true, available - required, List.copyOf(consume));
	}

	private EnhancementProgression() {
	}
}
