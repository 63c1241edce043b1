/*
 * Simulates one engineer bird's flight as a small state machine: idle at rest, launching at a new
 * enemy, strafing around it on an ellipse, returning home, or holding a work point. The tick
 * method either steers toward a point on the orbit around the enemy or flies back to the resting
 * spot, moving through a caller-supplied collision step. The workMove and work methods take over
 * instead when the bird has a job. Position, velocity, aim, orbit axis and phase persist between
 * calls, so one of these methods is expected every game tick.
 */
package net.mcreator.akashiclibrary.mech.arms;

import java.util.UUID;
import java.util.function.BiFunction;

import net.minecraft.world.phys.Vec3;

public final class EngineerBirdFlight {
    public record Target(UUID id, Vec3 center, double halfWidth, double halfHeight) {}

    public static final int IDLE = 0, LAUNCH = 1, STRAFE = 2, RETURN = 3, WORK = 4;
    public static final double SPEED = 0.72, RETURN_SPEED = 0.86, LEASH = 48.0;
    /**
     * Both tables have four entries and are indexed by the bird's index, so indexes above 3 fail
     * once an enemy is engaged.
     */
    private static final double[] LANE_TURN = {-0.35, 0.48, 0.12, -0.62};
    private static final double[] ANGULAR_SPEED = {0.46, 0.57, 0.66, 0.51};

    private final int index;
    private Vec3 position, velocity = Vec3.f_82478_, aim = new Vec3(0, 0, 1);
    private Vec3 axis = new Vec3(0, 0, 1);
    private UUID target;
    private double phase;
    private int mode = IDLE, launchTicks;
    private boolean workReady;

    /**
     * True only while in work mode after a workMove that found the bird settled; each tick clears
     * the flag.
     */
    public boolean workReady(){return mode==WORK&&workReady;}

    public EngineerBirdFlight(int index){this.index=index;}
    public Vec3 position(){return position;}
    public Vec3 aim(){return aim;}
    public int mode(){return mode;}
    public Vec3 muzzle(){return position == null ? null : position.m_82549_(aim.m_82490_(0.22));}
    public boolean canFire(){return mode == STRAFE;}

    /**
     * Vectors with squared length at or below 1e-9 return the fallback instead of being
     * normalised, which avoids NaN directions.
     */
    private static Vec3 unit(Vec3 v, Vec3 fallback){return v.m_82556_() > 1.0E-9 ? v.m_82541_() : fallback;}
    private static Vec3 cap(Vec3 v, double max){return v.m_82556_() > max * max ? v.m_82541_().m_82490_(max) : v;}

