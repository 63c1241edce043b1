/*
 * Runs two per-player spellblade toggles and their combat effects as Forge event handlers. Each
 * toggle is a boolean in the player's persistent data under MANA or CONVERT, and it counts only
 * while eligible() holds for the player's current stats. convert() and meleeAmount() turn a
 * qualifying melee hit into spell-scaled damage. leech() gives back mana after a direct melee hit
 * through a per-server, per-player ManaBudget. The tick, death and server-stop handlers clear the
 * flags and budgets.
 */
package net.mcreator.akashiclibrary.spell;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import io.redspace.ironsspellbooks.damage.DamageSources;
import io.redspace.ironsspellbooks.damage.SpellDamageSource;
import io.redspace.ironsspellbooks.network.SyncManaPacket;
import io.redspace.ironsspellbooks.setup.PacketDistributor;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import net.mcreator.akashiclibrary.astro.AstroRules;
import net.mcreator.akashiclibrary.chef.ChefParties;
import net.mcreator.akashiclibrary.combat.ParryHeartRules;
import net.mcreator.akashiclibrary.combat.PlayerPetProtection;
import net.mcreator.akashiclibrary.enchant.HealthLeechRules;
import net.mcreator.akashiclibrary.enhancement.EnhancementWeaponDamage;
import net.mcreator.akashiclibrary.fixer.FixerLoadout;
import net.mcreator.akashiclibrary.gambler.GamblerRules;
import net.mcreator.akashiclibrary.port.PostDamageEvent;
import net.mcreator.akashiclibrary.profession.LibraryTechBuilds;
import net.mcreator.akashiclibrary.util.LibraryBuildProtection;
import net.mcreator.akashiclibrary.util.LibraryStatsHelper;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "akashic_library")
public final class LibrarySpellbladeRuntime {
	/**
	 * Persistent-data keys for the two toggles; the same keys are cleared on death and whenever
	 * the player stops being eligible.
	 */
	public static final String MANA = "akashic_mana_eater", CONVERT = "akashic_spellblade_conversion";
	/**
	 * Damage type for converted melee; convert() rejects sources already of this type, so a
	 * converted hit is not converted again.
	 */
	public static final ResourceKey<DamageType> MAGIC_MELEE = ResourceKey.m_135785_(Registries.f_268580_,
			new ResourceLocation("akashic_library:spellblade_melee"));
	/**
	 * Mana budgets, grouped first by server and then by player UUID; serverStopped drops a
	 * server's whole inner map.
	 */
	private static final Map<MinecraftServer, Map<UUID, LibrarySpellbladeBalance.ManaBudget>> BUDGETS = new WeakHashMap<>();

	/**
	 * Resolves the damage type's registry id and returns false if the holder has no key; otherwise
	 * the decision is left to HealthLeechRules.primaryMelee.
	 */
	private static boolean directMelee(DamageSource source, ServerPlayer p) {
		ResourceLocation id = source.m_269150_().m_203543_().map(k -> k.m_135782_()).orElse(null);
		return id != null && HealthLeechRules.primaryMelee(source.m_7640_() == p,
				source instanceof SpellDamageSource, source.m_269533_(DamageTypeTags.f_268524_),
				source.m_269533_(DamageTypeTags.f_268415_), id.m_135827_(), id.m_135815_());
	}

	/**
	 * A player with any spirit passes only on build 3; otherwise any other build rule claiming the
	 * player disqualifies them before the stat ratio test.
	 */
	public static boolean eligible(Player p) {
		if (p == null)
			return false;
		if (LibraryStatsHelper.getSpirit(p) > 0)
			return LibraryBuildProtection.current(p) == 3;
		if (LibraryTechBuilds.identify(p) != 0 || AstroRules.eligible(p) || GamblerRules.eligible(p)
				|| ParryHeartRules.eligible(p))
			return false;
		// at least 100 invested points, with strength and intelligence each at 35% or more of the total
		long str = LibraryStatsHelper.getStrength(p), intelligence = LibraryStatsHelper.getIntelligence(p),
				total = str + intelligence + LibraryStatsHelper.getDexterity(p) + LibraryStatsHelper.getTech(p);
		// Integer cross-multiplication avoids division: strength 40, intelligence 35, dexterity
		// 25, tech 0 gives total 100, and 4000 >= 3500 and 3500 >= 3500, so the player passes.
		return total >= 100 && str * 100 >= total * 35 && intelligence * 100 >= total * 35;
	}

	/**
	 * A flag left set while the player is ineligible is ignored here.
	 */
	public static boolean active(Player p, String key) {
		return eligible(p) && p.getPersistentData().m_128471_(key);
	}

