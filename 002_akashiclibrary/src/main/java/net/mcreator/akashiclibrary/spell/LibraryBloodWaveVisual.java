/*
 * Defines a display-only entity type in its own DeferredRegister, and that register has to be
 * attached to the mod event bus before TYPE resolves. LibrarySwordWaveRuntime positions and
 * discards these entities; this class only keeps them from outliving their wave.
 */
package net.mcreator.akashiclibrary.spell;

import io.redspace.ironsspellbooks.entity.spells.blood_slash.BloodSlashProjectile;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

/**
 * The look of a blood wave: a blood slash that only shows. LibrarySwordWaveRuntime moves it along
 * the wave and discards it when the wave ends; it never hits anything itself, so its tick skips the
 * slash's own flight and damage. A visual left behind (its wave gone) removes itself after 3 s.
 */
public final class LibraryBloodWaveVisual extends BloodSlashProjectile {
	public static final DeferredRegister<EntityType<?>> REGISTRY = DeferredRegister.create(Registries.f_256939_, "akashic_library");
	public static final RegistryObject<EntityType<LibraryBloodWaveVisual>> TYPE = REGISTRY.register("blood_wave_visual",
			() -> EntityType.Builder.<LibraryBloodWaveVisual>m_20704_(LibraryBloodWaveVisual::new, MobCategory.MISC)
					.m_20699_(2.0F, 0.5F).m_20702_(64).m_20717_(1).m_20716_().m_20712_("akashic_library:blood_wave_visual"));
	/**
	 * 60 ticks is 3 seconds at 20 ticks a second.
	 */
	private static final int LIFETIME = 60;

	public LibraryBloodWaveVisual(EntityType<? extends LibraryBloodWaveVisual> type, Level level) {
		super(type, level);
		m_20242_(true);
	}

	@Override
	public void m_8119_() {
		// Calling m_6075_ instead of super.m_8119_ is what leaves out the slash's own per-tick
		// handling.
		m_6075_();
		// Removal runs only on the server side. The tick count never resets, so even a visual its
		// wave is still moving is removed after 60 ticks.
		if (!m_9236_().m_5776_() && f_19797_ > LIFETIME)
			m_146870_();
	}
}
