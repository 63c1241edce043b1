// Stand-in for Minecraft 1.20.1 in this project: a model drawn as a list of head parts and body parts (net.minecraft.client.model.AgeableListModel).
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.function.Function;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public abstract class AgeableListModel<E extends Entity> extends EntityModel<E> {
    protected AgeableListModel() {
    }

    protected AgeableListModel(Function<ResourceLocation, RenderType> renderType) {
        super(renderType);
    }

    protected abstract Iterable<ModelPart> m_5607_();

    protected abstract Iterable<ModelPart> m_5608_();

    @Override
    public void m_7695_(PoseStack pose, VertexConsumer consumer, int light, int overlay, float r, float g, float b, float a) {
        // Every part is drawn at full size even when f_102610_ is set, while the game scales the
        // head and body of young models.
        for (ModelPart part : m_5607_()) {
            part.m_104306_(pose, consumer, light, overlay, r, g, b, a);
        }
        for (ModelPart part : m_5608_()) {
            part.m_104306_(pose, consumer, light, overlay, r, g, b, a);
        }
    }
}
