/*
 * Registers one particle type, alchemist_cloud, in the akashic_library namespace through a
 * deferred register, which must itself be registered on the mod event bus before the entry exists.
 */
package net.mcreator.akashiclibrary.alchemist;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/** 연금술 구름 입자 레지스트리. */
public final class AlchemistCloudParticles {
    public static final DeferredRegister<ParticleType<?>> REGISTRY =
            DeferredRegister.create(ForgeRegistries.PARTICLE_TYPES, "akashic_library");

    /** 입자 제한을 무시하고 항상 표시되는 입자 종류. */
    public static final RegistryObject<SimpleParticleType> TYPE =
            REGISTRY.register("alchemist_cloud", () -> new SimpleParticleType(true));

    private AlchemistCloudParticles() {}
}
