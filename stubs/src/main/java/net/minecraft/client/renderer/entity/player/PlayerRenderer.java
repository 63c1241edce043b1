// Stand-in for Minecraft 1.20.1 in this project: the player renderer (wide or slim arms); Forge's player render events fire around the draw (net.minecraft.client.renderer.entity.player.PlayerRenderer).
package net.minecraft.client.renderer.entity.player;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.layers.ItemInHandLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.common.MinecraftForge;

public class PlayerRenderer extends LivingEntityRenderer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {
    public PlayerRenderer(EntityRendererProvider.Context context, boolean slim) {
        super(context, new PlayerModel<>(context.m_174023_(slim ? ModelLayers.f_171166_ : ModelLayers.f_171162_), slim), 0.5F);
        // Only the held-item layer is added; Minecraft's armor, cape, arrow and other layers are
        // absent.
        m_115326_(new ItemInHandLayer<>(this, context.m_234598_()));
    }

    @Override
    public void m_7392_(AbstractClientPlayer player, float yaw, float partialTick, PoseStack pose, MultiBufferSource buffers, int packedLight) {
        if (MinecraftForge.EVENT_BUS.post(new RenderPlayerEvent.Pre(player, this, partialTick, pose, buffers, packedLight))) {
            return;
        }
        // Part visibility and arm poses are not set from the player first, unlike Minecraft.
        super.m_7392_(player, yaw, partialTick, pose, buffers, packedLight);
        MinecraftForge.EVENT_BUS.post(new RenderPlayerEvent.Post(player, this, partialTick, pose, buffers, packedLight));
    }

    @Override
    public ResourceLocation m_5478_(AbstractClientPlayer player) {
        return player.m_108560_();
    }

    /** The first-person right arm. */
    public void m_117770_(PoseStack pose, MultiBufferSource buffers, int packedLight, AbstractClientPlayer player) {
        renderHand(pose, buffers, packedLight, player, f_115290_.f_102811_, f_115290_.f_103375_);
    }

    /** The first-person left arm. */
    public void m_117813_(PoseStack pose, MultiBufferSource buffers, int packedLight, AbstractClientPlayer player) {
        renderHand(pose, buffers, packedLight, player, f_115290_.f_102812_, f_115290_.f_103374_);
    }

    private void renderHand(PoseStack pose, MultiBufferSource buffers, int packedLight, AbstractClientPlayer player, ModelPart arm, ModelPart sleeve) {
        // Unlike Minecraft, the model is not posed first; only arm and sleeve pitch are zeroed.
        arm.f_104203_ = 0F;
        sleeve.f_104203_ = 0F;
        arm.m_104301_(pose, buffers.m_6299_(RenderType.m_110458_(player.m_108560_())), packedLight, OverlayTexture.f_118083_);
        sleeve.m_104301_(pose, buffers.m_6299_(RenderType.m_110473_(player.m_108560_())), packedLight, OverlayTexture.f_118083_);
    }
}
