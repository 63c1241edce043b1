/*
 * Builds translucent trail quads for clockmaker attacks as ReaperScytheShape faces. swing samples
 * ClockHandMotion over a short stretch of progress behind the current time for each active hand.
 * hour follows ClockHourFlight's orbit behind the thrown hour hand. Both fade older slices out.
 */
package net.mcreator.akashiclibrary.client.clockmaker;

import java.util.ArrayList;
import java.util.List;

import net.mcreator.akashiclibrary.client.reaper.ReaperScytheShape;
import net.mcreator.akashiclibrary.clockmaker.ClockmakerRules;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public final class ClockHandEffects {
	public static List<ReaperScytheShape.Face> swing(int stage, float t, boolean gui) {
		ArrayList<ReaperScytheShape.Face> faces = new ArrayList<>();
		float a0 = gui ? 0.20F : 0.34F;
		float a1 = gui ? 0.78F : 0.62F;
		// Trails exist only in the cut window (0.34 to 0.62 in world, 0.20 to 0.78 in GUI) plus
		// 0.14 of fade-out; outside it the list is empty.
		if (stage < 0 || t < a0 || t > a1 + 0.14F) return faces;
		for (boolean lower : new boolean[]{false, true}) {
			if (!ClockmakerRules.activeHand(stage, lower)) continue;
			float length = ClockHandShape.length(lower ? ClockHandShape.Kind.SECOND : ClockHandShape.Kind.MINUTE);
			for (int i = 0; i < 28; i++) {
				// The 28 slices, each 0.005 wide, cover the 0.14 behind t; at t = 0.5 in world
				// view s0 runs 0.36 to 0.495, so every slice is kept.
				float s0 = t - 0.14F + i * 0.005F;
				float s1 = s0 + 0.005F;
				if (s0 < a0 || s1 > a1) continue;
				Matrix4f m0 = ClockHandMotion.weapon(ClockHandMotion.sample(stage, s0), lower, gui);
				Matrix4f m1 = ClockHandMotion.weapon(ClockHandMotion.sample(stage, s1), lower, gui);
				// Opacity ramps up to 1 at the newest slice and, once t passes a1, falls to 0 by
				// a1 + 0.14.
				float fade = (i + 1) / 28F * (1F - ClockHandMotion.smooth((t - a1) / 0.14F));
				for (int b = 0; b < 2; b++) {
					// A dim body from 42 to 94 percent of the hand length, then a bright rim out
					// to 102 percent.
					float inner = b == 0 ? 0.42F : 0.94F;
					float outer = b == 0 ? 0.94F : 1.02F;
					faces.add(new ReaperScytheShape.Face(List.of(
						m0.transformPosition(new Vector3f(0, length * inner, 0)),
						m0.transformPosition(new Vector3f(0, length * outer, 0)),
						m1.transformPosition(new Vector3f(0, length * outer, 0)),
						m1.transformPosition(new Vector3f(0, length * inner, 0))), b == 1 ? 0xFFF1BF : lower ? 0x81BFC6 : 0xC39A57, fade * (b == 0 ? 0.38F : 0.85F)));
				}
			}
		}
		return faces;
	}

	public static List<ReaperScytheShape.Face> hour(Vector3f start, Vector3f direction, float attack) {
		return hour(start, direction, attack, false);
	}

	public static List<ReaperScytheShape.Face> hour(Vector3f start, Vector3f direction, float attack, boolean continueAfterImpact) {
		ArrayList<ReaperScytheShape.Face> faces = new ArrayList<>();
		int segments = 30;
		float travel = 0.22F;
		for (int i = 0; i < segments; i++) {
			float p0 = attack - travel + travel * i / segments;
			float p1 = p0 + travel / segments;
			// Without continueAfterImpact, segments before the orbit start are dropped; with it
			// they wrap by +1, so for attack 0.1 segment 0 starts at 0.88.
			if (p0 < 0F && !continueAfterImpact) continue;
			if (p0 < 0F) p0 += 1F;
			if (p1 < 0F) p1 += 1F;
			ClockHourFlight.Pose a = ClockHourFlight.orbit(start, direction, p0);
			ClockHourFlight.Pose b = ClockHourFlight.orbit(start, direction, Math.min(1F, p1));
			// Quads along two perpendicular axes keep the ribbon visible from any angle; a
			// vertical flight falls back to X.
			Vector3f side = new Vector3f(a.direction()).cross(0, 1, 0);
			if (side.lengthSquared() < 0.001) side.set(1, 0, 0);
			side.normalize();
			Vector3f up = new Vector3f(side).cross(a.direction()).normalize();
			float fade = (i + 1F) / segments;
			float thickness = 0.007F + 0.032F * fade;
			for (Vector3f axis : List.of(side, up)) {
				faces.add(new ReaperScytheShape.Face(List.of(
					new Vector3f(a.tip()).fma(-thickness, axis),
					new Vector3f(a.tip()).fma(thickness, axis),
					new Vector3f(b.tip()).fma(thickness, axis),
					new Vector3f(b.tip()).fma(-thickness, axis)), i > 24 ? 0xFFF6D7 : 0xC9A95D, fade * 0.80F));
			}
		}
		return faces;
	}

	private ClockHandEffects() {
	}
}
