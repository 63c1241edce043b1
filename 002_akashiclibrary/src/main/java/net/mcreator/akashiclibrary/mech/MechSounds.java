/*
 * Declares the mod's mech sound events in the akashic_library namespace through a Forge
 * DeferredRegister, each with an event id equal to its registry name. REGISTRY must be registered
 * on the mod event bus before the RegistryObject fields can be resolved.
 */
package net.mcreator.akashiclibrary.mech;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class MechSounds {
	public static final DeferredRegister<SoundEvent> REGISTRY = DeferredRegister.create(ForgeRegistries.SOUND_EVENTS,
			"akashic_library");
	/**
	 * Registry name and sound id must match the entries in the mod's sounds definition.
	 */
	public static final RegistryObject<SoundEvent> MOTOR = REGISTRY.register("mech_drill_motor",
			() -> SoundEvent.m_262824_(new ResourceLocation("akashic_library", "mech_drill_motor")));
	public static final RegistryObject<SoundEvent> LASER = REGISTRY.register("mech_arm_laser_loop",
			() -> SoundEvent.m_262824_(new ResourceLocation("akashic_library", "mech_arm_laser_loop")));
	public static final RegistryObject<SoundEvent> LOAD = REGISTRY.register("mech_drill_load",
			() -> SoundEvent.m_262824_(new ResourceLocation("akashic_library", "mech_drill_load")));
}
