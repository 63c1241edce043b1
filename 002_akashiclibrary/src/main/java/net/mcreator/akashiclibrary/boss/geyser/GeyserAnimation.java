/*
 * Computes the Geyser Salamander's animation poses as pure functions. root gives the whole body's
 * offset and turn for a move; part gives one part's turn about its pivot. Attack timing comes from
 * age and looping motion from clock. The size of each draw-back comes from anticipation, which the
 * entity takes from GeyserPattern.
 */
package net.mcreator.akashiclibrary.boss.geyser;

/**
 * The Geyser Salamander's animation: the root pose of the whole body and the local pose of each
 * part about its pivot, by move, age and the walking clock. The wind-up (anticipation, 0 to 1)
 * drives how far each attack draws back; index alternates the side of the tail whip.
 */
public final class GeyserAnimation {
	/** A move of (x, y, z) blocks and a turn of pitch, yaw and roll degrees. */
	public record Pose(float x, float y, float z, float pitch, float yaw, float roll) {}

	/**
	 * A shared zero pose for anything that holds still.
	 */
	private static final Pose REST = new Pose(0, 0, 0, 0, 0, 0);

	private GeyserAnimation() {}

	public static Pose root(GeyserPattern.Move move, float age, float clock) {
		// For BITE, z eases back to -0.3 over 11 ticks, jumps to 0.6 for ticks 11 to 13 while the
		// bite strikes, then returns to 0 by tick 22. For ERUPTION, pitch reaches -20 at tick 22,
		// holds 10 until tick 25, then drops to 0.
		return switch (move) {
		// Breathes and sways a little while idle or walking.
		case IDLE -> new Pose(0, (float) Math.sin(clock * 0.1) * 0.03f, 0, 0, (float) Math.sin(clock * 0.15) * 3, 0);
		// Lunges 0.6 blocks forward for the bite.
		case BITE -> new Pose(0, 0, age < 11 ? -0.3f * age / 11 : age < 14 ? 0.6f : 0.6f * Math.max(0, 1 - (age - 14) / 8), 0, 0, 0);
		// Rears the chest up before the eruption slams into the ground.
		case ERUPTION -> new Pose(0, 0, 0, age < 22 ? -20 * age / 22 : age < 25 ? 10 : 0, 0, 0);
		default -> REST;
		};
	}

	public static Pose part(GeyserPattern.Move move, float age, float clock, float anticipation, GeyserMesh.Part part, int index) {
		// An even index whips to side +1, an odd one to -1.
		float side = index % 2 == 0 ? 1 : -1;
		switch (part) {
		case FRONT_LEFT_LEG, FRONT_RIGHT_LEG, BACK_LEFT_LEG, BACK_RIGHT_LEG -> {
			// Legs move only in IDLE; every attack holds them still.
			if (move != GeyserPattern.Move.IDLE)
				return REST;
			// Diagonal pairs swing opposite each other, front-left with back-right, by ±20
			// degrees.
			boolean pair = part == GeyserMesh.Part.FRONT_LEFT_LEG || part == GeyserMesh.Part.BACK_RIGHT_LEG;
			return new Pose(0, 0, 0, (float) Math.sin(clock * 0.4 + (pair ? 0 : Math.PI)) * 20, 0, 0);
		}
		case HEAD -> {
			// The head lifts up to -25 degrees as the wind-up peaks.
			if (move == GeyserPattern.Move.BITE || move == GeyserPattern.Move.STEAM)
				return new Pose(0, 0, 0, -25 * anticipation, 0, 0);
			return REST;
		}
		case JAW -> {
			// The jaw gapes with the wind-up for bites and steam.
			if (move == GeyserPattern.Move.BITE || move == GeyserPattern.Move.STEAM)
				return new Pose(0, 0, 0, 35 * anticipation, 0, 0);
			return REST;
		}
		case TAIL, TAIL_TIP -> {
			float sway = (float) Math.sin(clock * 0.2 + (part == GeyserMesh.Part.TAIL_TIP ? 0.8 : 0)) * 10;
			// In the idle sway the tip lags the tail by 0.8 radians. In TAIL_WHIP both take the
			// same yaw: for side 1 it is 60 at full wind-up, crosses 0 at tick 16.4, reaches -90
			// at tick 20, then shrinks with anticipation to -45 at tick 23.
			if (move == GeyserPattern.Move.TAIL_WHIP)
				// Coils to one side with the wind-up, then lashes across to the other.
				sway = age < 14 ? side * 60 * anticipation : side * (60 - 150 * Math.min(1, (age - 14) / 6)) * anticipation;
			return new Pose(0, 0, 0, 0, sway, 0);
		}
		default -> {
			return REST;
		}
		}
	}
}
