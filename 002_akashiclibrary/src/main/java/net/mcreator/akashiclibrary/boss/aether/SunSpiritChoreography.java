/*
 * Maps each boss move and tick count to timings, strike ticks, root motion and per-joint
 * rotations, all as pure static functions with no shared state. The easing helpers smooth, pulse
 * and arc feed both root and pose, so changing their curves changes every move at once. duration
 * and recovery give tick lengths and hit marks the ticks where a strike lane fires.
 * heatAfterAttack and phaseTwoSequence supply the heat gain and the phase-two move pair as enum
 * ordinals.
 */
package net.mcreator.akashiclibrary.boss.aether;

/**
 * Pure timing, movement, and authored posing for the Sun Spirit.
 */
public final class SunSpiritChoreography {
    public static final double MODEL_SCALE = 0.7;

    public enum Move { HANDS, RUSH, HALO, BEAM, DESCENT, SUMMON, OVERHEAT }
    public record Pose(double pitch, double yaw, double roll) { }
    public record Root(double x, double y, double z, double yaw) { }

    /**
     * Total length of each move in ticks; every hit tick and every recovery tick below falls
     * inside it, for example HANDS strikes at 43 and recovers at 51 of 76.
     */
    public static int duration(Move move) {
        return switch (move) {
            case HANDS -> 76;
            case RUSH -> 100;
            case HALO -> 92;
            case BEAM -> 108;
            case DESCENT -> 86;
            case SUMMON -> 96;
            case OVERHEAT -> 180;
        };
    }

    /** Recovery tick for each move. */
    public static int recovery(Move move) {
        // Each value is below that move's duration.
        return switch (move) {
            case HANDS -> 51;
            case RUSH -> 75;
            case HALO -> 62;
            case BEAM -> 77;
            case DESCENT -> 58;
            case SUMMON -> 62;
            case OVERHEAT -> 72;
        };
    }

    /** Returns 0..n for authored strike lanes, otherwise -1. */
    public static int hit(Move move, int time) {
        return switch (move) {
            case HANDS -> time == 23 ? 0 : time == 43 ? 1 : -1;
            case RUSH -> time == 26 ? 0 : time == 53 ? 1 : time == 70 ? 2 : -1;
            case HALO -> time == 26 ? 0 : time == 38 ? 1 : time == 50 ? 2 : -1;
            // Ticks 31, 41, 51, 61 and 71 give lanes 0 to 4; tick 75 passes the range check but
            // fails the modulo, so it returns -1.
            case BEAM -> time >= 31 && time <= 75 && (time - 31) % 10 == 0 ? (time - 31) / 10 : -1;
            case DESCENT -> time == 43 ? 0 : time == 52 ? 1 : -1;
            // These moves have no authored strike ticks, so callers never see a lane for them.
            case SUMMON, OVERHEAT -> -1;
        };
    }

    /**
     * Clamped smoothstep with zero slope at both ends: 0.25 gives 0.15625, 0.5 gives 0.5, and
     * anything below 0 or above 1 gives 0 or 1.
     */
    public static double smooth(double value) {
        value = Math.max(0.0, Math.min(1.0, value));
        return value * value * (3.0 - 2.0 * value);
    }

    /**
     * Eases up from 0 to 1 between inStart and inEnd, then back down to 0 between outStart and
     * outEnd; the product stays 0 before inStart and after outEnd.
     */
    public static double pulse(double time, double inStart, double inEnd, double outStart, double outEnd) {
        return smooth((time - inStart) / (inEnd - inStart))
                * (1.0 - smooth((time - outStart) / (outEnd - outStart)));
    }

