/*
 * Registers the parry clash sound under the mod namespace, built with m_262856_ and 32.0F, and
 * exposes it through clash.
 */
package net.mcreator.akashiclibrary.combat;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ParrySounds {
	public static final DeferredRegister<SoundEvent> REGISTRY = DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "akashic_library");
	public static final RegistryObject<SoundEvent> CLASH = REGISTRY.register("parry_clash",
			() -> SoundEvent.m_262856_(new ResourceLocation("akashic_library", "parry_clash"), 32.0F));

	/** The metal clash of a successful parry. */
	public static SoundEvent clash() {
		// This only works after REGISTRY has registered, because a RegistryObject cannot be read
		// before then.
		return CLASH.get();
	}

	private ParrySounds() {
	}
}
