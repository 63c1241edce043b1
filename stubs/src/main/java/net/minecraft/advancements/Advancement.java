// Stand-in for Minecraft 1.20.1 in this project: Advancement (a goal loaded from data packs).
package net.minecraft.advancements;

import net.minecraft.resources.ResourceLocation;

public class Advancement {
    private final ResourceLocation id;

    public Advancement(ResourceLocation id) {
        this.id = id;
    }
}
