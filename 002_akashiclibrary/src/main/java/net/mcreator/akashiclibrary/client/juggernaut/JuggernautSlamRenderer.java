/*
 * Keeps a capped, insertion-ordered table of slam casts keyed by player, fed by network tags
 * through receive, and draws each one every frame after particles. receive creates or refreshes a
 * cast, starting fresh when the start tick changes, and marks it as an impact once a tag with
 * SlamFx 3 carries a centre. render measures each cast's time on the level clock plus partial
 * tick, drops stale casts, and draws effect faces around the player or the stored origin, plus
 * dust for impacts. A change of client level, found by comparing the stored level reference, wipes
 * all casts.
 */
package net.mcreator.akashiclibrary.client.juggernaut;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Quaternionf;
import org.joml.Vector3f;

@Mod.EventBusSubscriber(modid = "akashic_library", value = Dist.CLIENT)
public final class JuggernautSlamRenderer {
	private record Cell(BlockPos pos, BlockState state) {
	}

	/**
	 * Per-player slam state, where start and release are level ticks and a negative release means
	 * the slam is still held; origin and yaw are the last values from a tag, and center is set
	 * only for impacts.
	 */
	private static final class Cast {
		UUID id;
		long start;
		long release;
		float yaw;
		boolean left;
		boolean impact;
		Vec3 origin;
		Vec3 center;
	}

	/**
	 * Insertion order lets the 24-entry cap evict the cast that was added first.
	 */
	private static final Map<UUID, Cast> CASTS = new LinkedHashMap<>();
	/**
	 * Level seen at the last clear, compared only by reference to notice a level switch.
	 */
	private static Object world;

	/**
	 * Recording the current level here stops the next receive or render from clearing again for
	 * the same level.
	 */
	public static void clear() {
		CASTS.clear();
		world = Minecraft.m_91087_().f_91073_;
	}

	public static void cancel(UUID id) {
		CASTS.remove(id);
	}

	public static void receive(CompoundTag tag) {
		ClientLevel level = Minecraft.m_91087_().f_91073_;
		if (level == null)
			return;
		// A tag arriving after a level change first wipes casts left from the old level.
		if (world != level)
			clear();
		UUID id = tag.m_128342_("Player");
		Cast c = CASTS.get(id);
		long start = tag.m_128454_("SlamStart");
		// A new start tick means a new slam, so the impact flag and centre reset; the same start
		// refreshes the cast in place and keeps them.
		if (c == null || c.start != start) {
			c = new Cast();
			c.id = id;
			c.start = start;
			// With 24 casts stored, a new one first evicts the oldest inserted entry.
			if (CASTS.size() >= 24)
				CASTS.remove(CASTS.keySet().iterator().next());
			CASTS.put(id, c);
		}
		c.release = tag.m_128454_("SlamRelease");
		c.yaw = tag.m_128457_("SlamYaw");
		c.left = tag.m_128471_("SlamLeft");
		c.origin = new Vec3(tag.m_128459_("X"), tag.m_128459_("Y"), tag.m_128459_("Z"));
		// Impact is only ever set here, never cleared, until a new start tick replaces the cast.
		if (tag.m_128451_("SlamFx") == 3 && tag.m_128441_("CX")) {
			c.impact = true;
			c.center = new Vec3(tag.m_128459_("CX"), tag.m_128459_("CY"), tag.m_128459_("CZ"));
		}
	}

	/**
	 * Mirrors x for left-handed casts, then turns about the vertical axis by yaw degrees; for
	 * example p = (1, 0, 0) at yaw 90 gives (0, 0, 1), or (0, 0, -1) when left.
	 */
	private static Vec3 rotate(Vector3f p, float yaw, boolean left) {
		double a = Math.toRadians(yaw), x = left ? -p.x : p.x;
		return new Vec3(x * Math.cos(a) - p.z * Math.sin(a), p.y, x * Math.sin(a) + p.z * Math.cos(a));
	}

	@SubscribeEvent
	public static void render(RenderLevelStageEvent e) {
		if (e.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES)
			return;
		Minecraft mc = Minecraft.m_91087_();
		if (world != mc.f_91073_)
			clear();
		if (mc.f_91073_ == null)
			return;
		double now = mc.f_91073_.m_46467_() + (double) e.getPartialTick();
		// Held casts expire more than 100 ticks after start, released ones 46 ticks after release,
		// the same limits JuggernautSlamView.prune uses.
		CASTS.values().removeIf(c -> {
			return c.release < 0 ? now - c.start > 100 : now - c.release >= 46;
		});
		PoseStack pose = e.getPoseStack();
		MultiBufferSource.BufferSource buffers = mc.m_91269_().m_110104_();
		Vec3 camera = e.getCamera().m_90583_();
		for (Cast c : CASTS.values()) {
			Player player = mc.f_91073_.m_46003_(c.id);
			// Time is capped at 40 while held, then runs on from 40 after release; with start 1000
			// and release 1030, now 1015.5 gives 15.5 and now 1035 gives 45.
			float time = c.release < 0 ? (float) Math.min(40.0, now - c.start)
					: 40.0F + (float) (now - c.release);
			// A start tick ahead of the local clock gives negative time, so nothing is drawn yet.
			if (time < 0)
				continue;
			// While held and loaded, the effect follows the player's interpolated position and
			// current yaw; otherwise it uses the values from the last tag.
			Vec3 origin = c.release < 0 && player != null ? player.m_20318_(e.getPartialTick()) : c.origin;
			float yaw = c.release < 0 && player != null ? player.m_146908_() : c.yaw;
			// From time 48 (8 ticks after release), only casts already marked as impact are
			// drawn.
			if (time >= 48.0F && !c.impact)
				continue;
			// From time 48 the origin is moved so that the rotated impact offset from
			// JuggernautSlamMotion lands exactly on the received centre.
			if (time >= 48.0F)
				origin = c.center.m_82546_(rotate(JuggernautSlamMotion.impact(), yaw, c.left));
			// Faces are placed relative to the camera and turned by the negated yaw, with the
			// mirror flag passed as the opposite of left.
			pose.m_85836_();
			pose.m_85837_(origin.f_82479_ - camera.f_82479_, origin.f_82480_ - camera.f_82480_,
					origin.f_82481_ - camera.f_82481_);
			pose.m_252781_(new Quaternionf().rotationY((float) -Math.toRadians(yaw)));
			JuggernautEffects.drawFaces(pose, buffers, JuggernautSlamEffects.faces(time), !c.left);
			pose.m_85849_();
			if (!c.impact)
				continue;
			for (JuggernautSlamEffects.Dust d : JuggernautSlamEffects.dust(time)) {
				// Each dust puff is placed in the cast's rotated frame, faced toward the camera,
				// then spun about its own view axis.
				Vec3 at = origin.m_82549_(rotate(d.center(), yaw, c.left));
				pose.m_85836_();
				pose.m_85837_(at.f_82479_ - camera.f_82479_, at.f_82480_ - camera.f_82480_,
						at.f_82481_ - camera.f_82481_);
				pose.m_252781_(e.getCamera().m_253121_());
				pose.m_252781_(new Quaternionf().rotationZ(d.rotation()));
				JuggernautEffects.drawDust(pose, buffers, d.radius(), d.stretch(), d.color(), d.alpha());
				pose.m_85849_();
			}
		}
		// Buffers are flushed once per frame, and only when a cast may have been drawn.
		if (!CASTS.isEmpty())
			JuggernautEffects.flush(buffers);
	}

	private JuggernautSlamRenderer() {
	}
}
