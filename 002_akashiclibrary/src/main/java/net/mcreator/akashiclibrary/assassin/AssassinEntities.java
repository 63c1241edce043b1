/*
 * Declares the mod's entity-type registry with one entry, the shuriken, built from
 * AssassinShuriken::new in MobCategory.MISC with a 0.25 by 0.25 size; SHURIKEN only resolves after
 * REGISTRY is registered on the mod event bus.
 */
package net.mcreator.akashiclibrary.assassin;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public final class AssassinEntities {
	public static final DeferredRegister<EntityType<?>> REGISTRY = DeferredRegister
			.create(Registries.f_256939_, "akashic_library");

	public static final RegistryObject<EntityType<AssassinShuriken>> SHURIKEN = REGISTRY.register("assassin_shuriken",
			() -> EntityType.Builder.<AssassinShuriken>m_20704_(AssassinShuriken::new, MobCategory.MISC).m_20699_(0.25F, 0.25F)
					.m_20702_(64).m_20717_(1).m_20716_()
					.m_20712_("akashic_library:assassin_shuriken"));
}
