/*
 * Keeps a per-player toggle stored under KEY in persistent data and turns it into combat effects:
 * each melee swing charges mana equal to the active level, two attribute modifiers are refreshed
 * every server player tick, and melee hurt amounts are scaled by a multiplier from the f_22283_
 * attribute. Swings are charged at most once per tick per player through PAID_TICK. The
 * thread-locals ATTACK_SCOPE and GROUND_REPLAY let callers mark a swing as already paid or as a
 * replayed ground hit, so nested attack events skip a second charge or cancellation. Running out
 * of mana or dying clears the toggle through disable, which also stops JuggernautRuntime.
 */
package net.mcreator.akashiclibrary.spell;

import com.tacz.guns.api.item.IGun;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.damage.SpellDamageSource;
import io.redspace.ironsspellbooks.network.SyncManaPacket;
import io.redspace.ironsspellbooks.setup.PacketDistributor;

import java.util.Map;
import java.util.WeakHashMap;

import net.mcreator.akashiclibrary.astro.AstroRules;
import net.mcreator.akashiclibrary.combat.ParryHeartRules;
import net.mcreator.akashiclibrary.gambler.GamblerRules;
import net.mcreator.akashiclibrary.juggernaut.JuggernautAttackRules;
import net.mcreator.akashiclibrary.juggernaut.JuggernautRuntime;
import net.mcreator.akashiclibrary.juggernaut.JuggernautSkillRules;
import net.mcreator.akashiclibrary.juggernaut.JuggernautSlamSkill;
import net.mcreator.akashiclibrary.juggernaut.JuggernautWaveSkill;
import net.mcreator.akashiclibrary.port.LibraryAttributes;
import net.mcreator.akashiclibrary.profession.LibraryTechBuilds;
import net.mcreator.akashiclibrary.util.LibraryBuildProtection;
import net.mcreator.akashiclibrary.util.LibraryStatsHelper;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "akashic_library")
public final class LibraryJuggernautRuntime {
	public static final String KEY = "akashic_juggernaut_level";
	private static final ResourceLocation ID = new ResourceLocation("akashic_library:juggernaut");
	/**
	 * Holds the f_19797_ value at which each player was last charged; weak keys let player objects
	 * that are no longer referenced drop out of the map.
	 */
	private static final Map<Player, Integer> PAID_TICK = new WeakHashMap<>();
	/**
	 * Holds the player whose swing is already paid on this thread; paySwing returns early for that
	 * player, so an attack event fired inside combatSwing is not charged twice.
	 */
	private static final ThreadLocal<Player> ATTACK_SCOPE = new ThreadLocal<>();
	/**
	 * Set only while replayGround runs its callback; attack skips its busy-skill cancel for that
	 * player and beginPreparedCombatSwing skips payment.
	 */
	private static final ThreadLocal<ServerPlayer> GROUND_REPLAY = new ThreadLocal<>();

	public static boolean groundReplay(Player p) {
		return GROUND_REPLAY.get() == p;
	}

	public static boolean groundReplay() {
		return GROUND_REPLAY.get() != null;
	}

	/**
	 * Calls can nest: the previous replay player is restored in finally, so an inner replay does
	 * not clear an outer one, and the value is removed when there was none before.
	 */
	public static void replayGround(ServerPlayer p, Runnable callback) {
		ServerPlayer previous = GROUND_REPLAY.get();
		GROUND_REPLAY.set(p);
		try {
			callback.run();
		} finally {
			if (previous == null)
				GROUND_REPLAY.remove();
			else
				GROUND_REPLAY.set(previous);
		}
	}

	/**
	 * Pays first, while the scope still holds the previous value, so paySwing does not see p as
	 * already in scope; only then marks p for the duration of attack.
	 */
	public static void combatSwing(ServerPlayer p, Runnable attack) {
		Player previous = ATTACK_SCOPE.get();
		try {
			paySwing(p);
			ATTACK_SCOPE.set(p);
			attack.run();
		} finally {
			if (previous == null)
				ATTACK_SCOPE.remove();
			else
				ATTACK_SCOPE.set(previous);
		}
	}

	// Runs the attack without paying mana, then restores the previous attack scope.
	public static void deferredCombatSwing(Runnable attack) {
		Player previous = ATTACK_SCOPE.get();
		try {
			attack.run();
		} finally {
			if (previous == null)
				ATTACK_SCOPE.remove();
			else
				ATTACK_SCOPE.set(previous);
		}
	}

