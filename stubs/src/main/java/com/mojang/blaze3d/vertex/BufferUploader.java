// Stand-in for Minecraft 1.20.1 in this project: hands finished buffers to the GPU; here drawing goes nowhere (com.mojang.blaze3d.vertex.BufferUploader).
package com.mojang.blaze3d.vertex;

public final class BufferUploader {
    private BufferUploader() {
    }

    /**
     * Draws nothing here, unlike Minecraft.
     */
    public static void m_231202_(BufferBuilder.RenderedBuffer buffer) {
    }
}
