/*
 * Player render layer that draws the held playing card in the model's arm. It applies the model's
 * arm transform and CardHandPose, then has CardMesh draw the card GamblerClient reports for that
 * player.
 */
package net.mcreator.akashiclibrary.client.gambler;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;

public final class CardHandLayer extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {
    public CardHandLayer(PlayerRenderer renderer) {
        super(renderer);
    }

    @Override
    public void m_6494_(PoseStack pose, MultiBufferSource buffers, int light, AbstractClientPlayer p,
                      float walk, float amount, float partial, float age, float yaw, float pitch) {
        // Skips players GamblerClient does not treat as active, players whose m_20145_ check
        // passes, and players whose card is hidden just after a throw.
        if (!GamblerClient.active(p) || p.m_20145_() || !GamblerClient.cardVisible(p, partial)) return;
        pose.m_85836_();
        m_117386_().m_6002_(p.m_5737_(), pose);
        CardHandPose.attach(pose, p.m_5737_());
        CardMesh.render(pose, buffers, light, GamblerClient.heldCard(p));
        pose.m_85849_();
    }
}
