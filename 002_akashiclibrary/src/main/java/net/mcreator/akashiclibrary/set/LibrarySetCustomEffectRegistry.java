/*
 * Holds a fixed, read-only catalogue of seven custom set-effect kinds. Each entry has an id, a
 * display name, a flat or percent value type and flags for which effect operations it accepts. The
 * list is built once when the class loads, lookups scan it by exact id, and allowsOperation maps
 * an operation to the matching flag.
 */
package net.mcreator.akashiclibrary.set;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class LibrarySetCustomEffectRegistry {
	public static final String MELEE_DAMAGE_PERCENT = "akashic_library:melee_damage_percent";
	public static final String GUN_DAMAGE = "akashic_library:gun_damage";
	public static final String GUN_DAMAGE_PERCENT = "akashic_library:gun_damage_percent";
	public static final String BOW_DAMAGE_PERCENT = "akashic_library:bow_damage_percent";
	public static final String CRITICAL_CHANCE = "akashic_library:critical_chance";
	public static final String CRITICAL_DAMAGE = "akashic_library:critical_damage";
	public static final String BONUS_LUCK = "akashic_library:bonus_luck";

	private LibrarySetCustomEffectRegistry() {
	}

	/**
	 * Tells whether an entry's value is an absolute amount or a percentage; the registry only
	 * stores it.
	 */
	public enum ValueType {
		FLAT,
		PERCENT
	}

	public static final class CustomEffectEntry {
		private final String id;
		private final String displayName;
		private final ValueType valueType;
		private final boolean allowAddValue;
		private final boolean allowMultipliedBase;
		private final boolean allowMultipliedTotal;

		public CustomEffectEntry(String id, String displayName, ValueType valueType,
								boolean allowAddValue, boolean allowMultipliedBase, boolean allowMultipliedTotal) {
			this.id = id;
			this.displayName = displayName;
			this.valueType = valueType;
			this.allowAddValue = allowAddValue;
			this.allowMultipliedBase = allowMultipliedBase;
			this.allowMultipliedTotal = allowMultipliedTotal;
		}

		public String getId() {
			return id;
		}

		public String getDisplayName() {
			return displayName;
		}

		public ValueType getValueType() {
			return valueType;
		}

		public boolean isAllowAddValue() {
			return allowAddValue;
		}

		public boolean isAllowMultipliedBase() {
			return allowMultipliedBase;
		}

		public boolean isAllowMultipliedTotal() {
			return allowMultipliedTotal;
		}

		/**
		 * A null operation is refused; otherwise the answer is the stored flag for that operation,
		 * so ADD_MULTIPLIED_BASE on GUN_DAMAGE gives false.
		 */
		public boolean allowsOperation(LibrarySetDefinition.EffectOperation operation) {
			if (operation == null) {
				return false;
			}

			return switch (operation) {
				case ADD_VALUE -> allowAddValue;
				case ADD_MULTIPLIED_BASE -> allowMultipliedBase;
				case ADD_MULTIPLIED_TOTAL -> allowMultipliedTotal;
			};
		}
	}

	private static final List<CustomEffectEntry> EFFECTS = createEffects();

	/**
	 * Every entry here accepts only ADD_VALUE, and the order of these additions is the order
	 * getAllEffects returns.
	 */
	private static List<CustomEffectEntry> createEffects() {
		List<CustomEffectEntry> effects = new ArrayList<>();

		effects.add(new CustomEffectEntry(BONUS_LUCK, "LUK 보너스", ValueType.FLAT, true, false, false));
		effects.add(new CustomEffectEntry(BOW_DAMAGE_PERCENT, "Bow Damage %", ValueType.PERCENT, true, false, false));
		effects.add(new CustomEffectEntry(MELEE_DAMAGE_PERCENT, "Melee Damage %", ValueType.PERCENT, true, false, false));
		effects.add(new CustomEffectEntry(GUN_DAMAGE, "Gun Damage", ValueType.FLAT, true, false, false));
		effects.add(new CustomEffectEntry(GUN_DAMAGE_PERCENT, "Gun Damage %", ValueType.PERCENT, true, false, false));
		effects.add(new CustomEffectEntry(CRITICAL_CHANCE, "Critical Chance", ValueType.PERCENT, true, false, false));
		effects.add(new CustomEffectEntry(CRITICAL_DAMAGE, "Critical Damage", ValueType.PERCENT, true, false, false));

		// Wrapping makes the shared list read-only, so callers of getAllEffects get
		// UnsupportedOperationException if they try to add or remove entries.
		return Collections.unmodifiableList(effects);
	}

	public static List<CustomEffectEntry> getAllEffects() {
		return EFFECTS;
	}

	/**
	 * Returns null for null, blank or unknown ids; matching is exact and case-sensitive, so
	 * "akashic_library:Gun_Damage" finds nothing.
	 */
	public static CustomEffectEntry findById(String effectId) {
		if (effectId == null || effectId.isBlank()) {
			return null;
		}

		for (CustomEffectEntry effect : EFFECTS) {
			if (effect.getId().equals(effectId)) {
				return effect;
			}
		}

		return null;
	}

	/**
	 * True only when findById finds an entry, so null and blank ids give false.
	 */
	public static boolean exists(String effectId) {
		return findById(effectId) != null;
	}

	public static int getEffectCount() {
		return EFFECTS.size();
	}
}
