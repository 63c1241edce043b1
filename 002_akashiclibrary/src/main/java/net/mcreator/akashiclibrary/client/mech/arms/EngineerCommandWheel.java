/*
 * Geometry and state for a five-sector ring wheel. Sectors run clockwise from the top and span
 * 0.42 to 1.0 of the radius, with 0.055 rad trimmed from each side to leave gaps. at() maps a
 * point back to a sector using the same constants, so hit testing matches what sectors() draws.
 * Session tracks the hovered command, the arm mask and whether the choice is already finished.
 */
package net.mcreator.akashiclibrary.client.mech.arms;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import net.mcreator.akashiclibrary.mech.arms.EngineerArmCommand;

public final class EngineerCommandWheel {

	public record Point(float x, float y) {
	}

	public record Sector(EngineerArmCommand command, List<Point> polygon, Point label) {
	}

	private static final EngineerArmCommand[] CLOCKWISE = {
			EngineerArmCommand.ATTACK, EngineerArmCommand.GUARD, EngineerArmCommand.WORK,
			EngineerArmCommand.MOVE, EngineerArmCommand.WAIT
	};
	/**
	 * 2π / 5 ≈ 1.2566 rad, or 72°, per sector.
	 */
	private static final double STEP = Math.PI * 2D / CLOCKWISE.length;
	private final float x, y, radius;

	public EngineerCommandWheel(float x, float y, float radius) {
		if (!Float.isFinite(x) || !Float.isFinite(y)
				|| !Float.isFinite(radius) || radius <= 0)
			throw new IllegalArgumentException("Invalid wheel size");
		this.x = x;
		this.y = y;
		this.radius = radius;
	}

	public float centerX() {
		return x;
	}

	public float centerY() {
		return y;
	}

	public float radius() {
		return radius;
	}

	private Point at(double angle, float r) {
		// Angle 0 points up, since screen y grows downward, and angles grow clockwise.
		return new Point(x + (float) Math.sin(angle) * r, y - (float) Math.cos(angle) * r);
	}

	public List<Sector> sectors() {
		var out = new ArrayList<Sector>();
		for (int i = 0; i < CLOCKWISE.length; i++) {
			// Sector i is centred at i·STEP, so ATTACK sits at the top; trimming 0.055 rad per
			// edge leaves a 0.11 rad gap between neighbours.
			double center = i * STEP, a0 = center - STEP / 2 + 0.055;
			double a1 = center + STEP / 2 - 0.055;
			int steps = 16;
			var polygon = new ArrayList<Point>();
			for (int j = 0; j <= steps; j++)
				polygon.add(at(a0 + (a1 - a0) * j / steps, radius));
			for (int j = steps; j >= 0; j--)
				polygon.add(at(a0 + (a1 - a0) * j / steps, radius * 0.42f));
			// Labels sit at 72% of the radius, midway across the ring.
			out.add(new Sector(CLOCKWISE[i], List.copyOf(polygon), at(center, radius * 0.72f)));
		}
		return List.copyOf(out);
	}

	public EngineerArmCommand at(double mx, double my) {
		if (!Double.isFinite(mx) || !Double.isFinite(my))
			return null;
		double dx = mx - x, dy = my - y, r = Math.hypot(dx, dy);
		if (r < radius * 0.42 || r > radius)
			return null;
		// atan2(dx, −dy) uses the same convention as the private at(); a point straight right of
		// centre gives π/2, floor((1.571 + 0.628) / 1.257) = 1, which is GUARD, and delta 0.314 <
		// 0.573 keeps it.
		double angle = Math.atan2(dx, -dy);
		if (angle < 0)
			angle += Math.PI * 2;
		// The modulo folds angles just below 2π back into index 0.
		int index = (int) Math.floor((angle + STEP / 2) / STEP) % CLOCKWISE.length;
		// Points in the gap between two sectors select nothing.
		double delta = Math.atan2(Math.sin(angle - index * STEP), Math.cos(angle - index * STEP));
		return Math.abs(delta) > STEP / 2 - 0.055 ? null : CLOCKWISE[index];
	}

	public static final class Session {
		private final Set<EngineerArmCommand> available;
		private EngineerArmCommand selected;
		private boolean finished;
		/**
		 * 15 selects all four arms at the start.
		 */
		private int armMask = 15;

		public Session(Set<EngineerArmCommand> available) {
			this.available = Set.copyOf(Objects.requireNonNull(available));
		}

		public void hover(EngineerArmCommand command) {
			if (!finished)
				selected = command == null || available(command) ? command : null;
		}

		public int armMask() {
			return armMask;
		}

		public void toggleArm(int arm) {
			Objects.checkIndex(arm, 4);
			if (!finished) {
				armMask ^= 1 << arm;
				// Clearing the last arm makes every command but MOVE unavailable, so a stale
				// selection is dropped.
				if (selected != null && !available(selected))
					selected = null;
			}
		}

		public EngineerArmCommand selected() {
			return selected;
		}

		// Movement needs no arm; every other command needs at least one selected arm.
		public boolean available(EngineerArmCommand command) {
			return available.contains(command)
					&& (command == EngineerArmCommand.MOVE || armMask != 0);
		}

		public boolean finished() {
			return finished;
		}

		public EngineerArmCommand release() {
			if (finished)
				return null;
			finished = true;
			return selected;
		}

		public void cancel() {
			selected = null;
			finished = true;
		}
	}
}
