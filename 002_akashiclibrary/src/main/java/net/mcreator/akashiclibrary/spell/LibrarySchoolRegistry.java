/*
 * Declares the spell schools this mod adds and queues each one for the spellbook library's school
 * registry through a single DeferredRegister. Every school is built lazily by a supplier, so the
 * SchoolType objects exist only once register(IEventBus) has hooked the register to a bus and the
 * registry event has run. Reading a RegistryObject before then fails. The public ResourceLocation
 * constants let other code name a school without touching the registry. WARRIOR and ORBIT_ANCHOR
 * use holy power, resist and damage with the FORCE_IMPACT sound, and the other schools use the
 * evocation values with GUST_CAST.
 */
package net.mcreator.akashiclibrary.spell;

import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import io.redspace.ironsspellbooks.api.registry.SchoolRegistry;
import io.redspace.ironsspellbooks.api.spells.SchoolType;
import io.redspace.ironsspellbooks.damage.ISSDamageTypes;
import io.redspace.ironsspellbooks.registries.SoundRegistry;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public final class LibrarySchoolRegistry {
	/**
	 * Each id here matches the namespace and name its school is registered under below. Keep the
	 * two in step, because the SchoolType carries this id while the registry keys the entry by the
	 * register name.
	 */
	public static final ResourceLocation WARRIOR_RESOURCE = new ResourceLocation("akashic_library", "warrior");
	public static final ResourceLocation HUNTER_RESOURCE = new ResourceLocation("akashic_library", "hunter");
	public static final ResourceLocation COMMON_RESOURCE = new ResourceLocation("akashic_library", "common");

	/**
	 * This field must stay above every SCHOOLS.register call. Static fields initialise in textual
	 * order, so a register call placed earlier would run against a null field and fail class
	 * loading.
	 */
	private static final DeferredRegister<SchoolType> SCHOOLS =
			DeferredRegister.create(SchoolRegistry.SCHOOL_REGISTRY_KEY, "akashic_library");

	/**
	 * The supplier runs only when the registry event fires, so COMMON_RESOURCE and the other
	 * constants it uses are read then, not at class load. The last two boolean arguments are the
	 * same for every school in this class.
	 */
	public static final RegistryObject<SchoolType> COMMON = SCHOOLS.register("common",
			() -> new SchoolType(
					COMMON_RESOURCE,
					TagKey.m_203882_(Registries.f_256913_, new ResourceLocation("akashic_library:common_focus")),
					Component.m_237113_("공용"),
					AttributeRegistry.EVOCATION_SPELL_POWER,
					AttributeRegistry.EVOCATION_MAGIC_RESIST,
					SoundRegistry.GUST_CAST,
					ISSDamageTypes.EVOCATION_MAGIC,
					false,
					true));

	/**
	 * Differs from the evocation schools in all four combat values: holy spell power and magic
	 * resist, the FORCE_IMPACT cast sound and the holy damage type.
	 */
	public static final RegistryObject<SchoolType> WARRIOR = SCHOOLS.register("warrior",
			() -> new SchoolType(
					WARRIOR_RESOURCE,
					TagKey.m_203882_(Registries.f_256913_, new ResourceLocation("akashic_library", "warrior_focus")),
					Component.m_237113_("전사"),
					AttributeRegistry.HOLY_SPELL_POWER,
					AttributeRegistry.HOLY_MAGIC_RESIST,
					SoundRegistry.FORCE_IMPACT,
					ISSDamageTypes.HOLY_MAGIC,
					false,
					true));

	public static final RegistryObject<SchoolType> HUNTER = SCHOOLS.register("hunter",
			() -> new SchoolType(
					HUNTER_RESOURCE,
					TagKey.m_203882_(Registries.f_256913_, new ResourceLocation("akashic_library", "hunter_focus")),
					Component.m_237113_("헌터"),
					AttributeRegistry.EVOCATION_SPELL_POWER,
					AttributeRegistry.EVOCATION_MAGIC_RESIST,
					SoundRegistry.GUST_CAST,
					ISSDamageTypes.EVOCATION_MAGIC,
					false,
					true));

	/**
	 * Built from one "namespace:path" string, which the ResourceLocation constructor splits at the
	 * colon, giving the same kind of id as the two-argument form used above.
	 */
	public static final ResourceLocation MAGE_RESOURCE =
			new ResourceLocation("akashic_library:mage");
	public static final RegistryObject<SchoolType> MAGE = SCHOOLS.register(
			"mage",
			() -> new SchoolType(
					MAGE_RESOURCE,
					TagKey.m_203882_(Registries.f_256913_,
							new ResourceLocation("akashic_library:mage_focus")),
					Component.m_237113_("마법사"),
					AttributeRegistry.EVOCATION_SPELL_POWER,
					AttributeRegistry.EVOCATION_MAGIC_RESIST,
					SoundRegistry.GUST_CAST,
					ISSDamageTypes.EVOCATION_MAGIC,
					false,
					true));

	/**
	 * The class only holds static registrations, so it is never instantiated.
	 */
	private LibrarySchoolRegistry() {
	}

	public static final ResourceLocation GAMBLER_RESOURCE =
			new ResourceLocation("akashic_library:gambler");

	/**
	 * From here on, each display name is passed as a key string of the form
	 * school.akashic_library.<name> through a different Component factory, rather than as the
	 * fixed text used by the first four schools.
	 */
	public static final RegistryObject<SchoolType> GAMBLER = SCHOOLS.register(
			"gambler",
			() -> new SchoolType(
					GAMBLER_RESOURCE,
					TagKey.m_203882_(Registries.f_256913_,
							new ResourceLocation("akashic_library:gambler_focus")),
					Component.m_237115_("school.akashic_library.gambler"),
					AttributeRegistry.EVOCATION_SPELL_POWER,
					AttributeRegistry.EVOCATION_MAGIC_RESIST,
					SoundRegistry.GUST_CAST,
					ISSDamageTypes.EVOCATION_MAGIC,
					false,
					true));

	public static final ResourceLocation ARCHER_RESOURCE =
		new ResourceLocation("akashic_library:archer");

	public static final RegistryObject<SchoolType> ARCHER = SCHOOLS.register(
		"archer",
		() -> new SchoolType(
			ARCHER_RESOURCE,
			TagKey.m_203882_(Registries.f_256913_,
				new ResourceLocation("akashic_library:archer_focus")),
			Component.m_237115_("school.akashic_library.archer"),
			AttributeRegistry.EVOCATION_SPELL_POWER,
			AttributeRegistry.EVOCATION_MAGIC_RESIST,
			SoundRegistry.GUST_CAST,
			ISSDamageTypes.EVOCATION_MAGIC,
			false,
			true));

	public static final ResourceLocation ORBIT_ANCHOR_RESOURCE =
			new ResourceLocation("akashic_library:orbit_anchor");

	/**
	 * The second school, after WARRIOR, built on the holy attribute, sound and damage set.
	 */
	public static final RegistryObject<SchoolType> ORBIT_ANCHOR = SCHOOLS.register(
			"orbit_anchor",
			() -> new SchoolType(
					ORBIT_ANCHOR_RESOURCE,
					TagKey.m_203882_(Registries.f_256913_,
							new ResourceLocation("akashic_library:orbit_anchor_focus")),
					Component.m_237115_("school.akashic_library.orbit_anchor"),
					AttributeRegistry.HOLY_SPELL_POWER,
					AttributeRegistry.HOLY_MAGIC_RESIST,
					SoundRegistry.FORCE_IMPACT,
					ISSDamageTypes.HOLY_MAGIC,
					false,
					true));

	public static final ResourceLocation ASTRO_RESOURCE =
			new ResourceLocation("akashic_library:astro");

	public static final RegistryObject<SchoolType> ASTRO = SCHOOLS.register(
			"astro",
			() -> new SchoolType(
					ASTRO_RESOURCE,
					TagKey.m_203882_(Registries.f_256913_,
							new ResourceLocation("akashic_library:astro_focus")),
					Component.m_237115_("school.akashic_library.astro"),
					AttributeRegistry.EVOCATION_SPELL_POWER,
					AttributeRegistry.EVOCATION_MAGIC_RESIST,
					SoundRegistry.GUST_CAST,
					ISSDamageTypes.EVOCATION_MAGIC,
					false,
					true));

	public static final ResourceLocation CHEF_RESOURCE =
			new ResourceLocation("akashic_library:chef");

	public static final RegistryObject<SchoolType> CHEF = SCHOOLS.register(
			"chef",
			() -> new SchoolType(
					CHEF_RESOURCE,
					TagKey.m_203882_(Registries.f_256913_,
							new ResourceLocation("akashic_library:chef_focus")),
					Component.m_237115_("school.akashic_library.chef"),
					AttributeRegistry.EVOCATION_SPELL_POWER,
					AttributeRegistry.EVOCATION_MAGIC_RESIST,
					SoundRegistry.GUST_CAST,
					ISSDamageTypes.EVOCATION_MAGIC,
					false,
					true));

	public static final ResourceLocation FIXER_RESOURCE =
			new ResourceLocation("akashic_library:fixer");

	public static final RegistryObject<SchoolType> FIXER = SCHOOLS.register(
			"fixer",
			() -> new SchoolType(
					FIXER_RESOURCE,
					TagKey.m_203882_(Registries.f_256913_,
							new ResourceLocation("akashic_library:fixer_focus")),
					Component.m_237115_("school.akashic_library.fixer"),
					AttributeRegistry.EVOCATION_SPELL_POWER,
					AttributeRegistry.EVOCATION_MAGIC_RESIST,
					SoundRegistry.GUST_CAST,
					ISSDamageTypes.EVOCATION_MAGIC,
					false,
					true));

	/**
	 * Call this once with the bus that fires registry events, before any school RegistryObject is
	 * read. Until then the suppliers above never run.
	 */
	public static void register(IEventBus eventBus) {
		SCHOOLS.register(eventBus);
	}
}
