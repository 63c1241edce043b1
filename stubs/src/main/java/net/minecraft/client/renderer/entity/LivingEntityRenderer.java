// Stand-in for Minecraft 1.20.1 in this project: a living entity renderer: its model and layers; Forge's render events fire around the draw (net.minecraft.client.renderer.entity.LivingEntityRenderer).
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.common.MinecraftForge;

public abstract class LivingEntityRenderer<T extends LivingEntity, M extends EntityModel<T>> extends EntityRenderer<T> implements RenderLayerParent<T, M> {
    protected M f_115290_;
    protected final List<RenderLayer<T, M>> f_115291_ = new ArrayList<>();

    public LivingEntityRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
        super(context);
        this.f_115290_ = model;
        this.f_114477_ = shadowRadius;
    }

    public final boolean m_115326_(RenderLayer<T, M> layer) {
        return f_115291_.add(layer);
    }

    @Override
    public M m_7200_() {
        return f_115290_;
    }

    /**
     * Posts RenderLivingEvent.Pre (a cancel skips the draw), poses the model, writes it and its
     * layers into the buffers, then posts RenderLivingEvent.Post.
     */
    @Override
    public void m_7392_(T entity, float yaw, float partialTick, PoseStack pose, MultiBufferSource buffers, int packedLight) {
        if (MinecraftForge.EVENT_BUS.post(new RenderLivingEvent.Pre<>(entity, this, partialTick, pose, buffers, packedLight))) {
            return;
        }
        pose.m_85836_();
        pose.m_85841_(-1F, -1F, 1F);
        pose.m_252880_(0F, -1.501F, 0F);
        float age = entity.f_19797_ + partialTick;
        float headYaw = entity.m_5675_(partialTick) - yaw;
        float headPitch = entity.m_5686_(partialTick);
        // Limb swing and amount are always 0 and no body turn is applied, where Minecraft derives
        // both from the entity.
        f_115290_.m_6839_(entity, 0F, 0F, partialTick);
        f_115290_.m_6973_(entity, 0F, 0F, age, headYaw, headPitch);
        ResourceLocation texture = m_5478_(entity);
        if (texture != null && !entity.m_20145_()) {
            // The overlay is always none, so the red hurt flash Minecraft draws never shows.
            f_115290_.m_7695_(pose, buffers.m_6299_(f_115290_.m_103119_(texture)), packedLight, OverlayTexture.f_118083_, 1F, 1F, 1F, 1F);
        }
        if (!entity.m_5833_()) {
            for (RenderLayer<T, M> layer : f_115291_) {
                layer.m_6494_(pose, buffers, packedLight, entity, 0F, 0F, partialTick, age, headYaw, headPitch);
            }
        }
        pose.m_85849_();
        super.m_7392_(entity, yaw, partialTick, pose, buffers, packedLight);
        MinecraftForge.EVENT_BUS.post(new RenderLivingEvent.Post<>(entity, this, partialTick, pose, buffers, packedLight));
    }
}
