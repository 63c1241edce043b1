/*
 * Tracks each player's slam timing and the pose captured when it began, and turns them into a body
 * control for the animation code. receive removes a cast on SlamFx 0, in this class and in the
 * renderer; any other value stores or refreshes it and forwards the tag to JuggernautSlamRenderer.
 * age uses the renderer's time scale, capped at 40 while held and then 40 plus ticks since
 * release, ending at 86. control blends the captured entry pose into JuggernautSlamMotion, and
 * prune drops casts on the renderer's limits.
 */
package net.mcreator.akashiclibrary.client.juggernaut;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.nbt.CompoundTag;

public final class JuggernautSlamView {
	private record Cast(long start, long release, JuggernautMotion.Control entry) {
	}

	private static final Map<UUID, Cast> CASTS = new HashMap<>();

	public static void clear() {
		CASTS.clear();
		JuggernautSlamRenderer.clear();
	}

	public static boolean visible(AbstractClientPlayer p) {
		return age(p, 0) >= 0;
	}

	/**
	 * Returns -1 when no slam is shown; for example, release at 120 and time 125 gives 45, and 46
	 * ticks after release the value reaches 86 and becomes -1.
	 */
	public static float age(AbstractClientPlayer p, float partial) {
		Cast c = p == null ? null : CASTS.get(p.m_20148_());
		if (c == null)
			return -1;
		float age = p.m_9236_().m_46467_() - c.start + partial;
		if (age < 0)
			return -1;
		if (c.release < 0)
			return Math.min(40.0F, age);
		float t = 40L + p.m_9236_().m_46467_() - c.release + partial;
		return t < 86 ? t : -1;
	}

	public static JuggernautMotion.Control control(AbstractClientPlayer p, float partial) {
		Cast c = CASTS.get(p.m_20148_());
		float t = age(p, partial);
		if (c == null || t < 0)
			return JuggernautMotion.rest();
		JuggernautMotion.Control authored = JuggernautSlamMotion.control(t);
		// While held, the captured entry pose is blended into the authored curve over the first 5
		// ticks.
		if (c.release < 0) {
			return JuggernautMotion.blend(c.entry, authored,
					JuggernautMotion.smooth(t / 5.0F));
		}
		float releaseAge = t - 40.0F;
		// A release before 40 held ticks means the authored charge was never reached, so the pose
		// at release is rebuilt from charge(held) and blended to the authored curve over 8 ticks;
		// released 10 ticks after start, 4 ticks later the weight is smooth(0.5).
		if (releaseAge < 8.0F && c.release - c.start < 40L) {
			float held = Math.max(0, c.release - c.start);
			JuggernautMotion.Control entry = JuggernautMotion.blend(c.entry, JuggernautSlamMotion.charge(held),
					JuggernautMotion.smooth(held / 5.0F));
			return JuggernautMotion.blend(entry, authored,
					JuggernautMotion.smooth(releaseAge / 8.0F));
		}
		return authored;
	}

	public static void receive(CompoundTag tag) {
		Minecraft mc = Minecraft.m_91087_();
		if (mc.f_91073_ == null)
			return;
		UUID id = tag.m_128342_("Player");
		int fx = tag.m_128451_("SlamFx");
		if (fx == 0) {
			CASTS.remove(id);
			JuggernautSlamRenderer.cancel(id);
			return;
		}
		Cast old = CASTS.get(id);
		long start = tag.m_128454_("SlamStart");
		// Reusing the stored entry for the same start keeps repeated tags from recapturing the
		// pose mid-slam.
		JuggernautMotion.Control entry = old != null && old.start == start ? old.entry
				: mc.f_91073_.m_46003_(id) instanceof AbstractClientPlayer p ? JuggernautPose.beginWave(p)
						: JuggernautMotion.rest();
		CASTS.put(id, new Cast(start, tag.m_128454_("SlamRelease"), entry));
		JuggernautSlamRenderer.receive(tag);
	}

	public static void prune() {
		Minecraft mc = Minecraft.m_91087_();
		if (mc.f_91073_ == null) {
			clear();
			return;
		}
		long now = mc.f_91073_.m_46467_();
		CASTS.entrySet().removeIf(e -> {
			return e.getValue().release >= 0 ? now - e.getValue().release >= 46 : now - e.getValue().start > 100;
		});
	}

	private JuggernautSlamView() {
	}
}
