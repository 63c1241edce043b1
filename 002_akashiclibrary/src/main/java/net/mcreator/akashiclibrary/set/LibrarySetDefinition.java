/*
 * Holds one collection set: its identity, its display data, its required collection keys, and an
 * ordered list of effects. Required items are fixed at construction, while effects are appended
 * afterwards through addEffect, as LibrarySetConfigManager does while parsing. SetEffect is an
 * immutable value shared with stat definitions, where value is read per point and maximum caps the
 * total.
 */
package net.mcreator.akashiclibrary.set;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * One collection set: the items that must all be registered in the codex to unlock it, and the
 * effects it grants while unlocked. Stat definitions reuse SetEffect for their per-point effects.
 */
public class LibrarySetDefinition {
	/**
	 * The switches over this enum have no default, and toString() is hashed into modifier ids, so
	 * the names must not change.
	 */
	public enum EffectOperation {
		ADD_VALUE,
		ADD_MULTIPLIED_BASE,
		ADD_MULTIPLIED_TOTAL
	}

	/** ATTRIBUTE effects name a registered attribute; CUSTOM effects name an id of LibrarySetCustomEffectRegistry. */
	public enum EffectSourceType {
		ATTRIBUTE,
		CUSTOM
	}

	/**
	 * An effect and its value (per point for stats, flat for sets). A maximum of positive
	 * infinity means uncapped.
	 */
	public static final class SetEffect {
		private final EffectSourceType sourceType;
		private final String effectId;
		private final EffectOperation operation;
		private final double value;
		private final double maximum;

		public SetEffect(EffectSourceType sourceType, String effectId, EffectOperation operation, double value, double maximum) {
			this.sourceType = sourceType;
			this.effectId = effectId;
			this.operation = operation;
			this.value = value;
			this.maximum = maximum;
		}

		public EffectSourceType getSourceType() {
			return sourceType;
		}

		public String getEffectId() {
			return effectId;
		}

		public EffectOperation getOperation() {
			return operation;
		}

		public double getValue() {
			return value;
		}

		public double getMaximum() {
			return maximum;
		}

		public boolean hasMaximum() {
			// Only positive infinity counts as no cap; any other maximum, including a very large
			// finite one, reports a cap.
			return maximum != Double.POSITIVE_INFINITY;
		}
	}

	private final String internalId;
	private final String displayName;
	private final String iconItemId;
	private final List<String> requiredItems;
	/**
	 * Grows only through addEffect and keeps insertion order, which is the order the config listed
	 * the effects.
	 */
	private final List<SetEffect> effects = new ArrayList<>();

	public LibrarySetDefinition(String internalId, String displayName, String iconItemId, Collection<String> requiredItems) {
		this.internalId = internalId;
		this.displayName = displayName;
		this.iconItemId = iconItemId;
		// List.copyOf makes an immutable copy, so later changes to the caller's collection do not
		// reach the set; it throws if any element is null.
		this.requiredItems = List.copyOf(requiredItems);
	}

	public String getInternalId() {
		return internalId;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getIconItemId() {
		return iconItemId;
	}

	/** Collection keys (item ids or variant identities) that must all be registered. */
	public List<String> getRequiredItems() {
		return requiredItems;
	}

	public List<SetEffect> getEffects() {
		// A read-only view, not a copy: effects added later still appear through it.
		return Collections.unmodifiableList(effects);
	}

	public void addEffect(EffectSourceType sourceType, String effectId, EffectOperation operation, double value) {
		// Sets built here are always uncapped; only stat definitions construct SetEffect with a
		// finite maximum.
		effects.add(new SetEffect(sourceType, effectId, operation, value, Double.POSITIVE_INFINITY));
	}
}
