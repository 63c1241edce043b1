// Stand-in for Minecraft 1.20.1 in this project: a model part: its cubes, children, pivot, rotation and visibility (net.minecraft.client.model.geom.ModelPart).
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import org.joml.Quaternionf;

public final class ModelPart {
    public float f_104200_;
    public float f_104201_;
    public float f_104202_;
    public float f_104203_;
    public float f_104204_;
    public float f_104205_;
    public boolean f_104207_ = true;
    public boolean f_233556_;
    private final List<Cube> cubes;
    private final Map<String, ModelPart> children;

    public ModelPart(List<Cube> cubes, Map<String, ModelPart> children) {
        this.cubes = cubes;
        this.children = children;
    }

    public ModelPart m_171324_(String name) {
        ModelPart child = children.get(name);
        if (child == null) {
            throw new NoSuchElementException("Can't find part " + name);
        }
        return child;
    }

    public void m_104227_(float x, float y, float z) {
        this.f_104200_ = x;
        this.f_104201_ = y;
        this.f_104202_ = z;
    }

    public void m_171327_(float xRot, float yRot, float zRot) {
        this.f_104203_ = xRot;
        this.f_104204_ = yRot;
        this.f_104205_ = zRot;
    }

    public void m_104315_(ModelPart other) {
        this.f_104203_ = other.f_104203_;
        this.f_104204_ = other.f_104204_;
        this.f_104205_ = other.f_104205_;
        this.f_104200_ = other.f_104200_;
        this.f_104201_ = other.f_104201_;
        this.f_104202_ = other.f_104202_;
    }

    public void m_104299_(PoseStack pose) {
        pose.m_252880_(f_104200_ / 16F, f_104201_ / 16F, f_104202_ / 16F);
        if (f_104203_ != 0F || f_104204_ != 0F || f_104205_ != 0F) {
            pose.m_252781_(new Quaternionf().rotationZYX(f_104205_, f_104204_, f_104203_));
        }
    }

    public void m_104306_(PoseStack pose, VertexConsumer consumer, int light, int overlay, float r, float g, float b, float a) {
        if (!f_104207_ || cubes.isEmpty() && children.isEmpty()) {
            return;
        }
        pose.m_85836_();
        m_104299_(pose);
        if (!f_233556_) {
            for (Cube cube : cubes) {
                cube.m_171332_(pose.m_85850_(), consumer, light, overlay, r, g, b, a);
            }
        }
        for (ModelPart child : children.values()) {
            child.m_104306_(pose, consumer, light, overlay, r, g, b, a);
        }
        pose.m_85849_();
    }

    public void m_104301_(PoseStack pose, VertexConsumer consumer, int light, int overlay) {
        m_104306_(pose, consumer, light, overlay, 1F, 1F, 1F, 1F);
    }

    /** A box of the part, from its min to its max corner in sixteenths of a block. */
    public static class Cube {
        public final float f_104335_;
        public final float f_104336_;
        public final float f_104337_;
        public final float f_104338_;
        public final float f_104339_;
        public final float f_104340_;

        /**
         * Takes no texture offset, growth or mirror flag, all of which the game's cube also takes.
         */
        public Cube(float minX, float minY, float minZ, float sizeX, float sizeY, float sizeZ) {
            this.f_104335_ = minX;
            this.f_104336_ = minY;
            this.f_104337_ = minZ;
            this.f_104338_ = minX + sizeX;
            this.f_104339_ = minY + sizeY;
            this.f_104340_ = minZ + sizeZ;
        }

        /** Writes the six faces as quads into the consumer. */
        public void m_171332_(PoseStack.Pose pose, VertexConsumer consumer, int light, int overlay, float r, float g, float b, float a) {
            float x0 = f_104335_ / 16F, y0 = f_104336_ / 16F, z0 = f_104337_ / 16F;
            float x1 = f_104338_ / 16F, y1 = f_104339_ / 16F, z1 = f_104340_ / 16F;
            float[][][] faces = {
                {{x0, y0, z0}, {x1, y0, z0}, {x1, y0, z1}, {x0, y0, z1}, {0, -1, 0}},
                {{x0, y1, z1}, {x1, y1, z1}, {x1, y1, z0}, {x0, y1, z0}, {0, 1, 0}},
                {{x1, y0, z0}, {x0, y0, z0}, {x0, y1, z0}, {x1, y1, z0}, {0, 0, -1}},
                {{x0, y0, z1}, {x1, y0, z1}, {x1, y1, z1}, {x0, y1, z1}, {0, 0, 1}},
                {{x0, y0, z0}, {x0, y0, z1}, {x0, y1, z1}, {x0, y1, z0}, {-1, 0, 0}},
                {{x1, y0, z1}, {x1, y0, z0}, {x1, y1, z0}, {x1, y1, z1}, {1, 0, 0}},
            };
            // Every face maps the whole texture from 0 to 1, while the game takes each face's UVs
            // from the cube's texture offset and the texture size.
            float[][] uv = {{0, 0}, {1, 0}, {1, 1}, {0, 1}};
            for (float[][] face : faces) {
                float[] n = face[4];
                for (int i = 0; i < 4; i++) {
                    consumer.m_252986_(pose.m_252922_(), face[i][0], face[i][1], face[i][2]).m_85950_(r, g, b, a).m_7421_(uv[i][0], uv[i][1])
                            .m_86008_(overlay).m_85969_(light).m_252939_(pose.m_252943_(), n[0], n[1], n[2]).m_5752_();
                }
            }
        }
    }
}
