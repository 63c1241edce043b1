// Stand-in for Minecraft 1.20.1 in this project: draws block models; none are loaded, so drawing goes nowhere (net.minecraft.client.renderer.block.BlockRenderDispatcher).
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.level.block.state.BlockState;

public class BlockRenderDispatcher {
    public void m_110912_(BlockState state, PoseStack pose, MultiBufferSource buffers, int packedLight, int packedOverlay) {
    }
}
