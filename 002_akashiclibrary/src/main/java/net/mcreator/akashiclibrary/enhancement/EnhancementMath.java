/*
 * Holds the pure arithmetic behind material enhancement: pricing, affordability, proc chances and
 * per-effect totals. totals groups the catalog materials by the effect they give a kind and counts
 * active and applied ones. It then turns each applied count into a probability for proc effects or
 * a flat sum for the rest. format renders those numbers as display text.
 */
package net.mcreator.akashiclibrary.enhancement;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class EnhancementMath {
	public enum Kind {
		/**
		 * initial is the proc chance with one applied material, and cap is the chance once every
		 * eligible material is applied.
		 */
		MELEE(0.30, 0.70), GUN(0.05, 0.30), BOOK(0.15, 0.50), BOW(0.05, 0.30);

		public final double initial;
		public final double cap;

		Kind(double initial, double cap) {
			this.initial = initial;
			this.cap = cap;
		}
	}

	public enum Effect {
		DAMAGE("추가 피해", false, 2D, ""), FIRE("화염 추가 피해", false, 2D, ""), COLD("냉기 추가 피해", false, 2D, ""),
		CRIT_CHANCE("치명타 확률", false, .02, "%"), CRIT_DAMAGE("치명타 피해", false, .05, "%"),
		PENETRATION("관통", false, 1, ""), LIFESTEAL("흡혈", false, .01, "%"), ATTACK_SPEED("공격 속도", false, .03, "%"),
		REACH("근접 사거리", false, .1, "블록"), MAX_MANA("최대 마나", false, 20, ""), MANA_REGEN("마나 재생", false, .05, "%"),
		CAST_TIME("시전 시간 감소", false, .02, "%"), COOLDOWN("쿨다운 감소", false, .02, "%"),
		KNOCKBACK("넉백", false, .1, ""), SLOW("둔화", true, 0, ""), LIGHTNING("연쇄 번개", true, 0, ""),
		ECHO("메아리 타격", true, 0, ""), BLEED("출혈", true, 0, ""),
		GRIEVOUS("회복 방해", true, 0, ""), ARMOR_BREAK("방어 약화", true, 0, ""),
		POISON("중독", true, 0, ""), WEAKNESS("대상 약화", true, 0, ""),
		GLOW("발광", true, 0, ""), BLIND("실명", true, 0, ""),
		SHOCKWAVE("충격파", true, 0, ""), RADIATION("방사선 지속 피해", true, 0, ""),
		WITHER("위더", true, 0, ""), ANNIHILATION("소멸 타격", true, 0, ""), AMMO_SAVE("탄약 절약", true, 0, "");

		public final String label;
		public final String unit;
		/**
		 * proc effects take their total from probability(), and other effects add draftAmount for
		 * each applied material.
		 */
		public final boolean proc;
		public final double draftAmount;

		Effect(String label, boolean proc, double draftAmount, String unit) {
			this.label = label;
			this.proc = proc;
			this.draftAmount = draftAmount;
			this.unit = unit;
		}
	}

	public static boolean canAfford(long balance, long price, int owned, int required) {
		// A price or requirement of zero or less can never be afforded.
		return price > 0 && balance >= price && required > 0 && owned >= required;
	}

	public static long cost(int applied) {
		if (applied < 0) throw new IllegalArgumentException("Negative material count");
		long cost = 100;
		// each applied material raises the price by half (rounded up), saturating at Long.MAX_VALUE
		for (int i = 0; i < applied; i++) {
			long increment = cost / 2 + cost % 2;
			if (cost > Long.MAX_VALUE - increment) return Long.MAX_VALUE;
			cost += increment;
		}
		return cost;
	}

	public static double probability(Kind kind, int applied, int eligible) {
		if (applied <= 0 || eligible <= 0) return 0;
		if (eligible == 1) return kind.initial;
		int k = Math.min(applied, eligible);
		// Interpolates in a straight line from initial to cap as k goes from 1 to eligible. For
		// MELEE with 3 eligible and 2 applied, 0.30 + 0.40 × 1/2 = 0.50.
		return kind.initial + (kind.cap - kind.initial) * (k - 1D) / (eligible - 1D);
	}

	public record Total(Effect effect, int applied, int eligible, double value) {
	}

	public static List<Total> totals(Kind kind, Collection<String> appliedIds, Set<String> activeIds) {
		var eligible = new EnumMap<Effect, Integer>(Effect.class);
		var counts = new EnumMap<Effect, Integer>(Effect.class);
		for (var material : EnhancementCatalog.MATERIALS)
			if (activeIds.contains(material.id()))
				eligible.merge(material.effect(kind), 1, Integer::sum);
		// Duplicate, unknown or inactive applied ids are not counted, so k never exceeds the
		// eligible count for an effect.
		for (var id : new LinkedHashSet<>(appliedIds)) {
			var material = EnhancementCatalog.BY_ID.get(id);
			if (material != null && activeIds.contains(id))
				counts.merge(material.effect(kind), 1, Integer::sum);
		}
		var result = new ArrayList<Total>();
		// Only effects with at least one counted material appear, in enum declaration order. Two
		// DAMAGE materials give a value of 4.0.
		for (var entry : counts.entrySet()) {
			var effect = entry.getKey();
			int k = entry.getValue();
			int n = eligible.getOrDefault(effect, 0);
			result.add(new Total(effect, k, n, effect.proc ? probability(kind, k, n) : k * effect.draftAmount));
		}
		return List.copyOf(result);
	}

	public static String format(Effect effect, double value) {
		double display = effect.proc || effect.unit.equals("%") ? value * 100 : value;
		// Two decimals with trailing zeros and the dot removed: 0.05 CRIT_DAMAGE becomes "+5%",
		// and a proc 0.3 becomes "30%" with no plus sign.
		var text = String.format(Locale.ROOT, "%.2f", display).replaceAll("0+$", "").replaceAll("\\.$", "");
		return (effect.proc ? "" : "+") + text + (effect.proc ? "%" : effect.unit);
	}

	private EnhancementMath() {
	}
}
