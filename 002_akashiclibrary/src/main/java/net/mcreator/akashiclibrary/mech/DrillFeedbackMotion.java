/*
 * Computes an arm offset from time, strength and contact alone, with no stored state, so equal
 * inputs always give an equal sample.
 */
package net.mcreator.akashiclibrary.mech;

/**
 * Shake and recoil of the first-person drill arm. Strength (0..1) scales the shake; contact with
 * a target doubles it and adds a push back toward the player.
 */
public final class DrillFeedbackMotion {
	/** Offsets in blocks and turns in radians. */
	public record Sample(float x, float y, float z, float pitch, float yaw) {}

	private DrillFeedbackMotion() {}

	public static Sample sample(float time, float strength, boolean contact) {
		float s = Math.max(0.0F, Math.min(1.0F, strength));
		// Strength is clamped to 0..1 first. At full strength the wobble is 0.008, or 0.016 in
		// contact.
		float amp = s * (contact ? 0.016F : 0.008F);
		float x = (float) Math.sin(time * 2.7F) * amp;
		float y = (float) Math.cos(time * 3.1F) * amp;
		// abs(sin) keeps the push non-negative, peaking at 0.03 times strength.
		float z = contact ? (float) Math.abs(Math.sin(time * 1.3F)) * 0.03F * s : 0.0F;
		float pitch = (float) Math.sin(time * 2.3F) * amp * 2.0F;
		float yaw = (float) Math.cos(time * 1.9F) * amp * 2.0F;
		return new Sample(x, y, z, pitch, yaw);
	}
}
