/*
 * Declares every spell this mod adds as an entry in one DeferredRegister bound to the spellbook
 * library's spell registry, keyed by an id under the akashic_library namespace. Each entry pairs
 * an id string with a supplier that constructs the spell. register(IEventBus) hooks the register
 * to a bus so those suppliers run during the registry event. Until that event the public
 * RegistryObject fields hold no spell, so get() on them only works afterwards.
 */
package net.mcreator.akashiclibrary.spell;

import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public final class LibrarySpellRegistry {
	/**
	 * Static initialisers run top to bottom, so this field must come before every register call,
	 * including TAUNT near the end of the class.
	 */
	private static final DeferredRegister<AbstractSpell> SPELLS =
			DeferredRegister.create(SpellRegistry.SPELL_REGISTRY_KEY, "akashic_library");
	/**
	 * The stored id is the string argument, so this LibraryChargeSpell entry is known to the
	 * registry as akashic_library:push. Renaming the field or class leaves the id unchanged, while
	 * changing the string gives the spell a new id.
	 */
	public static final RegistryObject<LibraryChargeSpell> PUSH =
			SPELLS.register("push", LibraryChargeSpell::new);
	public static final RegistryObject<LibraryAssassinModeSpell> ASSASSIN_MODE =
			SPELLS.register("assassin_mode", LibraryAssassinModeSpell::new);
	public static final RegistryObject<LibraryReaperModeSpell> REAPER_MODE =
			SPELLS.register("reaper_mode", LibraryReaperModeSpell::new);
	public static final RegistryObject<LibraryMinerModeSpell> MINER_MODE =
			SPELLS.register("miner_mode", LibraryMinerModeSpell::new);
	public static final RegistryObject<LibraryClockmakerModeSpell> CLOCKMAKER_MODE =
		SPELLS.register("clockmaker_mode", LibraryClockmakerModeSpell::new);
	public static final RegistryObject<LibraryBardModeSpell> BARD_MODE =
		SPELLS.register("bard_mode", LibraryBardModeSpell::new);
	public static final RegistryObject<LibraryTravelerModeSpell> TRAVELER_MODE =
		SPELLS.register("traveler_mode", LibraryTravelerModeSpell::new);
	public static final RegistryObject<LibraryPriestModeSpell> PRIEST_MODE =
		SPELLS.register("priest_mode", LibraryPriestModeSpell::new);
	public static final RegistryObject<LibraryAnglerModeSpell> ANGLER_MODE =
		SPELLS.register("angler_mode", LibraryAnglerModeSpell::new);
	public static final RegistryObject<LibraryAlchemistModeSpell> ALCHEMIST_MODE =
		SPELLS.register("alchemist_mode", LibraryAlchemistModeSpell::new);
	public static final RegistryObject<LibraryFixerModeSpell> FIXER_MODE =
			SPELLS.register("fixer_mode", LibraryFixerModeSpell::new);

	public static final RegistryObject<LibraryChefModeSpell> CHEF_MODE =
			SPELLS.register("chef_mode", LibraryChefModeSpell::new);
	public static final RegistryObject<LibraryAstroModeSpell> ASTRO_MODE =
			SPELLS.register("astro_mode", LibraryAstroModeSpell::new);
	public static final RegistryObject<LibraryMechTransformSpell> MECH_TRANSFORM =
			SPELLS.register("mech_transform", LibraryMechTransformSpell::new);
	public static final RegistryObject<LibraryGamblerCardSpell> CARD_THROW =
			SPELLS.register("card_throw", LibraryGamblerCardSpell::new);
	public static final RegistryObject<LibraryArcherModeSpell> ARCHER_MODE =
		SPELLS.register("archer_mode", LibraryArcherModeSpell::new);
	public static final RegistryObject<LibraryParryHeartSpell> PARRY_HEART =
			SPELLS.register("parry_heart", LibraryParryHeartSpell::new);
	public static final RegistryObject<LibraryRetributionSpell> RETRIBUTION =
			SPELLS.register("retribution", LibraryRetributionSpell::new);
	public static final RegistryObject<LibraryTitanArrowSpell> TITAN_ARROW =
			SPELLS.register("titan_arrow", LibraryTitanArrowSpell::new);
	public static final RegistryObject<LibrarySlotMachineSpell> SLOT_MACHINE =
			SPELLS.register("slot_machine", LibrarySlotMachineSpell::new);
	public static final RegistryObject<LibraryNucleeperShellSpell> NUCLEEPER_SHELL =
			SPELLS.register("nucleeper_shell", LibraryNucleeperShellSpell::new);
	public static final RegistryObject<LibraryMatterOverdriveSpell> MATTER_OVERDRIVE =
			SPELLS.register("matter_overdrive", LibraryMatterOverdriveSpell::new);
	/**
	 * Method references such as LibraryLeapSpell::new need a no-argument constructor. Entries that
	 * pass arguments use a lambda instead.
	 */
	public static final RegistryObject<LibraryLeapSpell> LEAP = SPELLS.register(
			"leap",
			LibraryLeapSpell::new);
	public static final RegistryObject<LibraryGroundMagnetSpell> GROUND_MAGNET = SPELLS.register(
			"ground_magnet",
			LibraryGroundMagnetSpell::new);
	public static final RegistryObject<LibraryMagicGuardSpell> MAGIC_GUARD = SPELLS.register(
			"magic_guard",
			LibraryMagicGuardSpell::new);
	public static final RegistryObject<LibraryInfiniteAmmoSpell> INFINITE_AMMO = SPELLS.register(
			"infinite_ammo",
			LibraryInfiniteAmmoSpell::new);
	public static final RegistryObject<LibraryGunslingerModeSpell> GUNSLINGER_MODE = SPELLS.register(
			"gunslinger_mode",
			LibraryGunslingerModeSpell::new);
	public static final RegistryObject<LibraryFullBurstSpell> FULL_BURST = SPELLS.register(
			"full_burst",
			LibraryFullBurstSpell::new);
	public static final RegistryObject<LibraryBerserkSpell> BERSERK = SPELLS.register(
			"berserk",
			LibraryBerserkSpell::new);
	public static final RegistryObject<LibraryJuggernautSpell> JUGGERNAUT = SPELLS.register(
			"juggernaut",
			LibraryJuggernautSpell::new);

	/**
	 * LibraryEnchantSpell backs three ids that differ only in their constructor arguments:
	 * FIRE_ENCHANT passes true, ICE_ENCHANT passes false, and DUAL_ENCHANT uses the two-argument
	 * form with true, true. Each supplier builds its own instance, so the three ids never share
	 * one spell object.
	 */
	public static final RegistryObject<LibraryEnchantSpell> FIRE_ENCHANT =
			SPELLS.register("fire_enchant",
					() -> new LibraryEnchantSpell(true));

	public static final RegistryObject<LibraryEnchantSpell> ICE_ENCHANT =
			SPELLS.register("ice_enchant",
					() -> new LibraryEnchantSpell(false));

	public static final RegistryObject<LibraryEnchantSpell> DUAL_ENCHANT =
			SPELLS.register("dual_enchant",
					() -> new LibraryEnchantSpell(true, true));

	/**
	 * MANA_EATER and SPELLBLADE_CONVERSION are the same class built with the flag true and false.
	 * Only the ids tell them apart in the registry.
	 */
	public static final RegistryObject<LibrarySpellbladeSpell> MANA_EATER = SPELLS.register(
			"mana_eater",
			() -> new LibrarySpellbladeSpell(true));

	public static final RegistryObject<LibrarySpellbladeSpell> SPELLBLADE_CONVERSION = SPELLS.register(
			"spellblade_conversion",
			() -> new LibrarySpellbladeSpell(false));
	public static final RegistryObject<LibraryElementalResetSpell> ELEMENTAL_RESET = SPELLS.register(
			"elemental_reset",
			LibraryElementalResetSpell::new);
	/**
	 * HEAVY_WAVE and BLOOD_WAVE share LibrarySwordWaveSpell in the same way, with false and true.
	 */
	public static final RegistryObject<LibrarySwordWaveSpell> HEAVY_WAVE = SPELLS.register(
			"heavy_wave",
			() -> new LibrarySwordWaveSpell(false));
	public static final RegistryObject<LibrarySwordWaveSpell> BLOOD_WAVE = SPELLS.register(
			"blood_wave",
			() -> new LibrarySwordWaveSpell(true));

	/**
	 * The class only holds static registry fields, so it is never instantiated.
	 */
	private LibrarySpellRegistry() {
	}

	/**
	 * Declared after the constructor but still registered during class initialisation, last in
	 * textual order, like every other field here.
	 */
	public static final RegistryObject<LibraryTauntSpell> TAUNT =
			SPELLS.register("taunt", LibraryTauntSpell::new);

	/**
	 * Attaches SPELLS to the given bus. Call it once, with the bus that fires registry events,
	 * before any field above is read.
	 */
	public static void register(IEventBus eventBus) {
		SPELLS.register(eventBus);
	}
}
