/*
 * Registers three entity types (hook, lance and school fish) under the akashic_library namespace
 * through one deferred register. Each is built in the MISC category with its own square size and
 * the same remaining builder settings.
 */
package net.mcreator.akashiclibrary.angler;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public final class AnglerEntities {
    /**
     * RegistryObject values resolve only after this register has been attached and registration
     * has run; calling get() earlier fails.
     */
    public static final DeferredRegister<EntityType<?>> REGISTRY=DeferredRegister.create(Registries.f_256939_,"akashic_library");
    /**
     * The AnglerHook and AnglerLance constructors that take a ServerPlayer fetch their type from
     * HOOK and LANCE, so registration must finish before either is spawned.
     */
    public static final RegistryObject<EntityType<AnglerHook>> HOOK=REGISTRY.register("angler_hook",()->EntityType.Builder.<AnglerHook>m_20704_(AnglerHook::new,MobCategory.MISC).m_20699_(0.2f,0.2f).m_20702_(64).m_20717_(1).m_20716_().m_20712_("akashic_library:angler_hook"));
    public static final RegistryObject<EntityType<AnglerLance>> LANCE=REGISTRY.register("angler_lance",()->EntityType.Builder.<AnglerLance>m_20704_(AnglerLance::new,MobCategory.MISC).m_20699_(0.6f,0.6f).m_20702_(64).m_20717_(1).m_20716_().m_20712_("akashic_library:angler_lance"));
    public static final RegistryObject<EntityType<AnglerSchoolFish>> SCHOOL_FISH=REGISTRY.register("angler_school_fish",()->EntityType.Builder.<AnglerSchoolFish>m_20704_(AnglerSchoolFish::new,MobCategory.MISC).m_20699_(0.5f,0.5f).m_20702_(64).m_20717_(1).m_20716_().m_20712_("akashic_library:angler_school_fish"));
    private AnglerEntities(){}
}
