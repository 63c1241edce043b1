/*
 * Grants build-linked spells through the spell-unlock data provided by specs_irons_spellbooks, and
 * answers whether a player may use a given skill id. Two fixed tables map skill ids to eligibility
 * predicates, most of them from other runtime classes. allowed() tests an id against retirement,
 * the magic catalogue, two ammo special cases and then those tables. A player-tick handler runs
 * check() on one tick in 20. check() cleans and normalises the unlock data, unlocks every table
 * skill whose predicate passes, and syncs only when something changed.
 */
package net.mcreator.akashiclibrary.profession;

import com.specs.irons_spellbooks.unlock.SpellUnlockCapabilities;
import com.specs.irons_spellbooks.unlock.SpellUnlockData;
import com.specs.irons_spellbooks.unlock.UnlockNetworking;

import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Predicate;

import net.mcreator.akashiclibrary.alchemist.AlchemistRuntime;
import net.mcreator.akashiclibrary.angler.AnglerRuntime;
import net.mcreator.akashiclibrary.archer.ArcherRules;
import net.mcreator.akashiclibrary.assassin.AssassinRuntime;
import net.mcreator.akashiclibrary.astro.AstroRules;
import net.mcreator.akashiclibrary.chef.ChefRuntime;
import net.mcreator.akashiclibrary.clockmaker.ClockmakerRuntime;
import net.mcreator.akashiclibrary.combat.ParryHeartRules;
import net.mcreator.akashiclibrary.fixer.FixerRuntime;
import net.mcreator.akashiclibrary.gambler.GamblerRules;
import net.mcreator.akashiclibrary.juggernaut.JuggernautSkillRules;
import net.mcreator.akashiclibrary.mech.FutureOverdrive;
import net.mcreator.akashiclibrary.mech.NucleeperArtillery;
import net.mcreator.akashiclibrary.mech.SteamMechRuntime;
import net.mcreator.akashiclibrary.miner.MinerRuntime;
import net.mcreator.akashiclibrary.reaper.ReaperRuntime;
import net.mcreator.akashiclibrary.spell.LibraryBerserkRuntime;
import net.mcreator.akashiclibrary.spell.LibraryEnchantRuntime;
import net.mcreator.akashiclibrary.spell.LibraryFullBurstRuntime;
import net.mcreator.akashiclibrary.spell.LibraryGunslingerAmmoRuntime;
import net.mcreator.akashiclibrary.spell.LibraryInfiniteAmmoRuntime;
import net.mcreator.akashiclibrary.spell.LibraryJuggernautRuntime;
import net.mcreator.akashiclibrary.spell.LibraryMagicCatalogue;
import net.mcreator.akashiclibrary.spell.LibraryPriestRuntime;
import net.mcreator.akashiclibrary.spell.LibraryPureMageRuntime;
import net.mcreator.akashiclibrary.spell.LibraryRetiredSkills;
import net.mcreator.akashiclibrary.spell.LibrarySpellbladeRuntime;
import net.mcreator.akashiclibrary.util.LibraryBuildProtection;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "akashic_library")
public final class LibraryBuildSkills {
	/**
	 * Ten entries, the most Map.of accepts as key/value pairs; the map is immutable and would
	 * throw at class load on a duplicate key. No key here also appears in WAVES.
	 */
	private static final Map<String, Predicate<Player>> RULES = Map.of(
			"akashic_library:juggernaut", LibraryJuggernautRuntime::eligible,
			"akashic_library:berserk", LibraryBerserkRuntime::eligible,
			"akashic_library:full_burst", LibraryFullBurstRuntime::eligible,
			"akashic_library:magic_guard", LibraryPureMageRuntime::eligible,
			"akashic_library:elemental_reset", LibraryPureMageRuntime::eligible,
			"akashic_library:mana_eater", LibrarySpellbladeRuntime::eligible,
			"akashic_library:spellblade_conversion", LibrarySpellbladeRuntime::eligible,
			"akashic_library:fire_enchant", LibraryEnchantRuntime::eligible,
			"akashic_library:ice_enchant", LibraryEnchantRuntime::eligible,
			"akashic_library:dual_enchant", LibraryEnchantRuntime::eligible);
	/**
	 * Twenty-five entries, so it needs Map.ofEntries. The bard and traveler entries compare the
	 * protected build id directly rather than calling a runtime predicate. Several skills share
	 * one predicate, e.g. heavy_wave and taunt both use LibraryJuggernautRuntime::eligible.
	 */
	private static final Map<String, Predicate<Player>> WAVES = Map.ofEntries(Map.entry("akashic_library:miner_mode", MinerRuntime::eligible),
			Map.entry("akashic_library:clockmaker_mode", ClockmakerRuntime::eligible), Map.entry("akashic_library:reaper_mode", ReaperRuntime::eligible),
			Map.entry("akashic_library:priest_mode", LibraryPriestRuntime::eligible), Map.entry("akashic_library:bard_mode", p -> LibraryBuildProtection.current(p) == 18),
			Map.entry("akashic_library:traveler_mode", p -> LibraryBuildProtection.current(p) == 19),
			Map.entry("akashic_library:gunslinger_mode", LibraryFullBurstRuntime::eligible),
			Map.entry("akashic_library:assassin_mode", AssassinRuntime::eligible), Map.entry("akashic_library:angler_mode", AnglerRuntime::eligible),
			Map.entry("akashic_library:alchemist_mode", AlchemistRuntime::eligible), Map.entry("akashic_library:fixer_mode", FixerRuntime::eligible),
			Map.entry("akashic_library:chef_mode", ChefRuntime::eligible), Map.entry("akashic_library:astro_mode", AstroRules::eligible),
			Map.entry("akashic_library:parry_heart", ParryHeartRules::eligible), Map.entry("akashic_library:retribution", ParryHeartRules::eligible),
			Map.entry("akashic_library:titan_arrow", ArcherRules::eligible), Map.entry("akashic_library:archer_mode", ArcherRules::eligible),
			Map.entry("akashic_library:slot_machine", GamblerRules::eligible), Map.entry("akashic_library:card_throw", GamblerRules::eligible),
			Map.entry("akashic_library:matter_overdrive", FutureOverdrive::eligible), Map.entry("akashic_library:nucleeper_shell", NucleeperArtillery::eligible),
			Map.entry("akashic_library:mech_transform", SteamMechRuntime::eligible), Map.entry("akashic_library:heavy_wave", LibraryJuggernautRuntime::eligible),
			Map.entry("akashic_library:blood_wave", LibraryBerserkRuntime::eligible), Map.entry("akashic_library:taunt", LibraryJuggernautRuntime::eligible));

