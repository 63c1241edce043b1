/*
 * Renders the titan arrow projectile as crossed planes carrying the vanilla arrow texture,
 * stretched along its flight. The static register handler binds this renderer to the projectile
 * type on the mod bus. Each frame the pose is pushed, turned by yaw and pitch, scaled, filled with
 * quads and then popped.
 */
package net.mcreator.akashiclibrary.client.archer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.mcreator.akashiclibrary.archer.TitanArrowProjectile;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * The titan arrow: the vanilla arrow texture on a shaft stretched to the projectile's six-block
 * length, turned to its flight.
 */
@Mod.EventBusSubscriber(modid = "akashic_library", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public final class TitanArrowRenderer extends EntityRenderer<TitanArrowProjectile> {
	private static final ResourceLocation TEXTURE = new ResourceLocation("minecraft", "textures/entity/projectiles/arrow.png");

	public TitanArrowRenderer(EntityRendererProvider.Context context) {
		super(context);
	}

	@SubscribeEvent
	public static void register(EntityRenderersEvent.RegisterRenderers event) {
		event.registerEntityRenderer(TitanArrowProjectile.TYPE.get(), TitanArrowRenderer::new);
	}

	@Override
	public void m_7392_(TitanArrowProjectile entity, float yaw, float partialTick, PoseStack pose, MultiBufferSource buffers, int light) {
		pose.m_85836_();
		// The yaw turn is offset by 90 degrees so the local x axis, along which the quads stretch,
		// points along the flight; pitch is then applied about z.
		pose.m_252781_(Axis.f_252436_.m_252977_(yaw - 90.0F));
		pose.m_252781_(Axis.f_252403_.m_252977_(entity.m_146909_()));
		// Unit quads span -0.5 to 0.5, so this scale makes the shaft 6 blocks long and 1.5 blocks
		// across.
		pose.m_85841_(6.0F, 1.5F, 1.5F);
		VertexConsumer consumer = buffers.m_6299_(RenderType.m_110452_(this.m_5478_(entity)));
		// Each pass turns a further 90 degrees about the shaft before it emits. The four quads
		// therefore lie at 90, 180, 270 and 360 degrees, which gives two crossed planes, each
		// emitted facing both ways. The loop ends with the pose turned a full circle.
		for (int side = 0; side < 4; side++) {
			pose.m_252781_(Axis.f_252529_.m_252977_(90.0F));
			PoseStack.Pose last = pose.m_85850_();
			vertex(last, consumer, -0.5F, -0.5F, 0.0F, 0.0F, light);
			vertex(last, consumer, 0.5F, -0.5F, 0.5F, 0.0F, light);
			// The quads sample u from 0 to 0.5 and v from 0 to 0.15625 of the texture.
			vertex(last, consumer, 0.5F, 0.5F, 0.5F, 0.15625F, light);
			vertex(last, consumer, -0.5F, 0.5F, 0.0F, 0.15625F, light);
		}
		super.m_7392_(entity, yaw, partialTick, pose, buffers, light);
		pose.m_85849_();
	}

	@Override
	public ResourceLocation m_5478_(TitanArrowProjectile entity) {
		return TEXTURE;
	}

	private static void vertex(PoseStack.Pose last, VertexConsumer consumer, float x, float y, float u, float v, int light) {
		consumer.m_252986_(last.m_252922_(), x, y, 0.0F).m_6122_(255, 255, 255, 255).m_7421_(u, v).m_86008_(OverlayTexture.f_118083_).m_85969_(light).m_252939_(last.m_252943_(), 0.0F, 1.0F, 0.0F).m_5752_();
	}
}
