package net.mcreator.akashiclibrary.enchant;

import dev.shadowsoffire.apotheosis.adventure.affix.AffixHelper;
import dev.shadowsoffire.apotheosis.adventure.affix.AffixInstance;
import dev.shadowsoffire.apotheosis.adventure.socket.SocketHelper;

import net.mcreator.akashiclibrary.angler.AnglerRuntime;
import net.mcreator.akashiclibrary.assassin.AssassinRuntime;
import net.mcreator.akashiclibrary.clockmaker.ClockmakerRuntime;
import net.mcreator.akashiclibrary.gambler.GamblerAttackContext;
import net.mcreator.akashiclibrary.gambler.GamblerWeapons;
import net.mcreator.akashiclibrary.mage.MageEquipmentRuntime;
import net.mcreator.akashiclibrary.mech.SteamMechEntity;
import net.mcreator.akashiclibrary.mech.SteamMechRuntime;
import net.mcreator.akashiclibrary.mech.arms.EngineerArmsTest;
import net.mcreator.akashiclibrary.miner.MinerRuntime;
import net.mcreator.akashiclibrary.port.PostDamageEvent;
import net.mcreator.akashiclibrary.reaper.ReaperRuntime;
import net.mcreator.akashiclibrary.spirit.SpiritRuntime;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;

/**
 * Replays the vanilla and Apotheosis side effects of registered weapons for hits, ticks and incoming
 * damage that are handled outside the vanilla player attack path.
 */
@Mod.EventBusSubscriber(modid = "akashic_library")
public final class RegisteredWeaponEffects {
	private RegisteredWeaponEffects() {
	}

	private static final ThreadLocal<net.minecraft.world.item.ItemStack> EFFECT_ONLY = new ThreadLocal<>();
	private static final ThreadLocal<ServerPlayer> NATIVE_HIT = new ThreadLocal<>();

	/** True while {@code player}'s native hit is executing. */
	public static boolean nativeHitActive(Player player) {
		// Identity check against the player set by nativeHit on this thread.
		return NATIVE_HIT.get() == player;
	}

	public static boolean preserveDurability(net.minecraft.world.item.ItemStack stack) {
		// Identity check: only this exact stack instance reports true, not an equal copy.
		return EFFECT_ONLY.get() == stack;
	}

	/**
	 * Runs the weapon's own {@code hurtEnemy} against {@code target} under the weapon context. With
	 * {@code keepDurability} the stack is flagged so that {@link #preserveDurability} reports it for the
	 * duration of the call. Previous thread-local values are restored afterwards.
	 */
	public static void nativeHit(ServerPlayer p, net.minecraft.world.item.ItemStack weapon, LivingEntity target, boolean keepDurability) {
		if (weapon.m_41619_())
			return;
		// Saving and restoring both thread-locals lets calls nest: an inner call never clears an
		// outer caller's flags. Removing instead of setting null keeps no value on the thread.
		var previous = EFFECT_ONLY.get();
		var previousPlayer = NATIVE_HIT.get();
		// With keepDurability false, any flag set by an outer caller stays in force.
		if (keepDurability)
			EFFECT_ONLY.set(weapon);
		NATIVE_HIT.set(p);
		try {
			withWeapon(p, weapon, () -> weapon.m_41640_(target, p));
		} finally {
			if (previous == null)
				EFFECT_ONLY.remove();
			else
				EFFECT_ONLY.set(previous);
			if (previousPlayer == null)
				NATIVE_HIT.remove();
			else
				NATIVE_HIT.set(previousPlayer);
		}
	}

	/**
	 * Runs the inventory tick of the weapon in the slot under the gambler attack context and marks the
	 * slot as changed.
	 */
	private static void tickSlot(ServerPlayer p, SimpleContainer slot) {
		// Only slot 0 is ticked; the attribute values are read before the callback runs.
		var weapon = slot.m_8020_(0);
		if (weapon.m_41619_())
			return;
		GamblerAttackContext.run(p, slot, GamblerWeapons.attribute(p, weapon, Attributes.f_22281_),
				GamblerWeapons.attribute(p, weapon, Attributes.f_22283_), false,
				() -> weapon.m_41666_(p.m_9236_(), p, p.m_150109_().f_35977_, true));
		slot.m_6596_();
	}

