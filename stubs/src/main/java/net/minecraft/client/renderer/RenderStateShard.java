// Stand-in for Minecraft 1.20.1 in this project: a named piece of render state with its setup and clear actions (net.minecraft.client.renderer.RenderStateShard).
package net.minecraft.client.renderer;

import com.mojang.blaze3d.systems.RenderSystem;
import java.util.Optional;
import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;

public abstract class RenderStateShard {
    protected static final ShaderStateShard f_173091_ = new ShaderStateShard(GameRenderer::m_172811_);
    /**
     * Unlike Minecraft, whose translucent transparency turns blending on with a separate blend
     * function, both actions here are empty.
     */
    protected static final TransparencyStateShard f_110139_ = new TransparencyStateShard("translucent_transparency", () -> {
    }, () -> {
    });
    protected static final CullStateShard f_110110_ = new CullStateShard(false);
    protected static final DepthTestStateShard f_110113_ = new DepthTestStateShard("<=", 515);
    protected static final WriteMaskStateShard f_110114_ = new WriteMaskStateShard(true, true);
    protected static final WriteMaskStateShard f_110115_ = new WriteMaskStateShard(true, false);

    private final String name;
    private final Runnable setupState;
    private final Runnable clearState;

    public RenderStateShard(String name, Runnable setupState, Runnable clearState) {
        this.name = name;
        this.setupState = setupState;
        this.clearState = clearState;
    }

    public void m_110185_() {
        setupState.run();
    }

    public void m_110188_() {
        clearState.run();
    }

    @Override
    public String toString() {
        return name;
    }

    public static class ShaderStateShard extends RenderStateShard {
        private final Optional<Supplier<ShaderInstance>> shader;

        public ShaderStateShard(Supplier<ShaderInstance> shader) {
            super("shader", () -> RenderSystem.setShader(shader), () -> {
            });
            this.shader = Optional.of(shader);
        }
    }

    public static class TextureStateShard extends RenderStateShard {
        private final Optional<ResourceLocation> texture;

        /**
         * Unlike Minecraft, setup binds no texture, and blur and mipmap are ignored.
         */
        public TextureStateShard(ResourceLocation texture, boolean blur, boolean mipmap) {
            super("texture", () -> {
            }, () -> {
            });
            this.texture = Optional.of(texture);
        }
    }

    public static class TransparencyStateShard extends RenderStateShard {
        public TransparencyStateShard(String name, Runnable setupState, Runnable clearState) {
            super(name, setupState, clearState);
        }
    }

    public static class CullStateShard extends RenderStateShard {
        private final boolean enabled;

        public CullStateShard(boolean enabled) {
            super("cull", () -> {
                if (!enabled) {
                    RenderSystem.disableCull();
                }
            }, () -> {
                if (!enabled) {
                    RenderSystem.enableCull();
                }
            });
            this.enabled = enabled;
        }
    }

    public static class DepthTestStateShard extends RenderStateShard {
        private final int function;

        public DepthTestStateShard(String name, int function) {
            // Unlike Minecraft, which turns the depth test on with this function, setup and clear
            // do nothing here.
            super("depth_test", () -> {
            }, () -> {
            });
            this.function = function;
        }
    }

    public static class WriteMaskStateShard extends RenderStateShard {
        private final boolean writeColor;
        private final boolean writeDepth;

        public WriteMaskStateShard(boolean writeColor, boolean writeDepth) {
            // Only the depth mask is set; unlike Minecraft, writeColor never masks colour writes.
            super("write_mask_state", () -> {
                if (!writeDepth) {
                    RenderSystem.depthMask(false);
                }
            }, () -> {
                if (!writeDepth) {
                    RenderSystem.depthMask(true);
                }
            });
            this.writeColor = writeColor;
            this.writeDepth = writeDepth;
        }
    }
}
