// Stand-in for Minecraft 1.20.1 in this project: the keys of the vanilla creative mode tabs that the project names.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class CreativeModeTabs {
    private static final ResourceKey<Registry<CreativeModeTab>> REGISTRY = ResourceKey.m_135788_(new ResourceLocation("creative_mode_tab"));

    /** Functional blocks. */
    public static final ResourceKey<CreativeModeTab> f_256791_ = key("functional_blocks");
    /** Tools and utilities. */
    public static final ResourceKey<CreativeModeTab> f_256869_ = key("tools_and_utilities");
    /** Ingredients. */
    public static final ResourceKey<CreativeModeTab> f_256968_ = key("ingredients");

    private CreativeModeTabs() {
    }

    private static ResourceKey<CreativeModeTab> key(String name) {
        return ResourceKey.m_135785_(REGISTRY, new ResourceLocation(name));
    }
}
