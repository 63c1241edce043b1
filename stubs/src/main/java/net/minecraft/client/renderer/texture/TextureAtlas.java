// Stand-in for Minecraft 1.20.1 in this project: a texture atlas; the block atlas is named (net.minecraft.client.renderer.texture.TextureAtlas).
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.ResourceLocation;

public class TextureAtlas {
    /** The block atlas. */
    public static final ResourceLocation f_118259_ = new ResourceLocation("textures/atlas/blocks.png");
}