    /**
     * Splits both directions into yaw and pitch and moves a fraction alpha of the way. The yaw
     * difference is wrapped into (-π, π], so from yaw 170° toward -170° the step is +20°, and with
     * alpha 0.35 that is 7°. Pitch inputs are clamped so rounding past ±1 cannot make asin return
     * NaN.
     */
    private static Vec3 turnToward(Vec3 current, Vec3 goal, double alpha) {
        current = unit(current, new Vec3(0, 0, 1)); goal = unit(goal, current);
        double y0 = Math.atan2(current.f_82479_, current.f_82481_), y1 = Math.atan2(goal.f_82479_, goal.f_82481_);
        double yawDelta = Math.atan2(Math.sin(y1 - y0), Math.cos(y1 - y0));
        double p0 = Math.asin(Math.max(-1, Math.min(1, current.f_82480_)));
        double p1 = Math.asin(Math.max(-1, Math.min(1, goal.f_82480_)));
        double pitch = p0 + (p1 - p0) * alpha;
        double yaw = y0 + yawDelta * alpha; // shortest arc, never 180-degree reversal
        return new Vec3(Math.sin(yaw) * Math.cos(pitch), Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    public void tick(Vec3 restingPosition, Vec3 ownerPosition, Target enemy, BiFunction<Vec3, Vec3, Vec3> collisionStep) {
        tick(restingPosition, ownerPosition, new Vec3(0,0,1), enemy, collisionStep);
    }

    public void tick(Vec3 restingPosition, Vec3 ownerPosition, Vec3 fallbackDirection,
                     Target enemy, BiFunction<Vec3, Vec3, Vec3> collisionStep) {
        workReady = false;
        fallbackDirection = unit(fallbackDirection, new Vec3(0, 0, 1));
        // Snaps back to rest on first use, after a non-finite position, or when more than 64
        // blocks from the owner.
        if(position == null || !Double.isFinite(position.m_82556_()) || position.m_82557_(ownerPosition) > 64 * 64) { position = restingPosition; velocity = Vec3.f_82478_; target = null; mode = IDLE; aim = fallbackDirection; }

        Vec3 goal; double speed = SPEED;
        if (enemy != null) {
            // Ellipse radii grow with enemy size and bird index. With half width 0.3 and index 2,
            // along = 5.5 + 1.1 = 6.6. The across offsets for indexes 0 to 3 are 0, 1.35, 0.9 and
            // 0.45.
            double along = Math.max(5.5, Math.min(9.0, enemy.halfWidth() + 3.0)) + index * 0.55;
            double across = Math.max(2.8, Math.min(8.0, enemy.halfWidth() + 1.0)) + (index * 3 % 4) * 0.45;
            Vec3 center = enemy.center().m_82520_(0, Math.min(2.5, 0.65 + enemy.halfHeight() * 0.35) + index * 0.38, 0);
            // A new enemy restarts the launch. The orbit axis points horizontally from rest toward
            // the enemy, rotated by this bird's lane angle. The starting phase comes from the
            // bird's current elliptical coordinates plus a quarter turn per index.
            if (!enemy.id().equals(target)) {
                target = enemy.id(); mode = LAUNCH; launchTicks = 0;
                Vec3 horizontal = center.m_82546_(restingPosition);
                axis = unit(new Vec3(horizontal.f_82479_, 0, horizontal.f_82481_), new Vec3(0, 0, 1));
                double turn = LANE_TURN[index], c = Math.cos(turn), s = Math.sin(turn);
                axis = new Vec3(axis.f_82479_ * c - axis.f_82481_ * s, 0, axis.f_82479_ * s + axis.f_82481_ * c);
                Vec3 side = new Vec3(axis.f_82481_, 0, -axis.f_82479_);
                Vec3 offset = position.m_82546_(center); phase = Math.atan2(offset.m_82526_(side) / across, offset.m_82526_(axis) / along) + index * Math.PI * 0.5;
            }
            if (mode == LAUNCH) launchTicks++;
            // Phase advances only while strafing, with even and odd birds circling in opposite
            // directions. Dividing by along keeps the speed along the curve near the table value,
            // for example 0.46 / 5.5 ≈ 0.084 radians per tick.
            if (mode == STRAFE) phase += ((index & 1) == 0 ? 1 : -1) * ANGULAR_SPEED[index] / along;
            Vec3 side = new Vec3(axis.f_82481_, 0, -axis.f_82479_);
            goal = center.m_82549_(axis.m_82490_(Math.cos(phase) * along)).m_82549_(side.m_82490_(Math.sin(phase) * across));
            goal = goal.m_82520_(0, Math.sin(phase * 2 + index * 0.6) * 0.45, 0);
            Vec3 away = goal.m_82546_(ownerPosition);
            if (away.m_82556_() > LEASH * LEASH) goal = ownerPosition.m_82549_(away.m_82541_().m_82490_(LEASH));
            // Strafing starts after at least 4 launch ticks, once the bird is within 1.4 of its
            // goal or within max(8, along + 2) of the enemy.
            if (mode == LAUNCH && launchTicks >= 4 && (position.m_82557_(goal) < 1.4 * 1.4 || position.m_82557_(enemy.center()) < Math.pow(Math.max(8, along + 2), 2))) mode = STRAFE;
        } else {
            target = null; mode = RETURN; goal = restingPosition; speed = RETURN_SPEED;
            // 0.0144 is 0.12 squared. Within that distance the bird lands, goes idle, eases its
            // aim toward the fallback and skips movement.
            if (position.m_82557_(restingPosition) < 0.0144) {
                position = restingPosition; velocity = Vec3.f_82478_; mode = IDLE;
                aim = turnToward(aim, fallbackDirection, 0.35); return;
            }
        }

        Vec3 delta = goal.m_82546_(position);
        // The wanted speed slows to 0.55 × distance near the goal; one block away it is 0.55.
        // Velocity then changes by at most 0.16 per tick and stays capped at the current speed.
        Vec3 wanted = unit(delta, Vec3.f_82478_).m_82490_(Math.min(speed, delta.m_82553_() * 0.55));
        velocity = cap(velocity.m_82549_(cap(wanted.m_82546_(velocity), 0.16)), speed);
        Vec3 accepted = collisionStep.apply(position, position.m_82549_(velocity));
        // A null or non-finite result from the collision step keeps the bird in place, and the
        // accepted displacement is capped at the current speed.
        if (accepted == null || !Double.isFinite(accepted.m_82556_())) accepted = position;
        accepted = position.m_82549_(cap(accepted.m_82546_(position), speed));
        Vec3 before = accepted.m_82546_(position); position = accepted;
        // Compared on squared lengths, so a move under about 55% of the velocity's length replaces
        // the velocity, which damps speed against obstacles.
        if (before.m_82556_() < velocity.m_82556_() * 0.30) velocity = before;
        // Faces the direction of motion. An enemy overrides this, and within 3 blocks of rest with
        // no enemy the bird faces the fallback direction.
        Vec3 intended = unit(before, aim);
        if (enemy != null) intended = unit(enemy.center().m_82546_(position), aim);
        else if(position.m_82557_(restingPosition) < 3.0*3.0) intended=fallbackDirection;
        aim = turnToward(aim, intended, 0.35);
    }

    /** Flies the bird toward a work point instead of teleporting it there. */
    public void workMove(Vec3 restingPosition, Vec3 destination, Vec3 direction) {
        if(position == null || !Double.isFinite(position.m_82556_())) position = restingPosition;
        Vec3 delta=destination.m_82546_(position); double distance=delta.m_82553_();
        // Each step covers at most half the remaining distance, so it never overshoots; from 0.5
        // away it moves 0.25.
        position = position.m_82549_(cap(delta, Math.min(SPEED,distance*.5)));
        // Clearing the target makes the next tick with an enemy start a fresh launch.
        aim = turnToward(aim, unit(direction, aim), .4); velocity = Vec3.f_82478_; target=null; mode=WORK; launchTicks=0;
        // Ready once settled at the destination and facing the work direction.
        workReady = position.m_82557_(destination)<.01 && aim.m_82526_(unit(direction,aim))>.98;
    }

    /**
     * Places the bird at the destination and turns it to the direction in one step, without the
     * gradual approach of workMove.
     */
    public void work(Vec3 destination, Vec3 direction) {
        position = destination; direction = unit(direction, aim);
        aim = direction; velocity = Vec3.f_82478_; target = null; mode = WORK; launchTicks = 0;
    }
}
