/*
 * tick must run once per client tick before strength and spin are read, because both interpolate
 * between the previous and current values it stores. Mechs that are gone from the level drop out
 * of the map on the next tick.
 */
package net.mcreator.akashiclibrary.client.mech;

import java.util.HashMap;
import java.util.Map;

import net.mcreator.akashiclibrary.mech.SteamMechEntity;
import net.minecraft.client.Minecraft;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;

/**
 * Client drill spin: each mech's drill strength eases toward 1 while its drill runs (0.2 a tick)
 * and back toward 0, and the bit turns by 0.9 radians a tick at full strength.
 */
public final class SteamMechDrillEffects {
	private static final float RAMP = 0.2F, TURN = 0.9F;
	private static final Map<Integer, float[]> STATE = new HashMap<>();

	private SteamMechDrillEffects() {}

	/** State per entity id: previous strength, strength, previous spin, spin. */
	public static void tick() {
		var level = Minecraft.m_91087_().f_91073_;
		if (level == null) {
			STATE.clear();
			return;
		}
		Map<Integer, float[]> seen = new HashMap<>();
		for (Entity entity : level.m_104735_()) {
			if (!(entity instanceof SteamMechEntity mech)) continue;
			// A new mech starts from four zeros. An existing array is the same object stored back,
			// so these edits apply in place.
			float[] s = STATE.getOrDefault(mech.m_19879_(), new float[4]);
			s[0] = s[1];
			s[1] = Mth.m_14036_(s[1] + (mech.drillState() > 0 ? RAMP : -RAMP), 0.0F, 1.0F);
			s[2] = s[3];
			// Spin wraps at 2π, and after a wrap the previous value is shifted down by 2π so
			// interpolation keeps running forward. For example, 6.0 becomes 0.62 and the previous
			// value becomes −0.28, instead of sweeping backwards from 6.0.
			s[3] = (s[3] + s[1] * TURN) % (float) (Math.PI * 2);
			if (s[3] < s[2]) s[2] -= (float) (Math.PI * 2);
			seen.put(mech.m_19879_(), s);
		}
		STATE.clear();
		STATE.putAll(seen);
	}

	public static float strength(SteamMechEntity m, float partial) {
		float[] s = STATE.get(m.m_19879_());
		return s == null ? 0.0F : Mth.m_14179_(partial, s[0], s[1]);
	}

	public static float spin(SteamMechEntity m, float partial) {
		float[] s = STATE.get(m.m_19879_());
		return s == null ? 0.0F : Mth.m_14179_(partial, s[2], s[3]);
	}
}
