/*
 * Applies one laser hit from a player's mage weapon. It reads the stack at index 0 of the player's
 * mage equipment and adds the enchantment bonus against the target. It scales that by spell power
 * through MageCombatRules.laserDamage and deals the result with the elemental-reset spell damage
 * source. While the damage call runs, a thread-local Scope holds the player and source, so context
 * and alreadyEnhanced let code reached from that call know it is inside this hit.
 */
package net.mcreator.akashiclibrary.mage;

import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import io.redspace.ironsspellbooks.damage.DamageSources;
import io.redspace.ironsspellbooks.damage.SpellDamageSource;

import net.mcreator.akashiclibrary.enchant.RegisteredWeaponEffects;
import net.mcreator.akashiclibrary.enhancement.EnhancementWeaponDamage;
import net.mcreator.akashiclibrary.gambler.GamblerAttackContext;
import net.mcreator.akashiclibrary.gambler.GamblerWeapons;
import net.mcreator.akashiclibrary.spell.LibrarySpellRegistry;
import net.mcreator.akashiclibrary.spell.OrdinaryMagicPower;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;

public final class ArchmageLaserDamage {
	private record Scope(ServerPlayer player, DamageSource source) {
	}

	/**
	 * Per-thread, so only code on the same thread sees the scope; hit restores any earlier scope
	 * afterwards, so nested hits unwind in order.
	 */
	private static final ThreadLocal<Scope> CURRENT = new ThreadLocal<>();

	public static boolean context(Player player) {
		Scope scope = CURRENT.get();
		return scope != null && scope.player() == player;
	}

	/**
	 * True only when both the player and the source are the exact instances of the running hit,
	 * compared by identity.
	 */
	public static boolean alreadyEnhanced(Player player, DamageSource source) {
		Scope scope = CURRENT.get();
		return scope != null && scope.player() == player && scope.source() == source;
	}

	public static void hit(ServerPlayer player, LivingEntity target) {
		MageEquipmentRuntime.State state = MageEquipmentRuntime.state(player);
		ItemStack stack = state.equipment.m_8020_(0);
		if (stack.m_41619_())
			return;
		double baseWeaponDamage = MageEquipmentRuntime.weaponDamage(stack);
		double enchantBonus = EnhancementWeaponDamage.scale(EnchantmentHelper.m_44833_(stack, target.m_6336_()), stack);
		double weaponDamage = baseWeaponDamage + enchantBonus;
		double spellPower = OrdinaryMagicPower.structuralPower(player, AttributeRegistry.SPELL_POWER.get());
		// Example: weapon damage 10, multiplier 1 and spell power 1.5 give 10 × 1 × 0.4 × 1.5 = 6.
		float damage = (float) MageCombatRules.laserDamage(weaponDamage, OrdinaryMagicPower.damageMultiplier(player), spellPower);
		if (!Float.isFinite(damage) || damage <= 0.0F)
			return;
		SpellDamageSource source = LibrarySpellRegistry.ELEMENTAL_RESET.get().getDamageSource(player);
		// Ignore hurt immunity for this hit, then keep the longer of the old and new immunity.
		int immunity = target.f_19802_;
		target.f_19802_ = 0;
		try {
			GamblerAttackContext.run(player, state.equipment, baseWeaponDamage, GamblerWeapons.attribute(player, stack, Attributes.f_22283_), false, () -> {
				Scope previous = CURRENT.get();
				CURRENT.set(new Scope(player, source));
				boolean applied;
				try {
					applied = DamageSources.applyDamage(target, damage, source);
				} finally {
					// When there was no outer scope, the entry is removed instead of being set to
					// null, so nothing is left behind on the thread.
					if (previous == null) {
						CURRENT.remove();
					} else {
						CURRENT.set(previous);
					}
				}
				// Enchantment after-hit effects, weapon effects and the equipment update run only
				// when the damage actually landed.
				if (!applied)
					return;
				EnchantmentHelper.m_44823_(target, player);
				RegisteredWeaponEffects.meleeHit(player, stack, target);
				state.equipment.m_6596_();
			});
		} finally {
			target.f_19802_ = Math.max(immunity, target.f_19802_);
		}
	}

	private ArchmageLaserDamage() {
	}
}
