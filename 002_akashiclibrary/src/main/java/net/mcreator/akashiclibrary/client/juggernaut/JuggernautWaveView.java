/*
 * Holds two kinds of client wave state fed by tags: per-player casts with a start tick and
 * captured entry pose, which drive animation for 20 ticks, and flying waves keyed by wave id,
 * drawn for 16 ticks. receive branches on WaveFx, where 1 starts a cast, 2 adds a flight when its
 * position and direction are finite and the direction is long enough, 3 removes a flight and 4
 * ends a cast. render moves each flight along its unit direction by
 * JuggernautWaveRules.distance(age), turns the geometry to face that way and draws
 * JuggernautWaveGeometry faces. A missing level clears both maps.
 */
package net.mcreator.akashiclibrary.client.juggernaut;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.mcreator.akashiclibrary.juggernaut.JuggernautWaveRules;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Quaternionf;

@Mod.EventBusSubscriber(modid = "akashic_library", value = Dist.CLIENT)
public final class JuggernautWaveView {
	private record Cast(long start, JuggernautMotion.Control entry) {
	}

	/**
	 * Origin is a world position, direction is stored at unit length, and born is the level tick
	 * the wave started.
	 */
	private record Flight(Vec3 origin, Vec3 direction, long born) {
	}

	private static final Map<UUID, Cast> CASTS = new HashMap<>();
	/**
	 * Insertion order lets the 64-entry cap evict the flight added first.
	 */
	private static final Map<UUID, Flight> FLIGHTS = new LinkedHashMap<>();

	public static void clear() {
		CASTS.clear();
		FLIGHTS.clear();
	}

	/**
	 * Valid only for ages from 0 up to 20; start 200 at time 205 with partial 0.25 gives 5.25, and
	 * time 220 gives -1.
	 */
	public static float age(AbstractClientPlayer p, float partial) {
		Cast c = p == null ? null : CASTS.get(p.m_20148_());
		if (c == null)
			return -1;
		float age = p.m_9236_().m_46467_() - c.start + partial;
		return age >= 0 && age < 20.0F ? age : -1;
	}

	public static boolean busy(AbstractClientPlayer p) {
		return age(p, 0) >= 0;
	}

	public static JuggernautMotion.Control entry(AbstractClientPlayer p) {
		Cast c = CASTS.get(p.m_20148_());
		return c == null ? JuggernautMotion.rest() : c.entry;
	}

	public static void receive(CompoundTag tag) {
		Minecraft mc = Minecraft.m_91087_();
		if (mc.f_91073_ == null)
			return;
		UUID id = tag.m_128342_("Player");
		int fx = tag.m_128451_("WaveFx");
		if (fx == 1) {
			Player p = mc.f_91073_.m_46003_(id);
			// The entry pose is captured at cast start, falling back to rest when the player is
			// not loaded.
			JuggernautMotion.Control entry = p instanceof AbstractClientPlayer client ? JuggernautPose.beginWave(client)
					: JuggernautMotion.rest();
			CASTS.put(id, new Cast(tag.m_128454_("WaveStart"), entry));
		} else if (fx == 2 && tag.m_128403_("Wave")) {
			Vec3 origin = new Vec3(tag.m_128459_("X"), tag.m_128459_("Y"), tag.m_128459_("Z"));
			Vec3 direction = new Vec3(tag.m_128459_("DX"), tag.m_128459_("DY"), tag.m_128459_("DZ"));
			// A check on squared length also catches NaN or infinite parts, and rejects directions
			// shorter than about 0.707.
			if (!Double.isFinite(origin.m_82556_()) || !Double.isFinite(direction.m_82556_())
					|| direction.m_82556_() < 0.5)
				return;
			if (FLIGHTS.size() >= 64)
				FLIGHTS.remove(FLIGHTS.keySet().iterator().next());
			// Normalising makes the distance from JuggernautWaveRules the exact distance moved
			// along the direction.
			FLIGHTS.put(tag.m_128342_("Wave"), new Flight(origin, direction.m_82541_(), tag.m_128454_("WaveStart")));
		} else if (fx == 3 && tag.m_128403_("Wave")) {
			FLIGHTS.remove(tag.m_128342_("Wave"));
		} else if (fx == 4) {
			CASTS.remove(id);
		}
	}

	public static void prune() {
		ClientLevel level = Minecraft.m_91087_().f_91073_;
		if (level == null) {
			clear();
			return;
		}
		// Casts expire at 20 ticks, the same limit age enforces.
		CASTS.entrySet().removeIf(e -> level.m_46467_() - e.getValue().start >= 20L);
	}

	@SubscribeEvent
	public static void render(RenderLevelStageEvent e) {
		if (e.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES)
			return;
		Minecraft mc = Minecraft.m_91087_();
		if (mc.f_91073_ == null) {
			clear();
			return;
		}
		double now = mc.f_91073_.m_46467_() + (double) e.getPartialTick();
		// Flights end at 16 ticks, where JuggernautWaveGeometry stops returning faces.
		FLIGHTS.values().removeIf(f -> now - f.born >= 16.0);
		Vec3 camera = e.getCamera().m_90583_();
		PoseStack pose = e.getPoseStack();
		MultiBufferSource.BufferSource buffers = mc.m_91269_().m_110104_();
		for (Flight f : FLIGHTS.values()) {
			float age = (float) (now - f.born);
			Vec3 at = f.origin.m_82549_(f.direction.m_82490_(JuggernautWaveRules.distance(age)));
			// These angles turn local +z onto the direction; for (1, 0, 0) yaw is π/2, so the
			// wave's front, opposite its trailing negative z, points the way it travels.
			float yaw = (float) Math.atan2(f.direction.f_82479_, f.direction.f_82481_);
			float pitch = (float) -Math.asin(f.direction.f_82480_);
			pose.m_85836_();
			pose.m_85837_(at.f_82479_ - camera.f_82479_, at.f_82480_ - camera.f_82480_, at.f_82481_ - camera.f_82481_);
			pose.m_252781_(new Quaternionf().rotationY(yaw).rotateX(pitch));
			JuggernautEffects.drawFaces(pose, buffers, JuggernautWaveGeometry.faces(age), true);
			pose.m_85849_();
		}
		// Flushed every frame, even when no flight remains.
		JuggernautEffects.flush(buffers);
	}

	private JuggernautWaveView() {
	}
}
