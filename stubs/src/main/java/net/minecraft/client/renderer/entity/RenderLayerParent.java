// Stand-in for Minecraft 1.20.1 in this project: a renderer that carries layers: its model and texture (net.minecraft.client.renderer.entity.RenderLayerParent).
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.EntityModel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public interface RenderLayerParent<T extends Entity, M extends EntityModel<T>> {
    M m_7200_();

    ResourceLocation m_5478_(T entity);
}