    /**
     * Five-phase swing: eases from 0 to readyValue, on to impactValue, on to finalValue, then back
     * to 0 at finish, and is 0 outside [ready, finish). For the HANDS arm_R call, tick 23 yields
     * 80 and tick 30 yields 130.
     */
    public static double arc(double time, double ready, double raise, double impact, double hold,
                             double finish, double readyValue, double impactValue, double finalValue) {
        if (time < ready || time >= finish) {
            return 0.0;
        }
        if (time < raise) {
            return readyValue * smooth((time - ready) / (raise - ready));
        }
        if (time < impact) {
            double amount = smooth((time - raise) / (impact - raise));
            return readyValue + (impactValue - readyValue) * amount;
        }
        if (time < hold) {
            double amount = smooth((time - impact) / (hold - impact));
            return impactValue + (finalValue - impactValue) * amount;
        }
        return finalValue * (1.0 - smooth((time - hold) / (finish - hold)));
    }

    /**
     * Root offsets in the actor's local rotating frame. Positive z is forward. Rush closes at most
     * 12 blocks.
     */
    public static Root root(Move move, double time, double distance) {
        // Capped so a far target cannot pull the lunge beyond 12 blocks; distance 5 gives 6.15.
        double targetGap = Math.min(12.0, distance + 1.15);
        return switch (move) {
            case HANDS -> new Root(0.0, 0.0,
                    2.4 * smooth((time - 10.0) / 12.0) - 0.5 * smooth((time - 55.0) / 20.0), 0.0);
            // Lunges forward by targetGap over ticks 18 to 30, then retreats so the net offset is
            // max(0, distance - 1.15); with distance 5 it goes out 6.15 and settles at 3.85. Yaw
            // turns 180 degrees during ticks 34 to 42 and back during ticks 58 to 66.
            case RUSH -> new Root(0.0, 0.0,
                    targetGap * smooth((time - 18.0) / 12.0)
                            - (targetGap - Math.max(0.0, distance - 1.15)) * smooth((time - 45.0) / 12.0),
                    180.0 * smooth((time - 34.0) / 8.0) - 180.0 * smooth((time - 58.0) / 8.0));
            // Rises up to 3.5 by tick 20 and drops back down during ticks 30 to 43 while advancing
            // to within 1.5 of the target.
            case DESCENT -> new Root(0.0, 3.5 * pulse(time, 0, 20, 30, 43),
                    Math.max(0.0, distance - 1.5) * smooth((time - 30.0) / 13.0), 0.0);
            // Stationary moves only bob vertically by up to 0.08.
            case HALO, BEAM, SUMMON, OVERHEAT -> new Root(0.0, 0.08 * Math.sin(time * 0.13), 0.0, 0.0);
        };
    }

