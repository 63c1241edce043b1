// Stand-in for Minecraft 1.20.1 in this project: an offscreen framebuffer; it allocates nothing (com.mojang.blaze3d.pipeline.TextureTarget).
package com.mojang.blaze3d.pipeline;

public class TextureTarget extends RenderTarget {
    public TextureTarget(int width, int height, boolean useDepth, boolean clearError) {
        super(width, height, useDepth);
    }
}