	/**
	 * Turning a toggle off always works; turning it on needs eligible(), and each branch shows the
	 * player a short status message.
	 */
	public static void toggle(ServerPlayer p, boolean mana) {
		String key = mana ? MANA : CONVERT, name = mana ? "마나이터" : "마력 전환";
		if (p.getPersistentData().m_128471_(key)) {
			p.getPersistentData().m_128473_(key);
			p.m_5661_(Component.m_237113_(name + " OFF"), true);
		} else if (!eligible(p))
			p.m_5661_(Component.m_237113_("마검사: 직접 투자한 힘·지능 비율 각각 35% 이상 필요"), true);
		else {
			p.getPersistentData().m_128379_(key, true);
			p.m_5661_(Component.m_237113_(name + " ON"), true);
		}
	}

	public static boolean weapon(Player p) {
		return FixerLoadout.melee(p.m_21205_());
	}

	/**
	 * Needs a server player as the causing entity, a primary melee hit, the conversion toggle
	 * active, and a melee weapon in the main hand.
	 */
	public static boolean convert(DamageSource source) {
		return source.m_7639_() instanceof ServerPlayer p && !source.m_276093_(MAGIC_MELEE) && directMelee(source, p)
				&& active(p, CONVERT) && weapon(p);
	}

	/**
	 * Scales the hit by weapon enhancement, then by a multiplier from the player's spell power,
	 * then by the target's resistance, and clamps the result.
	 */
	public static float meleeAmount(LivingEntity target, ServerPlayer p, float amount) {
		double power = p.m_21133_(AttributeRegistry.SPELL_POWER.get());
		return bounded(EnhancementWeaponDamage.scale(amount, p.m_21205_())
				* LibrarySpellbladeBalance.meleeMultiplier(power) * DamageSources.getResist(target, null));
	}

	/**
	 * NaN or infinity becomes 0, and finite values are clamped to [0, Float.MAX_VALUE], so -5
	 * becomes 0.
	 */
	private static float bounded(double value) {
		return Double.isFinite(value) ? (float) Math.max(0, Math.min(Float.MAX_VALUE, value)) : 0;
	}

	@SubscribeEvent
	public static void leech(PostDamageEvent e) {
		// Skips self-hits, inactive or dead or spectating attackers, non-melee sources, armor
		// stands, allies, protected pets and players in the same chef party.
		if (!(e.getSource().m_7639_() instanceof ServerPlayer p) || p == e.getEntity() || !active(p, MANA)
				|| !p.m_6084_() || p.m_5833_() || !weapon(p) || !directMelee(e.getSource(), p)
				|| e.getEntity() instanceof ArmorStand || p.m_7307_(e.getEntity())
				|| PlayerPetProtection.protectedPet(e.getEntity()) || e.getEntity() instanceof ServerPlayer other
						&& ChefParties.same(p.m_20148_(), other.m_20148_()))
			return;
		MagicData data = MagicData.getPlayerMagicData(p);
		// Creates the server map and the player's budget the first time they are needed.
		LibrarySpellbladeBalance.ManaBudget budget = BUDGETS
				.computeIfAbsent(p.m_20194_(), server -> new HashMap<>())
				.computeIfAbsent(p.m_20148_(), id -> new LibrarySpellbladeBalance.ManaBudget());
		// The budget gets the server tick counter, the HP actually lost, the current mana and the
		// max mana attribute, and it returns how much mana to add.
		float gain = budget.recover(p.m_20194_().m_129921_(), e.getActualHpLoss(), data.getMana(),
				p.m_21133_(AttributeRegistry.MAX_MANA.get()));
		if (gain <= 0)
			return;
		data.setMana(data.getMana() + gain);
		// Sends the new mana total to the client, because setMana alone changes only the
		// server-side data.
		PacketDistributor.sendToPlayer(p, new SyncManaPacket(data));
	}

	@SubscribeEvent
	public static void serverStopped(ServerStoppedEvent e) {
		BUDGETS.remove(e.getServer());
	}

	@SubscribeEvent
	public static void tick(TickEvent.PlayerTickEvent e) {
		if (e.phase != TickEvent.Phase.END)
			return;
		// Runs every 100 of the player's own ticks; with several players online the same server
		// map can be pruned more than once in a tick.
		if (e.player instanceof ServerPlayer p && p.f_19797_ % 100 == 0) {
			Map<UUID, LibrarySpellbladeBalance.ManaBudget> budgets = BUDGETS.get(p.m_20194_());
			if (budgets != null)
				budgets.values().removeIf(b -> b.expired(p.m_20194_().m_129921_()));
		}
		// Clears both flags on every tick while the player is ineligible, so a stat change turns
		// the toggles off.
		if (e.player instanceof ServerPlayer p && !eligible(p)) {
			p.getPersistentData().m_128473_(MANA);
			p.getPersistentData().m_128473_(CONVERT);
		}
	}

	@SubscribeEvent
	public static void death(LivingDeathEvent e) {
		// Death turns both toggles off.
		if (e.getEntity() instanceof ServerPlayer p) {
			p.getPersistentData().m_128473_(MANA);
			p.getPersistentData().m_128473_(CONVERT);
		}
	}
}
