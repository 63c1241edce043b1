/*
 * Resets spell power on the "int" stat to one multiplied-total effect of 0.001 per point, after
 * first removing it under every operation value so no older variant stays beside it.
 */
package net.mcreator.akashiclibrary.stat;

import net.mcreator.akashiclibrary.set.LibrarySetDefinition.EffectOperation;
import net.mcreator.akashiclibrary.set.LibrarySetDefinition.EffectSourceType;

public final class IntMagicPolicy {
	public static final String POWER = "irons_spellbooks:spell_power";

	public static void apply(LibraryStatDefinition stat) {
		if (stat == null || !stat.getInternalId().equals("int")) return;
		for (EffectOperation operation : EffectOperation.values()) stat.removeEffect(EffectSourceType.ATTRIBUTE, POWER, operation);
		stat.addEffect(EffectSourceType.ATTRIBUTE, POWER, EffectOperation.ADD_MULTIPLIED_TOTAL, 0.001);
	}
	private IntMagicPolicy() {}
}
