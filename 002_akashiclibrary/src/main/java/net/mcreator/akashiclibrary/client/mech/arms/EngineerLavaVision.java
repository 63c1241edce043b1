/*
 * Client Forge event handlers that act only while enabled() holds. In lava they replace the fog
 * with a spherical 0.25–32 block range, tint its colour dark orange, and suppress the fire screen
 * overlay for the local player.
 */
package net.mcreator.akashiclibrary.client.mech.arms;

import com.mojang.blaze3d.shaders.FogShape;

import net.mcreator.akashiclibrary.mech.arms.EngineerArmsTest;
import net.mcreator.akashiclibrary.mech.arms.EngineerDroneMode;
import net.minecraft.client.Minecraft;
import net.minecraft.world.level.material.FogType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderBlockScreenEffectEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "akashic_library", value = Dist.CLIENT)
public final class EngineerLavaVision {
	private static boolean enabled() {
		var mc = Minecraft.m_91087_();
		// m_91288_() must be the same object as f_91074_, and either drone mode or travel must be
		// on.
		return mc.f_91074_ != null && mc.m_91288_() == mc.f_91074_
				&& EngineerArmsTest.active(mc.f_91074_)
				&& (EngineerDroneMode.ENABLED || EngineerArmsClient.travelEnabled());
	}

	@SubscribeEvent
	public static void fog(ViewportEvent.RenderFog e) {
		if (!enabled() || e.getType() != FogType.LAVA)
			return;
		e.setNearPlaneDistance(0.25f);
		e.setFarPlaneDistance(32f);
		e.setFogShape(FogShape.SPHERE);
		// Forge applies the changed fog distances only when the RenderFog event is canceled.
		e.setCanceled(true);
	}

	@SubscribeEvent
	public static void color(ViewportEvent.ComputeFogColor e) {
		// The colour is set only when the camera's fog type is lava.
		if (enabled() && e.getCamera().m_167685_() == FogType.LAVA) {
			e.setRed(0.18f);
			e.setGreen(0.09f);
			e.setBlue(0.035f);
		}
	}

	@SubscribeEvent
	public static void overlay(RenderBlockScreenEffectEvent e) {
		var mc = Minecraft.m_91087_();
		// Only the FIRE overlay is cancelled, and only for the local player while the camera's fog
		// type is lava.
		if (enabled() && e.getPlayer() == mc.f_91074_
				&& mc.f_91063_.m_109153_().m_167685_() == FogType.LAVA
				&& e.getOverlayType() == RenderBlockScreenEffectEvent.OverlayType.FIRE)
			e.setCanceled(true);
	}

	private EngineerLavaVision() {
	}
}
