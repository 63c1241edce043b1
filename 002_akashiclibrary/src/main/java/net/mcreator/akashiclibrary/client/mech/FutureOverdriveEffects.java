/*
 * Draws two spinning item models around each nearby future-tier mech while it is in overdrive,
 * during the after-particles render stage. Each qualifying mech gets its items circling the
 * owner's interpolated position, or the mech's own position if it has no owner. All geometry goes
 * into the main buffer source, which is flushed once after every mech has been visited.
 */
package net.mcreator.akashiclibrary.client.mech;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.mcreator.akashiclibrary.mech.SteamMechEntity;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "akashic_library", value = Dist.CLIENT)
public final class FutureOverdriveEffects {
	/**
	 * Each entry is rendered as one orbiting item; its index also sets the orbit phase, so the two
	 * entries sit half a turn apart.
	 */
	private static final ResourceLocation[] MATTER = {
			new ResourceLocation("create_new_age:overcharged_diamond"),
			new ResourceLocation("create_new_age:overcharged_diamond")
	};

	@SubscribeEvent
	public static void render(RenderLevelStageEvent e) {
		if (e.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES)
			return;
		Minecraft mc = Minecraft.m_91087_();
		if (mc.f_91073_ == null)
			return;
		PoseStack pose = e.getPoseStack();
		Vec3 camera = e.getCamera().m_90583_();
		MultiBufferSource.BufferSource buffers = mc.m_91269_().m_110104_();
		boolean drawn = false;
		for (Entity entity : mc.f_91073_.m_104735_()) {
			// Skips mechs that show the player model, are not future tier, are not in overdrive,
			// are in tank, submarine or tunnel mode, or are at or beyond 4096 from the camera by
			// m_20238_ (a squared distance, so 64 blocks).
			if (!(entity instanceof SteamMechEntity m) || m.playerModelVisible() || !m.futureTier() || !m.overdrive()
					|| m.tankMode() || m.submarineMode() || m.tunnelMode()
					|| m.m_20238_(camera) >= 4096.0)
				continue;
			LivingEntity owner = m.m_269323_();
			Vec3 center = owner == null
					? m.m_20318_(e.getPartialTick())
					: owner.m_20318_(e.getPartialTick());
			for (int i = 0; i < MATTER.length; i++) {
				Item item = ForgeRegistries.ITEMS.getValue(MATTER[i]);
				// Skips an entry whose registry lookup gives null or Items.f_41852_, so a missing
				// item draws nothing.
				if (item == null || item == Items.f_41852_)
					continue;
				// At m.f_19797_ = 10 and partial 0, entry 0 has angle 1.2 and entry 1 has 1.2 + π,
				// which places them on opposite sides of the 0.85 radius circle.
				double angle = (m.f_19797_ + e.getPartialTick()) * 0.12 + i * Math.PI;
				pose.m_85836_();
				// Offsets are taken relative to the camera because the pose is in camera space;
				// the height bobs by ±0.12 around 1.28 at twice the orbit rate.
				pose.m_85837_(center.f_82479_ - camera.f_82479_ + Math.cos(angle) * 0.85,
						center.f_82480_ - camera.f_82480_ + 1.28 + Math.sin(angle * 2) * 0.12,
						center.f_82481_ - camera.f_82481_ + Math.sin(angle) * 0.85);
				pose.m_252781_(Axis.f_252436_.m_252961_((float) -angle));
				pose.m_85841_(0.48F, 0.48F, 0.48F);
				// Using the mech id times two plus the index as the seed gives each item of each
				// mech its own value.
				mc.m_91291_().m_269128_(new ItemStack(item), ItemDisplayContext.GROUND,
						15728880, OverlayTexture.f_118083_, pose, buffers, mc.f_91073_,
						m.m_19879_() * 2 + i);
				pose.m_85849_();
				drawn = true;
			}
		}
		// Flushing only when something was drawn avoids an empty batch end on frames without
		// orbiting items.
		if (drawn)
			buffers.m_109911_();
	}
}