    /** Joint rotation for a move at a given time. Calculations are degrees. */
    public static Pose pose(String joint, Move move, double time) {
        double pitch = 0.0;
        double yaw = 0.0;
        double roll = 0.0;
        boolean right = joint.endsWith("_R");
        // Mirrors signed rotations, so right-side joints get the opposite sign of the left-side
        // ones.
        double side = right ? -1.0 : 1.0;
        if (joint.equals("head")) {
            // Idle head bob; the OVERHEAT block below overwrites it.
            pitch = -3.0 * Math.sin(time * 0.08);
        }

        if (move == Move.HANDS) {
            if (joint.equals("arm_R")) {
                yaw = arc(time, 0, 13, 23, 30, 43, -25, 80, 130);
            }
            if (joint.equals("shoulder_R")) {
                roll = side * arc(time, 0, 13, 23, 30, 43, 18, -5, -12);
            }
            if (joint.equals("chest")) {
                yaw = arc(time, 0, 13, 23, 30, 40, -15, 8, 20);
                pitch = arc(time, 0, 13, 23, 30, 40, -6, 45, 48)
                        + arc(time, 29, 36, 43, 49, 64, -9, 48, 53);
            }
            if (joint.equals("arm_L")) {
                yaw = -70.0 * pulse(time, 29, 35, 48, 63);
                roll = arc(time, 29, 35, 43, 49, 64, 40, -35, -48);
            }
            if (joint.equals("elbow_L")) {
                pitch = arc(time, 29, 35, 43, 49, 64, -60, 35, 45);
            }
        }

        if (move == Move.RUSH) {
            double charge = pulse(time, 4, 16, 57, 66);
            if (joint.startsWith("arm_")) {
                yaw = -side * 50.0 * charge;
                roll = -side * 18.0 * charge;
            }
            if (joint.equals("chest")) {
                pitch = 12.0 * charge + arc(time, 59, 64, 70, 74, 91, -12, 32, 35);
            }
            if (joint.startsWith("shoulder_")) {
                roll = side * arc(time, 59, 64, 70, 74, 91, 55, -28, -30);
            }
            if (joint.startsWith("elbow_")) {
                pitch = arc(time, 59, 64, 70, 74, 91, -45, 40, 40);
            }
        }

        if (move == Move.HALO) {
            if (joint.startsWith("arm_")) {
                roll = side * 22.0 * pulse(time, 0, 17, 55, 78);
            }
            if (joint.equals("halo")) {
                roll = -time * 1.6 * pulse(time, 0, 20, 58, 88);
            }
        }

        if (move == Move.BEAM || move == Move.SUMMON) {
            // BEAM holds its pose until tick 77 and SUMMON releases earlier, at tick 62.
            double amount = pulse(time, 0, 22, move == Move.BEAM ? 77 : 62, move == Move.BEAM ? 103 : 91);
            if (joint.startsWith("arm_")) {
                yaw = -side * 72.0 * amount;
                roll = side * 12.0 * amount;
            }
            if (joint.startsWith("elbow_")) {
                pitch = -18.0 * amount;
            }
            if (joint.equals("chest")) {
                pitch = 5.0 * amount;
            }
        }

        if (move == Move.DESCENT) {
            double amount = pulse(time, 0, 18, 31, 43);
            if (joint.startsWith("arm_")) {
                roll = side * 42.0 * amount;
                pitch = -15.0 * amount;
            }
            if (joint.equals("chest")) {
                pitch = arc(time, 26, 31, 43, 48, 70, -8, 36, 40);
            }
            if (joint.startsWith("shoulder_")) {
                roll = side * arc(time, 28, 31, 43, 48, 72, 30, -25, -30);
            }
        }

        if (move == Move.OVERHEAT) {
            double limp = pulse(time, 0, 15, 162, 179);
            if (joint.equals("chest")) {
                pitch = 18.0 * limp;
            }
            if (joint.equals("head")) {
                pitch = 26.0 * limp;
            }
            if (joint.startsWith("arm_")) {
                roll = -side * 18.0 * limp;
            }
        }

        // Applied after the move blocks, so cloth sway overrides any rotation a move set; side
        // offsets the phase between left and right cloth.
        if (joint.startsWith("cloth_")) {
            pitch = -7.0 * Math.sin(time * 0.08 + side);
        }
        // Outside HALO the halo spins at a constant 0.22 degrees per tick.
        if (joint.equals("halo") && move != Move.HALO) {
            roll = time * 0.22;
        }
        return new Pose(pitch, yaw, roll);
    }

    public static int heatAfterAttack(int before, Move move) {
        // HANDS adds 15, SUMMON 20 and every other move 30, capped at 100, so 90 before a RUSH
        // gives 100.
        return Math.min(100, before + (move == Move.HANDS ? 15 : move == Move.SUMMON ? 20 : 30));
    }

    /** Even cycles give RUSH then HALO, odd cycles BEAM then DESCENT. */
    public static int[] phaseTwoSequence(int cycle) {
        // Negative odd cycles give -1 from the modulo, so they also take the BEAM branch.
        return cycle % 2 == 0
                ? new int[] {Move.RUSH.ordinal(), Move.HALO.ordinal()}
                : new int[] {Move.BEAM.ordinal(), Move.DESCENT.ordinal()};
    }

    private SunSpiritChoreography() { }
}
