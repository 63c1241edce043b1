package net.mcreator.akashiclibrary.boss.sovereign;

import com.google.gson.JsonObject;

import net.mcreator.akashiclibrary.monster.LibraryMonsterLevelConfig;
import net.mcreator.akashiclibrary.port.LibraryAttributes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;

/** The Sovereign Dragon's health: an exact max health that replaces the monster-level scaling. */
public final class SovereignDragonController {
	private static final ResourceLocation HEALTH = new ResourceLocation("akashic_library", "sovereign_dragon_health");

	private SovereignDragonController() {}

	/**
	 * Sets the dragon's max health to exactly the configured value (the minecraft:ender_dragon
	 * monster override's maxHealth, or MAX_HEALTH), whatever other modifiers it carries, and keeps
	 * the given health fraction (at least 1 health). Returns false only for a dragon without a
	 * max-health attribute.
	 */
	public static boolean applyHealthOverride(EnderDragon dragon, double ratio) {
		AttributeInstance attribute = dragon.m_21051_(Attributes.f_22276_);
		if (attribute == null)
			return false;
		JsonObject marker = LibraryMonsterLevelConfig.monsterOverride("minecraft:ender_dragon");
		double target = marker != null && marker.has("maxHealth") && marker.get("maxHealth").isJsonPrimitive()
				? marker.get("maxHealth").getAsDouble() : SovereignDragonRules.MAX_HEALTH;
		if (!Double.isFinite(target) || target <= 0)
			target = SovereignDragonRules.MAX_HEALTH;
		LibraryAttributes.remove(attribute, HEALTH);
		// The added amount is solved through the other modifiers: base plus additions, times the
		// base multipliers, times the total multipliers.
		double additions = attribute.m_22115_(), base = 1.0D, total = 1.0D;
		for (AttributeModifier modifier : attribute.m_22122_()) {
			switch (modifier.m_22217_()) {
			case ADDITION -> additions += modifier.m_22218_();
			case MULTIPLY_BASE -> base += modifier.m_22218_();
			case MULTIPLY_TOTAL -> total *= 1.0D + modifier.m_22218_();
			}
		}
		double multiplier = base * total;
		if (multiplier > 0 && Double.isFinite(multiplier))
			attribute.m_22118_(LibraryAttributes.modifier(HEALTH, target / multiplier - additions, AttributeModifier.Operation.ADDITION));
		dragon.m_21153_((float) Math.max(1.0D, Math.min(dragon.m_21233_(), dragon.m_21233_() * ratio)));
		return true;
	}
}
