// Stand-in for Minecraft 1.20.1 in this project: a render type: name, vertex format, mode and its composite state (net.minecraft.client.renderer.RenderType).
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

public abstract class RenderType extends RenderStateShard {
    private static final RenderType CUTOUT_MIPPED = simple("cutout_mipped", DefaultVertexFormat.f_85815_);
    private static final RenderType LIGHTNING = simple("lightning", DefaultVertexFormat.f_85815_);
    private static final RenderType LINES = simple("lines", DefaultVertexFormat.f_85815_);
    private static final Map<String, RenderType> BY_TEXTURE = new HashMap<>();

    private final VertexFormat format;
    private final VertexFormat.Mode mode;
    private final int bufferSize;
    private final boolean affectsCrumbling;
    private final boolean sortOnUpload;

    public RenderType(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize, boolean affectsCrumbling, boolean sortOnUpload,
            Runnable setupState, Runnable clearState) {
        super(name, setupState, clearState);
        this.format = format;
        this.mode = mode;
        this.bufferSize = bufferSize;
        this.affectsCrumbling = affectsCrumbling;
        this.sortOnUpload = sortOnUpload;
    }

    /**
     * Unlike Minecraft, every fixed type built here has no shards, a buffer size of 256 and quad
     * mode, even lines.
     */
    private static RenderType simple(String name, VertexFormat format) {
        return m_173215_(name, format, VertexFormat.Mode.QUADS, 256, false, false, CompositeState.m_110628_().m_110691_(false));
    }

    /**
     * Unlike Minecraft, the type holds only a texture shard (no shader, blending, lightmap or
     * overlay), is named by kind plus texture, and every kind gets the same crumbling and sorting
     * flags.
     */
    private static RenderType textured(String kind, ResourceLocation texture) {
        synchronized (BY_TEXTURE) {
            return BY_TEXTURE.computeIfAbsent(kind + ":" + texture, name -> m_173215_(name, DefaultVertexFormat.f_85815_, VertexFormat.Mode.QUADS, 256,
                    true, true, CompositeState.m_110628_().m_173290_(new TextureStateShard(texture, false, false)).m_110691_(true)));
        }
    }

    public static RenderType m_173215_(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize, boolean affectsCrumbling,
            boolean sortOnUpload, CompositeState state) {
        return new CompositeRenderType(name, format, mode, bufferSize, affectsCrumbling, sortOnUpload, state);
    }

    /** The cutout (mipped) block layer. */
    public static RenderType m_110457_() {
        return CUTOUT_MIPPED;
    }

    /** Cutout entities (culled) with the given texture. */
    public static RenderType m_110452_(ResourceLocation texture) {
        return textured("entity_cutout", texture);
    }

    /** Translucent entities with the given texture. */
    public static RenderType m_110458_(ResourceLocation texture) {
        return textured("entity_cutout_no_cull", texture);
    }

    /** Translucent entities (culled) with the given texture. */
    public static RenderType m_110473_(ResourceLocation texture) {
        return textured("entity_translucent", texture);
    }

    /** Glowing eyes with the given texture. */
    public static RenderType m_110488_(ResourceLocation texture) {
        return textured("eyes", texture);
    }

    public static RenderType m_110502_() {
        return LIGHTNING;
    }

    public static RenderType m_110504_() {
        return LINES;
    }

    public VertexFormat m_110508_() {
        return format;
    }

    public VertexFormat.Mode m_173186_() {
        return mode;
    }

    private static final class CompositeRenderType extends RenderType {
        private final CompositeState state;

        CompositeRenderType(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize, boolean affectsCrumbling, boolean sortOnUpload,
                CompositeState state) {
            super(name, format, mode, bufferSize, affectsCrumbling, sortOnUpload, () -> state.shards.forEach(RenderStateShard::m_110185_),
                    () -> state.shards.forEach(RenderStateShard::m_110188_));
            this.state = state;
        }
    }

    public static final class CompositeState {
        final List<RenderStateShard> shards;
        private final boolean outline;

        CompositeState(List<RenderStateShard> shards, boolean outline) {
            this.shards = shards;
            this.outline = outline;
        }

        public static CompositeStateBuilder m_110628_() {
            return new CompositeStateBuilder();
        }

        public static final class CompositeStateBuilder {
            private final Map<Class<?>, RenderStateShard> shards = new LinkedHashMap<>();

            CompositeStateBuilder() {
            }

            private CompositeStateBuilder set(RenderStateShard shard) {
                shards.put(shard.getClass(), shard);
                return this;
            }

            public CompositeStateBuilder m_173292_(ShaderStateShard shader) {
                return set(shader);
            }

            public CompositeStateBuilder m_173290_(TextureStateShard texture) {
                return set(texture);
            }

            public CompositeStateBuilder m_110685_(TransparencyStateShard transparency) {
                return set(transparency);
            }

            public CompositeStateBuilder m_110661_(CullStateShard cull) {
                return set(cull);
            }

            public CompositeStateBuilder m_110663_(DepthTestStateShard depthTest) {
                return set(depthTest);
            }

            public CompositeStateBuilder m_110687_(WriteMaskStateShard writeMask) {
                return set(writeMask);
            }

            public CompositeState m_110691_(boolean outline) {
                // Unlike Minecraft, shards that were never set are left out instead of being
                // filled with defaults.
                return new CompositeState(new ArrayList<>(shards.values()), outline);
            }
        }
    }
}
