/*
 * Holds a stat's fixed id, its editable display name and an ordered list of effects that each
 * scale with invested points. Effects are appended as added and removed by matching source, id and
 * operation. getEffects hands out a read-only view of the list.
 */
package net.mcreator.akashiclibrary.stat;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import net.mcreator.akashiclibrary.set.LibrarySetDefinition.EffectOperation;
import net.mcreator.akashiclibrary.set.LibrarySetDefinition.EffectSourceType;
import net.mcreator.akashiclibrary.set.LibrarySetDefinition.SetEffect;

/**
 * A stat players invest ability points in, and the effects each point gives. Effects are kept in
 * the order they were added; stats.json is written in that order.
 */
public class LibraryStatDefinition {
	/**
	 * The fixed identity of the stat. Only the display name can change after construction.
	 */
	private final String internalId;
	private String displayName;
	/**
	 * Allows duplicates and keeps insertion order, which is the order getEffects returns.
	 */
	private final List<SetEffect> effects = new ArrayList<>();

	public LibraryStatDefinition(String internalId, String displayName) {
		this.internalId = internalId;
		this.displayName = displayName;
	}

	public String getInternalId() {
		return internalId;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	/** Adds an uncapped effect. */
	public void addEffect(EffectSourceType sourceType, String effectId, EffectOperation operation, double valuePerPoint) {
		// An infinite maximum means the per-point value is never capped.
		addEffect(sourceType, effectId, operation, valuePerPoint, Double.POSITIVE_INFINITY);
	}

	/** Appends the effect; an existing one with the same source, id and operation stays too. */
	public void addEffect(EffectSourceType sourceType, String effectId, EffectOperation operation, double valuePerPoint, double maximum) {
		effects.add(new SetEffect(sourceType, effectId, operation, valuePerPoint, maximum));
	}

	/** Removes every effect with this source, id and operation. */
	public void removeEffect(EffectSourceType sourceType, String effectId, EffectOperation operation) {
		// Source and operation are compared with ==, and the effect id with equals. All duplicates
		// added earlier go together.
		effects.removeIf(effect -> effect.getSourceType() == sourceType && effect.getEffectId().equals(effectId)
				&& effect.getOperation() == operation);
	}

	public Collection<SetEffect> getEffects() {
		// A read-only view rather than a copy, so later additions and removals show through it.
		return Collections.unmodifiableList(effects);
	}
}
