/*
 * Keeps a client-side table of drone bolt segments keyed by shot id. `receive` fills the table
 * from shot payloads, and `render` draws it on each frame after particles. `receive` checks each
 * payload, removes the entry on stage 3 and otherwise stores the segment with a unit direction.
 * Stage 0 also plays a sound. `render` drops entries older than 2 or 4 game ticks, slides a short
 * streak along each segment, and adds a burst of spokes for impacts. Both entry points call
 * `context` first, so the table is emptied whenever the client level object changes.
 */
package net.mcreator.akashiclibrary.client.mech.arms;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.HashMap;
import java.util.Map;

import net.mcreator.akashiclibrary.mech.arms.EngineerDroneMode;
import net.mcreator.akashiclibrary.network.LibraryEngineerBirdShotPayload;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Short-lived client-only clockwork bolts. */
@Mod.EventBusSubscriber(modid = "akashic_library", value = Dist.CLIENT)
public final class EngineerBirdBoltEffects {
	/**
	 * `received` is the level game time when the payload arrived and drives both interpolation and
	 * expiry. `impact` is set only for stage 2.
	 */
	private record Bolt(Vec3 previous, Vec3 current, Vec3 direction, long received, boolean impact) {}

	/**
	 * A later payload with the same shot id replaces the earlier bolt, so each shot shows at most
	 * one segment.
	 */
	private static final Map<Integer, Bolt> bolts = new HashMap<>();
	/**
	 * Compared by identity with the current client level. A new or null level means stale bolts
	 * from another world are discarded.
	 */
	private static Object world;

	private static void context() {
		ClientLevel level = Minecraft.m_91087_().f_91073_;
		if (world != level) {
			bolts.clear();
			world = level;
		}
	}

	public static void receive(LibraryEngineerBirdShotPayload payload) {
		context();
		Minecraft mc = Minecraft.m_91087_();
		// Drops payloads while the drone mode is off, with no level, for another dimension, or
		// with a stage outside 0..3. It also drops non-finite coordinates and any segment whose
		// squared length exceeds 64², which means longer than 64 blocks.
		if (!EngineerDroneMode.ENABLED || mc.f_91073_ == null
				|| !mc.f_91073_.m_46472_().m_135782_().equals(payload.dimension())
				|| payload.stage() < 0 || payload.stage() > 3
				|| !Double.isFinite(payload.previous().m_82556_()) || !Double.isFinite(payload.current().m_82556_())
				|| payload.previous().m_82557_(payload.current()) > 64.0 * 64.0) {
			return;
		}
		if (payload.stage() == 3) {
			bolts.remove(payload.shot());
			return;
		}
		Vec3 direction = payload.current().m_82546_(payload.previous());
		Bolt old = bolts.get(payload.shot());
		// A near-zero step cannot be normalised, so it keeps the previous direction of that shot,
		// or +Z for a new shot.
		if (direction.m_82556_() < 1.0e-8) {
			direction = old == null ? new Vec3(0, 0, 1) : old.direction();
		} else {
			direction = direction.m_82541_();
		}
		// Caps the table at 512 entries by clearing all of them rather than evicting one.
		if (bolts.size() > 512) bolts.clear();
		bolts.put(payload.shot(), new Bolt(payload.previous(), payload.current(), direction,
				mc.f_91073_.m_46467_(), payload.stage() == 2));
		if (payload.stage() == 0) {
			mc.f_91073_.m_7785_(payload.previous().f_82479_, payload.previous().f_82480_, payload.previous().f_82481_,
					SoundEvents.f_144245_, SoundSource.PLAYERS, 0.25F, 1.8F, false);
		}
	}

	/** Tail point behind the head, trailing by the travelled distance clamped to [0.04, 0.9]. */
	public static Vec3 tail(Vec3 head, Vec3 direction, double travelled) {
		// Example: head (0,0,1) with direction (0,0,1). Travelled 0.5 gives tail (0,0,0.5).
		// Travelled 0 still gives a 0.04 streak, and travelled 3 is capped at 0.9.
		return head.m_82546_(direction.m_82490_(Math.min(0.9, Math.max(0.04, travelled))));
	}

