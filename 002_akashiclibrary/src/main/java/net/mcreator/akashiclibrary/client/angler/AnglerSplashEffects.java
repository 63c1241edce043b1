/*
 * Keeps one recent splash per player from incoming tags and draws them as translucent water
 * geometry at the after-particles stage. receive validates and stores impacts in LIVE, and render
 * prunes expired ones and emits the quads from AnglerSplashShape. Both first call reset, so a
 * change of client level discards impacts recorded in the previous one.
 */
package net.mcreator.akashiclibrary.client.angler;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Vector3f;

@Mod.EventBusSubscriber(modid = "akashic_library", value = Dist.CLIENT)
public final class AnglerSplashEffects {
	private record Impact(UUID owner, long tick, double x, double y, double z) {}

	private static final Map<UUID, Impact> LIVE = new HashMap<>();
	private static Object level;
	private static final MultiBufferSource.BufferSource BUFFER = MultiBufferSource
			.m_109898_(new BufferBuilder(65536));

	private static final class Type extends RenderType {
		Type() {
			super("angler_heavy_splash", DefaultVertexFormat.f_85815_, VertexFormat.Mode.QUADS, 65536, false, true,
					() -> {}, () -> {});
		}

		static final RenderType WATER = m_173215_("angler_heavy_splash", DefaultVertexFormat.f_85815_,
				VertexFormat.Mode.QUADS, 65536, false, true, RenderType.CompositeState.m_110628_()
						.m_173292_(Type.f_173091_).m_110685_(Type.f_110139_)
						.m_110661_(Type.f_110110_).m_110663_(Type.f_110113_)
						.m_110687_(Type.f_110115_).m_110691_(false));
	}

	/**
	 * level is compared by identity, so any change of the client level object, including to null,
	 * empties LIVE.
	 */
	private static void reset() {
		ClientLevel now = Minecraft.m_91087_().f_91073_;
		if (level != now) {
			level = now;
			LIVE.clear();
		}
	}

	public static void receive(CompoundTag nbt) {
		reset();
		Minecraft mc = Minecraft.m_91087_();
		if (mc.f_91073_ == null || !nbt.m_128403_("Player") || !nbt.m_128441_("SplashAt"))
			return;
		long tick = nbt.m_128454_("SplashAt");
		long age = mc.f_91073_.m_46467_() - tick;
		double x = nbt.m_128459_("SplashX"), y = nbt.m_128459_("SplashY"), z = nbt.m_128459_("SplashZ");
		// Age is the level time minus SplashAt: with SplashAt 100 and time 110 the age is 10 and
		// the impact is kept, while at time 130 or later, or before 100, it is dropped.
		if (age < 0L || age >= AnglerSplashShape.LIFETIME || !Double.isFinite(x) || !Double.isFinite(y)
				|| !Double.isFinite(z))
			return;
		UUID id = nbt.m_128342_("Player");
		Impact old = LIVE.get(id);
		// Only a newer tick replaces a player's entry, and once 32 players are tracked new players
		// are ignored while tracked ones still update.
		if (old == null || tick > old.tick) {
			if (LIVE.size() >= 32 && !LIVE.containsKey(id))
				return;
			LIVE.put(id, new Impact(id, tick, x, y, z));
		}
	}

	@SubscribeEvent
	public static void render(RenderLevelStageEvent event) {
		if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES)
			return;
		reset();
		Minecraft mc = Minecraft.m_91087_();
		if (mc.f_91073_ == null || LIVE.isEmpty())
			return;
		float partial = event.getPartialTick();
		long now = mc.f_91073_.m_46467_();
		LIVE.values().removeIf(
				i -> now - i.tick >= AnglerSplashShape.LIFETIME || now < i.tick);
		Vec3 eye = event.getCamera().m_90583_();
		PoseStack pose = event.getPoseStack();
		VertexConsumer consumer = BUFFER.m_6299_(Type.WATER);
		for (Impact impact : LIVE.values()) {
			if (eye.m_82531_(impact.x, impact.y, impact.z) > 16384.0D)
				continue;
			pose.m_85836_();
			// Vertices are placed relative to the camera; the push and pop keep each impact's
			// translation from leaking into the next.
			pose.m_85837_(impact.x - eye.f_82479_, impact.y - eye.f_82480_, impact.z - eye.f_82481_);
			for (AnglerSplashShape.Face face : AnglerSplashShape.faces(now - impact.tick + partial)) {
				for (Vector3f p : face.points()) {
					// Colour is unpacked from 0xRRGGBB, so 0x5CBDE3 gives about 0.36, 0.74 and
					// 0.89.
					consumer.m_252986_(pose.m_85850_().m_252922_(), p.x, p.y, p.z)
							.m_85950_((face.color() >> 16 & 255) / 255.0F, (face.color() >> 8 & 255) / 255.0F,
									(face.color() & 255) / 255.0F, face.alpha())
							.m_5752_();
				}
			}
			pose.m_85849_();
		}
		// All impacts share one buffer and are flushed in a single batch after the loop.
		BUFFER.m_109912_(Type.WATER);
	}

	private AnglerSplashEffects() {}
}