	/**
	 * Checks run in a fixed order, and the first refusal wins: retired ids, then the catalogue,
	 * then the two ammo ids, then the tables. An id found in neither table and not handled above
	 * is allowed, since a null rule returns true.
	 */
	public static boolean allowed(Player p, String id) {
		if (LibraryRetiredSkills.retired(id)) {
			return false;
		}
		if (!LibraryMagicCatalogue.allowed(p, ResourceLocation.m_135820_(id))) {
			return false;
		}
		// The two ammo ids sit in neither table, so they need their own branches here and in
		// check().
		if (id.equals("akashic_library:gunslinger_infinite_ammo")) {
			return LibraryGunslingerAmmoRuntime.eligible(p);
		}
		if (id.equals("akashic_library:infinite_ammo")) {
			return LibraryInfiniteAmmoRuntime.eligible(p);
		}
		// WAVES is consulted before RULES, the same precedence check() gets by putting WAVES over
		// RULES.
		Predicate<Player> rule = WAVES.containsKey(id) ? WAVES.get(id) : RULES.get(id);
		return rule == null || rule.test(p);
	}

	public static void check(ServerPlayer p) {
		// Without specs_irons_spellbooks loaded there is no unlock data to edit, so the whole pass
		// is skipped.
		if (!ModList.get().isLoaded("specs_irons_spellbooks")) {
			return;
		}
		SpellUnlockData data = SpellUnlockCapabilities.get(p);
		// Retired skills are stripped and the juggernaut entry normalised before any new unlocks,
		// so the grants below act on already-cleaned data.
		boolean changed = LibraryRetiredSkills.cleanUnlocks(data);
		changed |= JuggernautSkillRules.normalizeUnlock(data);
		// Infinite ammo is granted outside the table loop and, unlike table skills, raises its
		// tier without a chat message.
		if (LibraryInfiniteAmmoRuntime.eligible(p)) {
			ResourceLocation id = new ResourceLocation("akashic_library:infinite_ammo");
			AbstractSpell spell = SpellRegistry.getSpell(id);
			changed |= data.setSchoolUnlocked(spell.getSchoolType().getId(), true);
			changed |= data.setSpellUnlocked(id, true);
			if (data.getUnlockedTier(id) < 1) {
				data.setUnlockedTier(id, 1);
				changed = true;
			}
		}
		// A merged copy is needed because RULES and WAVES are immutable; putAll lets WAVES
		// override on a shared key, matching allowed().
		Map<String, Predicate<Player>> skills = new HashMap<>(RULES);
		skills.putAll(WAVES);
		for (Map.Entry<String, Predicate<Player>> entry : skills.entrySet()) {
			// Only grants are made here: a skill whose predicate now fails keeps whatever unlock
			// it already has.
			if (!entry.getValue().test(p)) {
				continue;
			}
			ResourceLocation id = new ResourceLocation(entry.getKey());
			AbstractSpell spell = SpellRegistry.getSpell(id);
			// Skips ids for which the registry returns null or a spell whose resource differs from
			// the requested id.
			if (spell != null && id.equals(spell.getSpellResource())) {
				changed |= data.setSchoolUnlocked(spell.getSchoolType().getId(), true);
				changed |= data.setSpellUnlocked(id, true);
				// The tier is only lifted to 1, never lowered, and the message fires only on that
				// first lift. A spell already at tier 3 stays at 3 with no message.
				if (data.getUnlockedTier(id) < 1) {
					data.setUnlockedTier(id, 1);
					changed = true;
					p.m_213846_(Component.m_237113_("스탯 계열 해금 · " + spell.getDisplayName(p).getString() + " 1레벨"));
				}
			}
		}
		// Each setter result and each tier lift is OR-ed into changed, so an unchanged pass sends
		// nothing.
		if (changed) {
			UnlockNetworking.applyAccessAndSync(p);
		}
	}

	@SubscribeEvent
	public static void tick(TickEvent.PlayerTickEvent e) {
		// Acts once per tick at the END phase, and only for server players.
		if (e.phase != TickEvent.Phase.END) {
			return;
		}
		if (!(e.player instanceof ServerPlayer p)) {
			return;
		}
		if (p.f_19797_ % 20 == 0) {
			check(p);
		}
	}
}
