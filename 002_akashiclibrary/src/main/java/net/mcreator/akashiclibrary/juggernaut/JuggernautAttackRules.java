/*
 * Decides whether a player's attacks use the fixed Juggernaut cadence and works out the attack
 * speed a weapon would have without the Juggernaut modifier. damageMultiplier turns that speed
 * into a damage factor of at least 1. fixedCadence needs several player-state checks to pass, then
 * picks its last test by the level's m_5776_ flag: JuggernautWeapons.marked on the held item on
 * one side, JuggernautRuntime.active on the player on the other.
 */
package net.mcreator.akashiclibrary.juggernaut;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;

public final class JuggernautAttackRules {

	public static final float ATTACK_COOLDOWN_TICKS = 20.0F;

	// Modifier ignored when computing the attack speed the weapon would have without the Juggernaut override
	public static final UUID LEGACY_SPEED_ID = UUID.nameUUIDFromBytes("akashic_library:juggernaut".getBytes(StandardCharsets.UTF_8));

	public static boolean fixedCadence(Player player) {
		return player.m_6084_() && !player.m_5833_() && player.f_36096_ == player.f_36095_
				&& (player.m_9236_().m_5776_() ? JuggernautWeapons.marked(player.m_21205_())
						: JuggernautRuntime.active(player));
	}

	/**
	 * A null attribute gives 1.0, which damageMultiplier also treats as neutral.
	 */
	public static double originalAttackSpeed(AttributeInstance attribute) {
		if (attribute == null)
			return 1.0D;
		double value = attribute.m_22115_();
		// Recomputes the value in three passes and skips every modifier with LEGACY_SPEED_ID.
		// Additions come first; each MULTIPLY_BASE modifier then adds base times its amount, where
		// base is the value after the additions; each MULTIPLY_TOTAL modifier then multiplies.
		// Example: base 1.6 and an addition of -0.2 give 1.4, a base modifier of 0.5 adds 0.7 for
		// 2.1, and a total modifier of 0.1 gives 2.31.
		for (AttributeModifier modifier : attribute.m_22104_(AttributeModifier.Operation.ADDITION))
			if (!modifier.m_22209_().equals(LEGACY_SPEED_ID))
				value += modifier.m_22218_();
		double base = value;
		for (AttributeModifier modifier : attribute.m_22104_(AttributeModifier.Operation.MULTIPLY_BASE))
			if (!modifier.m_22209_().equals(LEGACY_SPEED_ID))
				value += base * modifier.m_22218_();
		for (AttributeModifier modifier : attribute.m_22104_(AttributeModifier.Operation.MULTIPLY_TOTAL))
			if (!modifier.m_22209_().equals(LEGACY_SPEED_ID))
				value *= 1.0D + modifier.m_22218_();
		// The result goes through the attribute object's m_6740_ before it is returned.
		return attribute.m_22099_().m_6740_(value);
	}

	public static double damageMultiplier(double originalAttackSpeed) {
		// NaN or infinite speeds give 1.0, and finite speeds are floored at 1: 0.8 gives 1.0 and
		// 2.5 stays 2.5.
		return Double.isFinite(originalAttackSpeed) ? Math.max(1.0D, originalAttackSpeed) : 1.0D;
	}

	private JuggernautAttackRules() {
	}
}