	// Pays the swing unless a ground hit is being replayed, then opens the attack
	// scope; the scope is left for a later deferredCombatSwing to restore.
	public static void beginPreparedCombatSwing(ServerPlayer p) {
		if (!groundReplay(p))
			paySwing(p);
		ATTACK_SCOPE.set(p);
	}

	/**
	 * Returns early when p's swing is already covered by ATTACK_SCOPE or when either player state
	 * check fails; otherwise it charges mana and hands the swing to LibrarySwordWaveRuntime.
	 */
	public static void paySwing(ServerPlayer p) {
		if (ATTACK_SCOPE.get() == p || p.m_5833_() || !p.m_6084_())
			return;
		payJuggernaut(p);
		LibrarySwordWaveRuntime.swing(p);
	}

	private static void payJuggernaut(ServerPlayer p) {
		// A second charge within the same tick returns here; the Integer.MIN_VALUE default means a
		// player who was never charged does not match.
		if (PAID_TICK.getOrDefault(p, Integer.MIN_VALUE) == p.f_19797_)
			return;
		int value = activeLevel(p);
		if (value <= 0)
			return;
		// Swings with an item that IGun resolves to a gun are not charged and do not record the
		// tick.
		if (IGun.getIGunOrNull(p.m_21205_()) != null)
			return;
		// The tick is recorded before the mana check, so a failed payment is not retried in the
		// same tick either.
		PAID_TICK.put(p, p.f_19797_);
		MagicData magic = MagicData.getPlayerMagicData(p);
		float mana = magic.getMana();
		// NaN or infinite mana counts as too low; for example, level 1 with 0.5 mana disables the
		// toggle and shows an action-bar message instead of charging.
		if (!Float.isFinite(mana) || mana < value) {
			disable(p);
			p.m_5661_(Component.m_237113_("\ub9c8\ub098 \ubd80\uc871 · 저거너트 OFF"), true);
			return;
		}
		magic.setMana(mana - value);
		// Pushes the reduced mana to the client so its display matches the server.
		PacketDistributor.sendToPlayer(p, new SyncManaPacket(magic));
	}

	/**
	 * Runs at the highest priority so the cancel happens before other listeners see the swing;
	 * while the wave or slam skill is busy, swings are cancelled unless they come from a ground
	 * replay.
	 */
	@SubscribeEvent(priority = EventPriority.HIGHEST)
	public static void attack(AttackEntityEvent e) {
		if (e.getEntity() instanceof ServerPlayer p) {
			if ((JuggernautWaveSkill.busy(p) || JuggernautSlamSkill.busy(p)) && !groundReplay(p)) {
				e.setCanceled(true);
				return;
			}
			paySwing(p);
		}
	}

	/**
	 * Every input maps to 1, so the stored level and the mana per swing are both 1.
	 */
	public static int level(int value) {
		return 1;
	}

	/**
	 * Passes the f_22283_ attribute instance through JuggernautAttackRules.originalAttackSpeed and
	 * maps that value to the damage multiplier used in hit.
	 */
	public static double damageMultiplier(Player p) {
		return JuggernautAttackRules.damageMultiplier(
				JuggernautAttackRules.originalAttackSpeed(p.m_21051_(Attributes.f_22283_)));
	}

	/**
	 * Players with positive spirit qualify only when LibraryBuildProtection.current is 1.
	 * Otherwise any tech, astro, gambler or parry-heart build rules them out, and the four stats
	 * must total at least 100 with strength at least 70% of the total. Example: str 70, dex 20,
	 * int 10, tech 0 gives 100 and 7000 >= 7000, so the player is eligible; str 69 out of 100
	 * fails.
	 */
	public static boolean eligible(Player p) {
		if (p == null)
			return false;
		if (LibraryStatsHelper.getSpirit(p) > 0)
			return LibraryBuildProtection.current(p) == 1;
		if (LibraryTechBuilds.identify(p) != 0 || AstroRules.eligible(p) || GamblerRules.eligible(p)
				|| ParryHeartRules.eligible(p))
			return false;
		long str = LibraryStatsHelper.getStrength(p);
		long total = str + LibraryStatsHelper.getDexterity(p) + LibraryStatsHelper.getIntelligence(p)
				+ LibraryStatsHelper.getTech(p);
		return total >= 100 && str * 100 >= total * 70;
	}

	/**
	 * Reads the stored value only for eligible players; JuggernautSkillRules decides which stored
	 * values count as enabled.
	 */
	public static int enabledLevel(Player p) {
		return eligible(p) ? JuggernautSkillRules.enabledLevel(p.getPersistentData().m_128451_(KEY)) : 0;
	}

