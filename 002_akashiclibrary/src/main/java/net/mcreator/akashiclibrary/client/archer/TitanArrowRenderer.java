package net.mcreator.akashiclibrary.client.archer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.mcreator.akashiclibrary.archer.TitanArrowProjectile;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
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
		pose.m_252781_(Axis.f_252436_.m_252977_(yaw - 90.0F));
		pose.m_252781_(Axis.f_252403_.m_252977_(entity.m_146909_()));
		pose.m_85841_(6.0F, 1.5F, 1.5F);
		super.m_7392_(entity, yaw, partialTick, pose, buffers, light);
		pose.m_85849_();
	}

	@Override
	public ResourceLocation m_5478_(TitanArrowProjectile entity) {
		return TEXTURE;
	}
}
