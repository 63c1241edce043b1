// Stand-in for Minecraft 1.20.1 in this project: a shader program; it loads nothing (net.minecraft.client.renderer.ShaderInstance).
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexFormat;
import java.io.IOException;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceProvider;

public class ShaderInstance implements AutoCloseable {
    private final ResourceLocation name;
    private final VertexFormat vertexFormat;

    /**
     * Unlike Minecraft, the provider is never read and nothing can throw.
     */
    public ShaderInstance(ResourceProvider provider, ResourceLocation name, VertexFormat vertexFormat) throws IOException {
        this.name = name;
        this.vertexFormat = vertexFormat;
    }

    @Override
    public void close() {
    }
}
