/*
 * Applies the ordinary-spell rules through Forge events. Casts of ordinary spells are forced to
 * level 1. A summon created by a player's ordinary spell gets the caster's damage multiplier
 * written into its persistent data under SUMMON_INT. Hurt events are scaled either by that stored
 * multiplier or, for ordinary spell damage with no tagged attacker, by the caster's current
 * multiplier.
 */
package net.mcreator.akashiclibrary.spell;

import io.redspace.ironsspellbooks.api.events.SpellOnCastEvent;
import io.redspace.ironsspellbooks.api.events.SpellSummonEvent;
import io.redspace.ironsspellbooks.damage.SpellDamageSource;
import io.redspace.ironsspellbooks.entity.mobs.IMagicSummon;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "akashic_library")
public final class OrdinaryMagicEvents {
	private static final String SUMMON_INT = "akashic_ordinary_summon_int";

	/**
	 * LOWEST priority makes this listener run after higher-priority ones, so its level 1 replaces
	 * any level they set.
	 */
	@SubscribeEvent(priority = EventPriority.LOWEST)
	public static void cast(SpellOnCastEvent event) {
		if (OrdinaryMagicRules.ordinary(event.getSpellId()))
			event.setSpellLevel(1);
	}

	@SubscribeEvent
	public static void summon(SpellSummonEvent<?> event) {
		if (event.getCaster() instanceof Player player
				&& OrdinaryMagicRules.ordinary(event.getSpellId().toString()))
			event.getCreature().getPersistentData().m_128347_(SUMMON_INT,
					OrdinaryMagicPower.damageMultiplier(player));
	}

	/**
	 * Checks the responsible entity first and then the direct one, such as a projectile, and
	 * returns the first one carrying the tag. Returns null when neither carries it, and null
	 * inputs are skipped.
	 */
	private static Entity summonedAttacker(Entity actor, Entity direct) {
		// Summons of ordinary spells carry the caster's multiplier stored at summon time.
		if (actor != null && actor.getPersistentData().m_128441_(SUMMON_INT))
			return actor;
		if (direct != null && direct.getPersistentData().m_128441_(SUMMON_INT))
			return direct;
		return null;
	}

	@SubscribeEvent(priority = EventPriority.NORMAL)
	public static void damage(LivingHurtEvent event) {
		// A zero or negative amount is left as it is, since there is nothing to scale.
		if (event.getEntity().m_9236_().m_5776_() || event.getAmount() <= 0f)
			return;
		DamageSource source = event.getSource();
		Entity actor = source.m_7639_();
		Entity summon = summonedAttacker(actor, source.m_7640_());
		// A tagged summon uses the multiplier stored at summon time, not the caster's live stats.
		// It keeps that value even if the caster's stats change later.
		if (summon != null) {
			event.setAmount(OrdinaryMagicRules.damage(event.getAmount(),
					summon.getPersistentData().m_128459_(SUMMON_INT)));
		} else if (source instanceof SpellDamageSource spell
				&& OrdinaryMagicRules.ordinary(spell.spell().getSpellId())) {
			// Spell damage dealt by a magic summon is credited to its summoner. If the resulting
			// actor is not a player, the amount stays unchanged.
			if (actor instanceof IMagicSummon magicSummon)
				actor = magicSummon.getSummoner();
			if (actor instanceof Player player)
				event.setAmount(OrdinaryMagicRules.damage(event.getAmount(),
						OrdinaryMagicPower.damageMultiplier(player)));
		}
	}

	private OrdinaryMagicEvents() {
	}
}
