// Stand-in for Minecraft 1.20.1 in this project: hands out a vertex sink per render type (net.minecraft.client.renderer.MultiBufferSource).
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.VertexConsumer;

@FunctionalInterface
public interface MultiBufferSource {
    static BufferSource m_109898_(BufferBuilder builder) {
        return new BufferSource(builder);
    }

    VertexConsumer m_6299_(RenderType type);

    class BufferSource implements MultiBufferSource {
        private final BufferBuilder builder;
        private RenderType lastState;

        protected BufferSource(BufferBuilder builder) {
            this.builder = builder;
        }

        @Override
        public VertexConsumer m_6299_(RenderType type) {
            if (lastState != null && lastState != type) {
                m_109912_(lastState);
            }
            if (lastState != type) {
                builder.m_166779_(type.m_173186_(), type.m_110508_());
                lastState = type;
            }
            return builder;
        }

        /** Ends the open batch: the vertices go nowhere. */
        public void m_109911_() {
            if (lastState != null) {
                m_109912_(lastState);
            }
        }

        public void m_109912_(RenderType type) {
            if (lastState == type) {
                // Unlike Minecraft, the render type's setup and clear state are not run around the
                // upload.
                BufferUploader.m_231202_(builder.m_231175_());
                lastState = null;
            }
        }
    }
}