	/** Ticks the weapon of whichever profession is active for a living, non-spectator server player. */
	@SubscribeEvent
	public static void tick(TickEvent.PlayerTickEvent e) {
		if (e.phase != TickEvent.Phase.END || !(e.player instanceof ServerPlayer p) || !p.m_6084_() || p.m_5833_())
			return;
		// Only the first matching branch runs, so this order sets which profession's weapon is
		// ticked.
		if (SteamMechRuntime.eligible(p) && EngineerArmsTest.active(p)
				&& SteamMechRuntime.form(p) instanceof SteamMechEntity mech) {
			// The mech's slot 1 is ticked through a temporary one-slot container. The result is
			// written back, since the tick may swap in a different stack.
			var slot = new SimpleContainer(new ItemStack[] { mech.gunInventory.m_8020_(1) });
			tickSlot(p, slot);
			mech.gunInventory.m_6836_(1, slot.m_8020_(0));
			SteamMechRuntime.saveGun(p, mech);
		} else if (MinerRuntime.active(p)) {
			tickSlot(p, MinerRuntime.state(p).equipment);
			MinerRuntime.save(p);
		} else if (MageEquipmentRuntime.active(p)) {
			tickSlot(p, MageEquipmentRuntime.state(p).equipment);
			MageEquipmentRuntime.save(p);
		} else if (SpiritRuntime.active(p)) {
			tickSlot(p, SpiritRuntime.equipment(p));
			SpiritRuntime.save(p);
		} else if (ClockmakerRuntime.active(p)) {
			tickSlot(p, ClockmakerRuntime.state(p).equipment);
			ClockmakerRuntime.save(p);
		} else if (ReaperRuntime.active(p)) {
			tickSlot(p, ReaperRuntime.state(p).equipment);
			ReaperRuntime.save(p);
		} else if (AssassinRuntime.active(p)) {
			tickSlot(p, AssassinRuntime.state(p).equipment);
			AssassinRuntime.save(p);
		} else if (AnglerRuntime.active(p)) {
			var s = AnglerRuntime.state(p);
			tickSlot(p, s.spear);
			// Keep equipment slot 1 in sync with the ticked spear stack.
			if (s.equipment.m_8020_(1) != s.spear.m_8020_(0))
				s.equipment.m_6836_(1, s.spear.m_8020_(0));
			AnglerRuntime.save(p);
		}
	}

	/**
	 * Runs {@code callback} under the gambler attack context, using the weapon's attack damage and attack
	 * speed attributes.
	 */
	public static void withWeapon(ServerPlayer p, net.minecraft.world.item.ItemStack weapon, Runnable callback) {
		// A fresh one-slot container per call; changes to it are not written back anywhere.
		var slot = new SimpleContainer(new ItemStack[] { weapon });
		GamblerAttackContext.run(p, slot, GamblerWeapons.attribute(p, weapon, Attributes.f_22281_),
				GamblerWeapons.attribute(p, weapon, Attributes.f_22283_), false, callback);
	}

	/**
	 * Applies the weapon's on-hit side effects to {@code target}: fire aspect, knockback, the
	 * enchantments' post-attack hooks, Apotheosis post-attack hooks when present, and finally the
	 * weapon's native hit with durability preserved.
	 */
	public static void meleeHit(ServerPlayer p, net.minecraft.world.item.ItemStack weapon, LivingEntity target) {
		// Order matters: the nativeHit runs last and keeps durability, so the earlier hooks see
		// the stack before its own hurtEnemy. It nests a second withWeapon inside this one.
		if (weapon.m_41619_())
			return;
		withWeapon(p, weapon, () -> {
			int fire = weapon.getEnchantmentLevel(Enchantments.f_44981_);
			if (fire > 0)
				target.m_20254_(fire * 4);
			int knock = weapon.getEnchantmentLevel(Enchantments.f_44980_);
			if (knock > 0)
				target.m_147240_(knock * 0.5, Math.sin(Math.toRadians(p.m_146908_())),
						-Math.cos(Math.toRadians(p.m_146908_())));
			weapon.getAllEnchantments().forEach((enchantment, level) -> enchantment.m_7677_(p, target, level));
			if (ModList.get().isLoaded("apotheosis"))
				Apoth.postAttack(weapon, p, target);
			// Run the weapon's own hurtEnemy without consuming durability.
			nativeHit(p, weapon, target, true);
		});
	}

