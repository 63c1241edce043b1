/*
 * Fixed geometry and deployment timing for arms 4 to 7, the travel arms, alongside arms 0 to 3.
 * The static methods give per-arm root offsets and ground and wall reach. Deployment eases an
 * amount from 0 to 1 over 8 ticks, and readiness gates whether travel arms may touch surfaces.
 */
package net.mcreator.akashiclibrary.mech.arms;

import java.util.Objects;

import org.joml.Vector3f;

public final class EngineerTravelArms {
    public static final int FIRST = 4;
    public static final int COUNT = 4;
    public static final int TOTAL = FIRST + COUNT;
    /**
     * Sets bits 4 to 7: ((1<<4)-1)<<4 = 0xF0 = 240.
     */
    public static final int MASK = ((1 << COUNT) - 1) << FIRST;
    public static final int DEPLOY_TICKS = 8;

    private EngineerTravelArms() {}

    // Even arms sit on the left, odd arms on the right
    public static Vector3f root(int arm) {
        // Arms outside 0 to 7 throw IndexOutOfBoundsException.
        Objects.checkIndex(arm, TOTAL);
        float side = (arm & 1) == 0 ? -1.0F : 1.0F;
        if (arm < FIRST) {
            // Arms 0 and 1 mount at height 1.4, and arms 2 and 3 at 0.94.
            return new Vector3f(side * 0.23F, arm < 2 ? 1.4F : 0.94F, -0.39F);
        }
        return new Vector3f(side * 0.23F, arm < 6 ? 1.22F : 0.81F, -0.65F);
    }

    public static double groundSide(int arm) {
        Objects.checkIndex(arm, TOTAL);
        return ((arm & 1) == 0 ? -1 : 1) * (arm < FIRST ? 0.9 : 1.25);
    }

    public static double groundForward(int arm) {
        Objects.checkIndex(arm, TOTAL);
        // For example, arm 6 reaches 1.05 forward and arm 4 reaches 0.75 behind.
        return arm < FIRST ? arm < 2 ? 0.8 : -0.25 : arm < 6 ? -0.75 : 1.05;
    }

    public static double wallSide(int arm) {
        Objects.checkIndex(arm, TOTAL);
        return ((arm & 1) == 0 ? -1 : 1) * (arm < FIRST ? 0.6 : 1.1);
    }

    public static double wallHeight(int arm) {
        Objects.checkIndex(arm, TOTAL);
        return arm < FIRST ? arm < 2 ? 1.55 : 0.85 : arm < 6 ? 1.9 : 0.35;
    }

    // Travel arms only make contact when exactly they are moving and fully deployed
    public static int allowedContacts(int moveMask, int contactMask, boolean ready) {
        // For example, moveMask 0xF0 with contactMask 0x3C gives 0x30; any other moveMask, or not
        // ready, gives 0.
        return moveMask == MASK && ready ? contactMask & MASK : 0;
    }

    public static final class Deployment {
        private float amount;
        private long last = Long.MIN_VALUE;

        public float amount() {
            return amount;
        }

        public boolean ready() {
            return amount >= 1.0F;
        }

        public float advance(long tick, boolean enabled) {
            // Time moving backward restarts deployment from 0.
            if (tick < last) {
                reset();
            }
            // A second call in the same tick does not advance again.
            if (tick == last) {
                return amount;
            }
            last = tick;
            // Each tick moves 1/8 toward 1 when enabled, or toward 0 otherwise, clamped; after a
            // reset, 8 enabled ticks reach exactly 1.0.
            amount = Math.max(0.0F, Math.min(1.0F, amount + (enabled ? 1.0F : -1.0F) / DEPLOY_TICKS));
            return amount;
        }

        public void reset() {
            amount = 0.0F;
            last = Long.MIN_VALUE;
        }
    }
}