	/**
	 * Nonzero only while JuggernautRuntime reports p as active and the toggle is enabled; this
	 * gates the mana charge, the damage multiplier and the attribute bonuses.
	 */
	public static int activeLevel(Player p) {
		return JuggernautRuntime.active(p) ? enabledLevel(p) : 0;
	}

	/**
	 * Clears the stored level first, so the following update sees level 0 and applies the bonuses
	 * for level 0.
	 */
	public static void disable(ServerPlayer p) {
		p.getPersistentData().m_128473_(KEY);
		JuggernautRuntime.stop(p);
		update(p);
	}

	/**
	 * The spell level matters only through level(). Switching on also turns berserk off through
	 * its own toggle, so the two are never on together. An ineligible player gets a message and no
	 * update.
	 */
	public static void toggle(ServerPlayer p, int value) {
		if (p.getPersistentData().m_128451_(KEY) > 0) {
			disable(p);
			p.m_5661_(Component.m_237113_("저거너트 OFF"), true);
		} else if (eligible(p)) {
			if (p.getPersistentData().m_128451_("akashic_berserk_level") > 0)
				LibraryBerserkRuntime.toggle(p, 1);
			p.getPersistentData().m_128405_(KEY, level(value));
			p.m_5661_(Component.m_237113_("저거너트 ON"), true);
		} else {
			p.m_5661_(Component.m_237113_("저거너트: 직접 투자한 힘 비율 70% 이상 필요"), true);
			return;
		}
		update(p);
	}

	/**
	 * Replaces the modifier under ID only when the amount changed, so the per-tick update does not
	 * re-add it every time; an amount of 0 leaves no modifier at all.
	 */
	private static void modifier(AttributeInstance attribute, double amount) {
		if (attribute == null)
			return;
		AttributeModifier old = LibraryAttributes.get(attribute, ID);
		if (old != null && old.m_22218_() == amount)
			return;
		LibraryAttributes.remove(attribute, ID);
		if (amount != 0)
			attribute.m_22118_(LibraryAttributes.modifier(ID, amount, AttributeModifier.Operation.MULTIPLY_TOTAL));
	}

	/**
	 * Normalises the stored value: it is dropped when the player is ineligible and capped at 1
	 * otherwise. When the toggle is not enabled, the mounted runtime is stopped. Then any modifier
	 * on f_22283_ is removed, and f_22284_ and f_22285_ get defenseBonus(level), where level is 0
	 * while inactive.
	 */
	public static void update(Player p) {
		if (!eligible(p))
			p.getPersistentData().m_128473_(KEY);
		else if (p.getPersistentData().m_128451_(KEY) > 1)
			p.getPersistentData().m_128405_(KEY, 1);
		if (p instanceof ServerPlayer s && enabledLevel(p) <= 0)
			JuggernautRuntime.stopIfMounted(s);
		int level = activeLevel(p);
		modifier(p.m_21051_(Attributes.f_22283_), 0.0);
		modifier(p.m_21051_(Attributes.f_22284_), JuggernautSkillRules.defenseBonus(level));
		modifier(p.m_21051_(Attributes.f_22285_), JuggernautSkillRules.defenseBonus(level));
	}

	@SubscribeEvent
	public static void tick(TickEvent.PlayerTickEvent e) {
		if (e.phase != TickEvent.Phase.END)
			return;
		if (e.player instanceof ServerPlayer p)
			update(p);
	}

	/**
	 * Runs at the lowest priority so the multiplier applies after other listeners have changed the
	 * amount. Only hits with the damage type f_268464_ where the player is both source and direct
	 * entity are scaled, and spell damage is not. The result is capped at Float.MAX_VALUE; for
	 * example, 10 damage with a multiplier of 1.6 becomes 16.
	 */
	@SubscribeEvent(priority = EventPriority.LOWEST)
	public static void hit(LivingHurtEvent e) {
		if (e.getEntity().m_9236_().m_5776_() || e.getSource() instanceof SpellDamageSource)
			return;
		if (!(e.getSource().m_7639_() instanceof Player p) || e.getSource().m_7640_() != p)
			return;
		if (!e.getSource().m_276093_(DamageTypes.f_268464_))
			return;
		int level = activeLevel(p);
		float amount = e.getAmount();
		if (level <= 0 || !Float.isFinite(amount) || amount <= 0)
			return;
		e.setAmount((float) Math.min(Float.MAX_VALUE, amount * damageMultiplier(p)));
	}

	@SubscribeEvent
	public static void death(LivingDeathEvent e) {
		if (e.getEntity() instanceof ServerPlayer p)
			disable(p);
	}
}