	/**
	 * Lets the Apotheosis gems and affixes of the player's registered equipment modify incoming damage
	 * ({@code onHurt}). Only runs when Apotheosis is loaded and no gambler attack context is present.
	 */
	@SubscribeEvent(priority = EventPriority.LOW)
	public static void hurt(LivingHurtEvent e) {
		// LOW priority runs this after handlers at normal priority have set the amount.
		if (!(e.getEntity() instanceof ServerPlayer p) || !ModList.get().isLoaded("apotheosis") || GamblerAttackContext.present(p))
			return;
		float amount = e.getAmount();
		for (var stack : RegisteredWeaponAttributes.equipment(p)) {
			// Stack identity, not equality, decides the skip.
			if (stack.m_41619_() || stack == p.m_21205_() || stack == p.m_21206_())
				continue; // stacks in the main hand or offhand are skipped
			// Each stack receives the amount left by the previous one, so stack order matters.
			amount = Apoth.onHurt(stack, e.getSource(), p, amount);
		}
		// Hooks may drive the amount negative; it is floored at 0.
		e.setAmount(Math.max(0, amount));
	}

	/**
	 * After real health loss, runs the post-hurt hooks of the player's registered equipment on the
	 * attacker: the enchantments' hooks and, when present, the Apotheosis post-hurt hooks.
	 */
	@SubscribeEvent
	public static void afterHurt(PostDamageEvent e) {
		// Skipped when no health was actually lost, or when the damage has no attacker.
		if (!(e.getEntity() instanceof ServerPlayer p) || e.getActualHpLoss() <= 0
				|| GamblerAttackContext.present(p))
			return;
		var attacker = e.getSource().m_7639_();
		if (attacker == null)
			return;
		for (var stack : RegisteredWeaponAttributes.equipment(p)) {
			if (stack.m_41619_() || stack == p.m_21205_() || stack == p.m_21206_())
				continue; // stacks in the main hand or offhand are skipped, as in hurt
			stack.getAllEnchantments().forEach((enchantment, level) -> enchantment.m_7675_(p, attacker, level));
			if (ModList.get().isLoaded("apotheosis"))
				Apoth.postHurt(stack, p, attacker);
		}
	}

	/**
	 * Apotheosis types are referenced only in this nested class, which the JVM loads on first use.
	 * Every call sits behind an isLoaded check.
	 */
	private static final class Apoth {
		static void postHurt(net.minecraft.world.item.ItemStack stack, LivingEntity p, Entity attacker) {
			SocketHelper.getGems(stack).doPostHurt(p, attacker);
			AffixHelper.getAffixes(stack).values().forEach(a -> a.doPostHurt(p, attacker));
		}

		static void postAttack(net.minecraft.world.item.ItemStack stack, LivingEntity p, LivingEntity target) {
			SocketHelper.getGems(stack).doPostAttack(p, target);
			AffixHelper.getAffixes(stack).values().forEach(a -> a.doPostAttack(p, target));
		}

		static float onHurt(net.minecraft.world.item.ItemStack stack, DamageSource source, LivingEntity p, float amount) {
			// Gems run before affixes, each on the amount returned by the one before.
			amount = SocketHelper.getGems(stack).onHurt(source, p, amount);
			for (AffixInstance a : AffixHelper.getAffixes(stack).values()) {
				amount = a.onHurt(source, p, amount);
			}
			return amount;
		}
	}
}
