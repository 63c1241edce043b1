// Stand-in for Create in this project: the renderer of a kinetic block entity (drawing does nothing here).
package com.simibubi.create.content.kinetics.base;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.simibubi.create.content.kinetics.simpleRelays.ShaftBlock;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class KineticBlockEntityRenderer<T extends KineticBlockEntity> implements BlockEntityRenderer<T> {
    private static ShaftBlock shaftBlock;

    public KineticBlockEntityRenderer(BlockEntityRendererProvider.Context context) {
    }

    /**
     * Calls renderSafe always; Create first skips block entities without a level or whose block is
     * air.
     */
    @Override
    public void m_6922_(T blockEntity, float partialTicks, PoseStack poseStack, MultiBufferSource buffers, int light, int overlay) {
        renderSafe(blockEntity, partialTicks, poseStack, buffers, light, overlay);
    }

    /**
     * Draws nothing; Create renders the rotating model here.
     */
    protected void renderSafe(T blockEntity, float partialTicks, PoseStack poseStack, MultiBufferSource buffers, int light, int overlay) {
    }

    /** Draws the state turned by the block entity's rotation; the stand-in draws nothing. */
    public static void renderRotatingKineticBlock(KineticBlockEntity blockEntity, BlockState renderedState, PoseStack poseStack, VertexConsumer buffer, int light) {
    }

    /** A shaft along the axis. */
    protected static synchronized BlockState shaft(Direction.Axis axis) {
        if (shaftBlock == null) shaftBlock = new ShaftBlock(BlockBehaviour.Properties.m_284310_());
        return shaftBlock.m_49966_().m_61124_(ShaftBlock.AXIS, axis);
    }
}
