// Stand-in for Minecraft 1.20.1 in this project: a framebuffer's size and clear colour; drawing goes nowhere (com.mojang.blaze3d.pipeline.RenderTarget).
package com.mojang.blaze3d.pipeline;

public abstract class RenderTarget {
    protected final int width;
    protected final int height;
    protected final boolean useDepth;
    private final float[] clearColor = {1F, 1F, 1F, 0F};
    private int filterMode;

    protected RenderTarget(int width, int height, boolean useDepth) {
        this.width = width;
        this.height = height;
        this.useDepth = useDepth;
    }

    public void m_83936_(int filterMode) {
        this.filterMode = filterMode;
    }

    public void m_83931_(float r, float g, float b, float a) {
        clearColor[0] = r;
        clearColor[1] = g;
        clearColor[2] = b;
        clearColor[3] = a;
    }

    public void m_83954_(boolean clearError) {
    }

    public void m_83947_(boolean setViewport) {
    }

    /**
     * Always 0 here; Minecraft returns the target's colour texture id.
     */
    public int m_83975_() {
        return 0;
    }

    public void m_83930_() {
    }
}
