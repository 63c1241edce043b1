// Stand-in for Minecraft 1.20.1 in this project: FluidTags (vanilla tags the code checks; contents come from data/minecraft/tags JSON on the classpath).
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.material.Fluid;

public final class FluidTags {
    public static final TagKey<Fluid> f_13131_ = create("water");
    public static final TagKey<Fluid> f_13132_ = create("lava");

    private FluidTags() {
    }

    private static TagKey<Fluid> create(String path) {
        return TagKey.m_203882_(Registries.f_256808_, new ResourceLocation("minecraft", path));
    }
}
