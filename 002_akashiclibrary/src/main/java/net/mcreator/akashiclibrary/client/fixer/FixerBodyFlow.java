/*
 * Layers whole-body motion onto a Pose from attack progress t, which runs 0 to 1. An envelope
 * fades in over the first 0.13 and out over the last 0.20. A per-form hit time drives an impact
 * pulse, and a wind-up "load" peaks just before the hit. These push the body forward along z, bend
 * both knees, and twist hips and arms. Hip yaw comes from FixerMotionDraft.bodyYaw sampled
 * slightly ahead.
 */
package net.mcreator.akashiclibrary.client.fixer;

public final class FixerBodyFlow {
	/**
	 * This is smoothstep after clamping to 0 to 1. For example, 0.5 maps to 0.5*0.5*(3-1) = 0.5.
	 */
	private static float smooth(float v) {
		v = Math.max(0, Math.min(1, v));
		return v * v * (3 - 2 * v);
	}

	/**
	 * The pulse climbs from hit-0.13 (never below 0.10) to 1 at hit, then falls to 0 by hit+0.38
	 * (capped at 1). With hit 0.5, t=0.435 gives 0.5.
	 */
	private static float pulse(float t, float hit) {
		float wind = Math.max(0.10f, hit - 0.13f), end = Math.min(1, hit + .38f);
		return t < hit ? smooth((t - wind) / (hit - wind)) : 1 - smooth((t - hit) / (end - hit));
	}

	public static void apply(FixerChoreography.Pose p, int form, float t, int variant) {
		if (t < 0 || t > 1 || form == 6 || form == 9)
			return;
		p.bodyFlow = true;
		float env = smooth(t / .13f) * (1 - smooth((t - .80f) / .20f));
		float hit = form == 8 ? .5833333f : form == 4 ? .3888889f : form == 2 ? .35714287f : form == 3 ? .40f : form == 5 ? .44f : .50f;
		// Form 1 peaks twice, at 0.30 and 0.60.
		float impact = form == 1 ? Math.max(pulse(t, .30f), pulse(t, .60f)) : pulse(t, hit);
		float load = smooth(t / Math.max(.14f, hit - .10f)) * (1 - smooth((t - (hit - .11f)) / .12f)) * env;
		float turn = FixerMotionDraft.bodyYaw(form, Math.min(1, t + .055f), variant) * .47f * env;
		p.hipYawOverride = turn;
		float power = form == 8 ? 4.50f : form == 3 ? 3.30f : form == 2 ? 4.00f : form == 4 ? 4.00f : form == 5 ? .50f : 2.80f;
		float advance = (power * impact - .80f * load) * env;
		p.shift = new dev.kosmx.playerAnim.core.util.Vec3f((float) p.shift.getX(), (float) p.shift.getY(), (float) p.shift.getZ() + advance);
		float bend = form == 5 ? .025f : .12f;
		p.knee += bend * impact * env;
		p.backKnee += (form == 5 ? .025f : .14f) * load;
		p.lead = new dev.kosmx.playerAnim.core.util.Vec3f((float) p.lead.getX(), (float) p.lead.getY() - turn * .55f * impact, (float) p.lead.getZ());
		p.rear = new dev.kosmx.playerAnim.core.util.Vec3f((float) p.rear.getX(), (float) p.rear.getY() + turn * .20f * load, (float) p.rear.getZ());
	}

	private FixerBodyFlow() {
	}
}
