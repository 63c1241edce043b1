// Stand-in for Minecraft 1.20.1 in this project: a GPU vertex buffer that keeps the last upload and draws nothing (com.mojang.blaze3d.vertex.VertexBuffer).
package com.mojang.blaze3d.vertex;

import net.minecraft.client.renderer.ShaderInstance;

import org.joml.Matrix4f;

public class VertexBuffer implements AutoCloseable {
    private BufferBuilder.RenderedBuffer uploaded;

    public VertexBuffer(Usage usage) {
    }

    public void m_85921_() {
    }

    public void m_231221_(BufferBuilder.RenderedBuffer buffer) {
        uploaded = buffer;
    }

    /**
     * Draws nothing here; Minecraft draws the uploaded vertices with this shader.
     */
    public void m_253207_(Matrix4f view, Matrix4f projection, ShaderInstance shader) {
    }

    public static void m_85931_() {
    }

    @Override
    public void close() {
        uploaded = null;
    }

    public enum Usage {
        STATIC
    }
}
