/*
 * Performs a retribution hit. snapshot captures a player's weapon, attack value, crit chance, crit
 * damage and a stack-based multiplier into a Shot, and hit later replays that Shot against a
 * target. While hit runs, a thread-local Hit lets attribute answer crit chance and crit damage
 * lookups with the snapshotted values. During the same call, finalDamage runs at lowest priority
 * and scales the matching damage event by the Shot's multiplier. The thread-local is set before
 * the damage call and removed after it, so these lookups only answer during that call and on that
 * thread.
 */
package net.mcreator.akashiclibrary.combat;

import dev.shadowsoffire.attributeslib.api.ALObjects;

import net.mcreator.akashiclibrary.enhancement.EnhancementAttackContext;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "akashic_library")
public final class RetributionDamage {
	public record Shot(ItemStack weapon, double attack, double chance, double critical, double multiplier) {
	}

	private record Hit(ServerPlayer player, LivingEntity target, Shot shot, AttributeInstance chance,
			AttributeInstance critical) {
	}

	private static final ThreadLocal<Hit> CURRENT = new ThreadLocal<>();

	private RetributionDamage() {
	}

	/**
	 * At exactly 10 stacks the crit chance is raised to at least 1.0; at any other count the live
	 * attribute stands. The multiplier is stacks times ParryHeartRules.multiplier(stacks) while
	 * ParryHeart is active, and plain stacks otherwise, so 3 stacks without it gives 3.0 and 0
	 * stacks gives 0.
	 */
	public static Shot snapshot(ServerPlayer player, int stacks) {
		return new Shot(
				player.m_21205_().m_41777_(),
				ParryHeartRules.eligible(player) ? OrbitDamageScaling.weaponDamage(player, player.m_21205_())
						: player.m_21133_(Attributes.f_22281_),
				Math.max(stacks == 10 ? 1.0 : 0.0, player.m_21133_(ALObjects.Attributes.CRIT_CHANCE.get())),
				player.m_21133_(ALObjects.Attributes.CRIT_DAMAGE.get()),
				stacks * (ParryHeart.active(player) ? ParryHeartRules.multiplier(stacks) : 1.0));
	}

	public static boolean active(Player player) {
		return CURRENT.get() != null && CURRENT.get().player == player;
	}

	public static ItemStack weapon(Player player) {
		return active(player) ? CURRENT.get().shot.weapon : ItemStack.f_41583_;
	}

	/**
	 * Matches by object identity against the instances captured in the current Hit. Null means no
	 * hit is running or the instance is a different attribute, and the caller then keeps the live
	 * value.
	 */
	public static Double attribute(AttributeInstance instance) {
		Hit hit = CURRENT.get();
		if (hit == null)
			return null;
		if (instance == hit.chance)
			return hit.shot.chance;
		if (instance == hit.critical)
			return hit.shot.critical;
		return null;
	}

	public static boolean hit(ServerPlayer player, LivingEntity target, Shot shot) {
		// A nested call on the same thread is refused, so a hit started from inside another hit's
		// damage does nothing.
		if (CURRENT.get() != null)
			return false;
		Hit hit = new Hit(player, target, shot, player.m_21051_(ALObjects.Attributes.CRIT_CHANCE.get()),
				player.m_21051_(ALObjects.Attributes.CRIT_DAMAGE.get()));
		CURRENT.set(hit);
		EnhancementAttackContext.push(player, shot.weapon);
		// The field f_19802_ is saved here. It is zeroed before the damage call, and the finally
		// block restores the larger of the saved and current values.
		int immunity = target.f_19802_;
		try {
			if (!ForgeHooks.onPlayerAttackTarget(player, target))
				return false;
			// Adds the weapon's enchantment bonus for the target to the attack value and clamps
			// the sum to 0..Float.MAX_VALUE, so the cast cannot overflow to infinity. A NaN sum
			// survives the clamp and is rejected by the finite check below.
			float base = (float) Math.min(Float.MAX_VALUE,
					Math.max(0.0, shot.attack + EnchantmentHelper.m_44833_(shot.weapon, target.m_6336_())));
			if (!Float.isFinite(base) || base <= 0.0F)
				return false;
			target.f_19802_ = 0;
			return target.m_6469_(player.m_269291_().m_269075_(player), base);
		} finally {
			target.f_19802_ = Math.max(immunity, target.f_19802_);
			EnhancementAttackContext.pop();
			CURRENT.remove();
		}
	}

	@SubscribeEvent(priority = EventPriority.LOWEST)
	public static void finalDamage(LivingDamageEvent event) {
		Hit hit = CURRENT.get();
		if (hit == null || event.isCanceled() || event.getEntity() != hit.target)
			return;
		// Only damage caused by this player with the checked damage type is scaled. Other damage
		// that lands on the same target during the call is left unchanged.
		if (event.getSource().m_7639_() != hit.player
				|| !event.getSource().m_276093_(DamageTypes.f_268464_))
			return;
		// Applies the retribution multiplier to the hit started by hit().
		event.setAmount((float) Math.min(Float.MAX_VALUE, event.getAmount() * hit.shot.multiplier));
	}
}
