/*
 * Keeps the last two arm poses with the tick each arrived on, and blends them by a frame fraction
 * so arms move smoothly between ticks even when their joint counts differ. It also holds a link
 * count for each arm and a folded flag, both with hysteresis, so these values do not flicker from
 * one tick to the next.
 */
package net.mcreator.akashiclibrary.client.mech.arms;

import java.util.ArrayList;
import java.util.List;

import org.joml.Vector3f;

/** Presentation-layer pose smoothing. */
public final class EngineerArmPoseBlend {
	private long tick = Long.MIN_VALUE;
	private EngineerArmRig.Pose previous;
	private EngineerArmRig.Pose current;
	private final int[] lengths = new int[8];
	private boolean folded;
	/**
	 * Grows at once to a larger required count, but shrinks only when required falls more than two
	 * below the held value, and then only to required + 1. For example, held 30 stays 30 for
	 * required 29 or 28, and drops to 28 for required 27. arm must be 0 to 7.
	 */
	public int links(int arm, int required) {
		int held = lengths[arm];
		if (held < required) held = required; else if (required < held - 2) held = required + 1;
		lengths[arm] = held;
		return held;
	}
	public float passage(float width) {
		// Between 1.55 and 1.85 the previous state holds. Folded returns the width capped at 1.69,
		// and unfolded returns 2.0.
		if (width < 1.55F) folded = true; else if (width > 1.85F) folded = false;
		return folded ? Math.min(1.69F, width) : 2.0F;
	}
	public boolean needsUpdate(long now) {return current == null || tick != now;}
	public void update(long now, EngineerArmRig.Pose pose) {
		if (!needsUpdate(now)) return;
		// Blends from the old pose only when the new tick is at most three after the last one. A
		// backward jump, a longer gap or the first pose starts from the new pose, so nothing
		// sweeps across the gap.
		previous = current != null && now >= tick && now - tick <= 3L ? current : pose;
		current = pose;
		tick = now;
	}
	public EngineerArmRig.Pose sample(float fraction) {
		if (current == null) throw new IllegalStateException("Pose not sampled yet");
		float t = Math.max(0F, Math.min(1F, fraction));
		var arms = new ArrayList<EngineerArmRig.Arm>();
		for (EngineerArmRig.Arm arm : current.arms()) {
			EngineerArmRig.Arm old = previous.arms().stream().filter(a -> a.index() == arm.index()).findFirst().orElse(arm);
			var joints = new ArrayList<Vector3f>();
			for (int i = 0; i < arm.joints().size(); i++) {
				// Maps new joint i onto the old chain's scale so the counts can differ. With 21
				// old and 41 new joints, i = 1 gives 0.5, halfway between old joints 0 and 1.
				float index = i * (old.joints().size() - 1F) / Math.max(1, arm.joints().size() - 1);
				int a = Math.min(old.joints().size() - 1, (int) index), b = Math.min(old.joints().size() - 1, a + 1);
				Vector3f from = new Vector3f(old.joints().get(a)).lerp(old.joints().get(b), index - a);
				joints.add(from.lerp(arm.joints().get(i), t));
			}
			Vector3f aim = new Vector3f(old.aim()).lerp(arm.aim(), t);
			// Nearly opposite aims can cancel to almost zero, so the new aim is used instead to
			// give normalize a direction.
			if (aim.lengthSquared() < 1.0E-4D) aim.set(arm.aim());
			aim.normalize();
			arms.add(new EngineerArmRig.Arm(arm.index(), List.copyOf(joints), aim, old.opening() + (arm.opening() - old.opening()) * t, arm.tool()));
		}
		return new EngineerArmRig.Pose(List.copyOf(arms), previous.time() + (current.time() - previous.time()) * t);
	}
}