	@SubscribeEvent
	public static void render(RenderLevelStageEvent event) {
		if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES) return;
		context();
		Minecraft mc = Minecraft.m_91087_();
		if (mc.f_91073_ == null) return;
		long now = mc.f_91073_.m_46467_();
		// Impact bolts live for 2 ticks and others for 4. With received 100 and now 103, an impact
		// bolt is removed while a flight bolt stays.
		bolts.entrySet().removeIf(x -> now - x.getValue().received() > (x.getValue().impact() ? 2 : 4));

		Vec3 camera = event.getCamera().m_90583_();
		MultiBufferSource.BufferSource buffers = mc.m_91269_().m_110104_();
		VertexConsumer vertices = buffers.m_6299_(RenderType.m_110502_());
		PoseStack pose = event.getPoseStack();
		pose.m_85836_();
		// Shifting by minus the camera lets bolt vertices be given in world coordinates.
		pose.m_85837_(-camera.f_82479_, -camera.f_82480_, -camera.f_82481_);
		for (Bolt bolt : bolts.values()) {
			// `t` counts ticks since arrival plus the partial tick, clamped to [0,1]. The head
			// therefore crosses the segment during the first tick and then rests at `current`.
			double t = Math.min(1.0F, Math.max(0.0F, now - bolt.received() + event.getPartialTick()));
			Vec3 head = bolt.previous().m_165921_(bolt.current(), t);
			// The streak length grows with how far the head has moved from `previous`, within the
			// limits of `tail`.
			Vec3 tail = tail(head, bolt.direction(), bolt.previous().m_82554_(head));
			Vec3 side = EngineerArmBeamRenderer.side(tail, head, camera);
			// Three ribbons are layered from wide and faint (0.062, alpha 70) to thin and opaque
			// (0.009, alpha 255), giving a glow around a bright core.
			ribbon(vertices, pose, tail, head, side.m_82490_(0.062), 38, 214, 209, 70);
			ribbon(vertices, pose, tail, head, side.m_82490_(0.027), 93, 255, 230, 200);
			ribbon(vertices, pose, tail, head, side.m_82490_(0.009), 239, 255, 245, 255);
			if (bolt.impact()) {
				// `up` is perpendicular to both the flight direction and the ribbon side, so the
				// spokes fan out in the plane facing the camera.
				Vec3 up = bolt.direction().m_82537_(side).m_82541_();
				for (int i = 0; i < 5; i++) {
					double angle = i * Math.PI * 2.0 / 5.0;
					Vec3 radial = side.m_82490_(Math.cos(angle)).m_82549_(up.m_82490_(Math.sin(angle)));
					// Spoke length grows from 0.07 to 0.23 as `t` goes 0→1, while alpha fades from
					// 180 to 54.
					Vec3 tip = bolt.current().m_82549_(radial.m_82490_(0.07 + 0.16 * t));
					ribbon(vertices, pose, bolt.current(), tip, side.m_82490_(0.008), 172, 255, 231, (int)(180 * (1 - t * 0.7)));
				}
			}
		}
		pose.m_85849_();
		// Flushes the translucent batch now so this frame's bolts are drawn in this stage.
		buffers.m_109912_(RenderType.m_110502_());
	}

	private static void ribbon(VertexConsumer vertices, PoseStack pose, Vec3 start, Vec3 end, Vec3 side,
			int red, int green, int blue, int alpha) {
		// Emits the four quad corners in order around the edge, each transformed by the pose's
		// current matrix.
		for (Vec3 at : new Vec3[] { start.m_82546_(side), start.m_82549_(side), end.m_82549_(side), end.m_82546_(side) }) {
			vertices.m_252986_(pose.m_85850_().m_252922_(), (float)at.f_82479_, (float)at.f_82480_, (float)at.f_82481_)
					.m_6122_(red, green, blue, alpha).m_5752_();
		}
	}

	private EngineerBirdBoltEffects() {}
}
