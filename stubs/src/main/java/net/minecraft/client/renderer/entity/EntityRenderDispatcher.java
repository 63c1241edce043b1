// Stand-in for Minecraft 1.20.1 in this project: finds the renderer for each entity and hands it the draw (net.minecraft.client.renderer.entity.EntityRenderDispatcher).
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.Collections;
import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;

public class EntityRenderDispatcher {
    private final Minecraft minecraft;
    private final ItemInHandRenderer itemInHandRenderer;
    private Map<EntityType<?>, EntityRenderer<?>> renderers = Map.of();
    private Map<String, EntityRenderer<? extends Player>> playerRenderers = Map.of();
    private EntityRendererProvider.Context context;

    public EntityRenderDispatcher(Minecraft minecraft) {
        this.minecraft = minecraft;
        this.itemInHandRenderer = new ItemInHandRenderer(minecraft, this, minecraft.m_91291_());
    }

    /**
     * Builds every renderer from the registered providers (after EntityRenderersEvent.RegisterRenderers).
     * The stand-in host calls this once, then posts EntityRenderersEvent.AddLayers with
     * {@link #renderers()}, {@link #getSkinMap()} and {@link #context()}.
     */
    public void createRenderers() {
        this.context = new EntityRendererProvider.Context(this, minecraft.m_91291_(), itemInHandRenderer, minecraft.m_167973_(), minecraft.f_91062_);
        this.renderers = EntityRenderers.m_174049_(context);
        this.playerRenderers = EntityRenderers.m_174051_(context);
    }

    public Map<EntityType<?>, EntityRenderer<?>> renderers() {
        return renderers;
    }

    public Map<String, EntityRenderer<? extends Player>> getSkinMap() {
        return Collections.unmodifiableMap(playerRenderers);
    }

    public EntityRendererProvider.Context context() {
        return context;
    }

    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<? super T> m_114382_(T entity) {
        if (entity instanceof AbstractClientPlayer player) {
            EntityRenderer<? extends Player> renderer = playerRenderers.get(player.m_108564_());
            return (EntityRenderer<? super T>) (renderer != null ? renderer : playerRenderers.get("default"));
        }
        return (EntityRenderer<? super T>) renderers.get(entity.m_6095_());
    }

    /** Packed light at the entity: block light in the low half, sky light in the high half. */
    public <E extends Entity> int m_114394_(E entity, float partialTick) {
        BlockPos pos = BlockPos.m_274446_(entity.m_20318_(partialTick));
        Level level = entity.m_9236_();
        // The block and sky levels are read here directly, so unlike Minecraft a renderer cannot
        // override its own light levels.
        int block = entity.m_6060_() ? 15 : level.m_45517_(LightLayer.BLOCK, pos);
        int sky = level.m_45517_(LightLayer.SKY, pos);
        return sky << 20 | block << 4;
    }

    /** Hands the entity to its renderer, placed at x, y, z from the camera. */
    public <E extends Entity> void m_114384_(E entity, double x, double y, double z, float yaw, float partialTick, PoseStack pose, MultiBufferSource buffers,
            int packedLight) {
        EntityRenderer<? super E> renderer = m_114382_(entity);
        if (renderer == null) {
            return;
        }
        // Unlike Minecraft, no render offset, shadow, fire overlay or hitbox is drawn, and
        // failures are not wrapped in a crash report.
        pose.m_85836_();
        pose.m_85837_(x, y, z);
        renderer.m_7392_(entity, yaw, partialTick, pose, buffers, packedLight);
        pose.m_85849_();
    }
}
