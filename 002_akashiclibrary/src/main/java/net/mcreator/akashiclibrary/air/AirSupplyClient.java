/*
 * Registers the client renderer for the air supply block entity, and only when Create is loaded.
 * The renderer draws a single rotating shaft whose axis follows the block's horizontal facing.
 */
package net.mcreator.akashiclibrary.air;

import com.mojang.blaze3d.vertex.PoseStack;
import com.simibubi.create.content.kinetics.base.KineticBlockEntityRenderer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.Direction;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;

/**
 * Client-only mod-bus subscriber, so a dedicated server never loads these render classes.
 */
@Mod.EventBusSubscriber(modid = "akashic_library", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class AirSupplyClient {
    @SubscribeEvent
    public static void renderers(EntityRenderersEvent.RegisterRenderers event) {
        // Create가 있을 때만 보급기 렌더러를 등록한다.
        if (ModList.get().isLoaded("create"))
            event.registerBlockEntityRenderer(AirSupplyRegistry.TYPE.get(), context -> new KineticBlockEntityRenderer<AirSupplyBlockEntity>(context) {
                @Override protected void renderSafe(AirSupplyBlockEntity be, float partial, PoseStack pose, MultiBufferSource buffers, int light, int overlay) {
                    Direction.Axis axis = be.m_58900_().m_61143_(AirSupplyBlock.HORIZONTAL_FACING).m_122434_();
                    // The Create base renderer spins the shaft model at the block entity's current
                    // speed.
                    renderRotatingKineticBlock(be, shaft(axis), pose, buffers.m_6299_(RenderType.m_110457_()), light);
                }
            });
    }
}
