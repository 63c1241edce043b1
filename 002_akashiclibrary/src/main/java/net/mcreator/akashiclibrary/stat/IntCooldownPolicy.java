/*
 * Strips cooldown reduction from the stat whose internal id is "int" by removing that attribute
 * effect under every operation value; null or any other stat is left unchanged.
 */
package net.mcreator.akashiclibrary.stat;

import net.mcreator.akashiclibrary.set.LibrarySetDefinition.EffectOperation;
import net.mcreator.akashiclibrary.set.LibrarySetDefinition.EffectSourceType;

public final class IntCooldownPolicy {
	public static void remove(LibraryStatDefinition stat) {
		if (stat == null || !stat.getInternalId().equals("int"))
			return;
		for (EffectOperation operation : EffectOperation.values())
			stat.removeEffect(EffectSourceType.ATTRIBUTE, "irons_spellbooks:cooldown_reduction", operation);
	}

	private IntCooldownPolicy() {
	}
}
